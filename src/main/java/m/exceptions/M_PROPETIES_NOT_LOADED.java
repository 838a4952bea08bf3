/*
 * Exception built only from a cause; getLocalizedMessage returns the resource text under
 * "M_PROPETIES_NOT_LOADED.Name" and ignores the cause's text.
 */
package m.exceptions;

import m.strings.MStringsX;

/**
 * 
 * Ошибка возникающая при загрузке настроечного файла
 * 
 */

public class M_PROPETIES_NOT_LOADED extends M_EXCEPTION
{
 

	private static final long serialVersionUID = -1668416588667024239L;

	public M_PROPETIES_NOT_LOADED(final Throwable ex) {
		super(ex);
	}
	
    public String getLocalizedMessage() {
        return MStringsX.getString("M_PROPETIES_NOT_LOADED.Name"); 
    }
}
