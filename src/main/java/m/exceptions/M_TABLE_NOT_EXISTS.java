/*
 * Exception with four constructors that pass message and cause straight to the parent class.
 */
package m.exceptions;

public class M_TABLE_NOT_EXISTS extends M_EXCEPTION{

	
	public M_TABLE_NOT_EXISTS(){
		super();
	}
	
	public M_TABLE_NOT_EXISTS(String msg){
		super(msg);
	}

	public M_TABLE_NOT_EXISTS(String msg, Throwable ex){
		super(msg,ex);
	}

	public M_TABLE_NOT_EXISTS(Throwable ex){
		super(ex);
	}
	
}
