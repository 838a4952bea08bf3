/*
 * Holds a current Locale, starting at the JVM default, and a list of available languages; both are
 * protected so subclasses can set them.
 */
package m.lang;

import java.util.Locale;

import m.utils.MList;

/**
 * Текущий язык и список доступных языков (MLangData)
 */
public class MLang {

	protected Locale locale = Locale.getDefault();
	protected MList langList = new MList();

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public MList getLangList() {
		return langList;
	}
}
