/*
 * Abstract name-to-text lookup for localized strings; subclasses implement the single-argument
 * getString.
 */
package m.strings;

import java.text.MessageFormat;

import m.exceptions.M_EXCEPTION;

/**
 * Список локализованных строк
 */
public abstract class MStrings {

	public abstract String getString(String name) throws M_EXCEPTION;

	/**
	 * Строка с подставленными параметрами {0}, {1} ...
	 */
	public String getString(String name, Object[] param) throws M_EXCEPTION {
		String s = getString(name);
		// Null text stays null; otherwise MessageFormat fills {0}, {1} from param.
		return s == null ? null : MessageFormat.format(s, param);
	}
}
