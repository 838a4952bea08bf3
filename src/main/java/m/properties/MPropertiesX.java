/*
 * Keeps the application's single MProperties; if loading fails, the error is logged and the field
 * is set back to null.
 */
package m.properties;

import java.io.File;

import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.log.MLog;

/**
 * Настройки приложения. Если файл не загрузился, getProperties() возвращает null.
 */
public class MPropertiesX {

	private static MProperties prop = null;

	public static void createProperiesFile(File file) {
		prop = new MProperties(file);
		try {
			prop.load();
		} catch (M_PROPETIES_NOT_LOADED e) {
			MLog.d_error("MPropertiesX", "createProperiesFile", e);
			// Reset so that getProperties returns null rather than an object without the file's
			// entries.
			prop = null;
		}
	}

	public static MProperties getProperties() {
		return prop;
	}
}
