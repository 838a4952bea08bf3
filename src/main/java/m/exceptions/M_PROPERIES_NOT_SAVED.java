/*
 * Exception built only from a cause; getLocalizedMessage returns the resource text under
 * "M_PROPERIES_NOT_SAVED.Name" and ignores the cause's text.
 */
package m.exceptions;

import m.strings.MStringsX;

/**
 * 
 * Ошибка возникающая при сохранении настроечного файла
 * 
 */

public class M_PROPERIES_NOT_SAVED extends M_EXCEPTION{

 
	private static final long serialVersionUID = -29214582619546548L;


	public M_PROPERIES_NOT_SAVED(final Throwable ex) {
		super(ex);
	}
	
    public String getLocalizedMessage() {
        return MStringsX.getString("M_PROPERIES_NOT_SAVED.Name"); 
    }
	
}
