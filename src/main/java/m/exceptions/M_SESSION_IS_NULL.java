/*
 * Checked exception that MSessionX.getUser throws while createSessionDB has not yet stored a user.
 */
package m.exceptions;

/**
 * Сессия не создана
 */
public class M_SESSION_IS_NULL extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_SESSION_IS_NULL(){
		super();
	}
	
	public M_SESSION_IS_NULL(String msg){
		super(msg);
	}

	public M_SESSION_IS_NULL(Throwable ex){
		super(ex);
	}

	public M_SESSION_IS_NULL(String msg, Throwable ex){
		super(msg,ex);
	}
}
