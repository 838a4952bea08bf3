/*
 * Exception whose localized message is always the resource text under
 * "M_CREATE_PROPERTIES_ERROR.Name", ignoring any message or cause passed to a constructor.
 */
package m.exceptions;

import m.strings.MStringsX;

public class M_CREATE_PROPERTIES_ERROR extends M_EXCEPTION {

	
	public M_CREATE_PROPERTIES_ERROR(){
		super();
	}
	
	public M_CREATE_PROPERTIES_ERROR(String msg){
		super(msg);
	}

	public M_CREATE_PROPERTIES_ERROR(String msg, Throwable ex){
		super(msg,ex);
	}

	public M_CREATE_PROPERTIES_ERROR(Throwable ex){
		super(ex);
	}
	
	   public String getLocalizedMessage() {
         return MStringsX.getString("M_CREATE_PROPERTIES_ERROR.Name"); 
     }
}
