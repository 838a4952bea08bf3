/*
 * Checked exception that MSessionX throws with a message when the user is unknown, or wrapping the
 * failure that caused it.
 */
package m.exceptions;

/**
 * Ошибка создания сессии
 */
public class M_CREATE_SESSION_ERROR extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_CREATE_SESSION_ERROR(){
		super();
	}
	
	public M_CREATE_SESSION_ERROR(String msg){
		super(msg);
	}

	public M_CREATE_SESSION_ERROR(Throwable ex){
		super(ex);
	}

	public M_CREATE_SESSION_ERROR(String msg, Throwable ex){
		super(msg,ex);
	}
}
