/*
 * Keeps the application's single MLang in a static field, created either from a ResourceBundle
 * base name or from the database. It also offers locale changes, the language list, and filling a
 * combo box from that list. setLocale, getLangList and fillList throw M_LANG_IS_NULL until a
 * create method has succeeded, while getLang simply returns null.
 */
package m.lang;

import java.sql.SQLException;
import java.util.Locale;

import javax.swing.JComboBox;

import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_LANG_IS_NULL;
import m.log.MLog;
import m.message.MMessageX;
import m.utils.MList;

/**
 * Доступ к текущему объекту для работы с языками
 */
public class MLangX {

	private static MLang lang = null;

	/**
	 * Создает язык на основе ResourceBundle с базовым именем bundleBase
	 */
	public static void createLangO(String bundleBase) {
		lang = new MLangO(bundleBase);
	}

	/**
	 * Создает язык со списком языков из БД
	 */
	public static void createLangDB() {
		if(MLog.getLevel() >= 2) MLog.d_start("MLangX", "createLangDB");
		try {
			// On failure the error is logged and shown to the user instead of thrown, and lang
			// keeps its previous value.
			lang = new MLangDB();
		} catch (M_CONNECTION_IS_NULL | SQLException e) {
			MLog.d_error("MLangX", "createLangDB", e);
			MMessageX.showError(e);
		} finally {
			if(MLog.getLevel() >= 2) MLog.d_stop("MLangX", "createLangDB");
		}
	}

	public static void setLocale(String language, String country, String variant) throws M_LANG_IS_NULL {
		if(lang == null) throw new M_LANG_IS_NULL();
		// Null country or variant becomes an empty string, because Locale's constructor rejects
		// null; for example ("en", null, null) gives the locale en.
		lang.setLocale(new Locale(language, country == null ? "" : country,
				variant == null ? "" : variant));
	}

	public static MLang getLang() {
		return lang;
	}

	public static MList getLangList() throws M_LANG_IS_NULL {
		if(lang == null) throw new M_LANG_IS_NULL();
		return lang.getLangList();
	}

	/**
	 * Заполняет список выбора языками (MLangData)
	 */
	public static void fillList(JComboBox cb) throws M_LANG_IS_NULL {
		MList l = getLangList();
		// The MList is walked with First and Next until null, and items are appended after any the
		// combo box already holds.
		for(Object o = l.First(); o != null; o = l.Next())
			cb.addItem(o);
	}
}
