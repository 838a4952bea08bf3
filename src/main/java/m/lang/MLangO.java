package m.lang;

import java.util.ResourceBundle;

/**
 * Язык, строки которого берутся из ResourceBundle
 */
public class MLangO extends MLang {

	private String bundleBase;

	/**
	 * @param bundleBase - базовое имя ResourceBundle
	 */
	public MLangO(String bundleBase) {
		this.bundleBase = bundleBase;
	}

	/**
	 * ResourceBundle для текущей локали
	 */
	public ResourceBundle getBundle() {
		return ResourceBundle.getBundle(bundleBase, locale);
	}
}
