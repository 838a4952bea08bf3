/*
 * Root of the application's exceptions; extending Exception makes every subclass checked, so
 * callers must declare or catch it.
 */
package m.exceptions;

/**
 * Базовый класс проверяемых исключений приложения
 */
public class M_EXCEPTION extends Exception {

	private static final long serialVersionUID = 1L;

	public M_EXCEPTION(){
		super();
	}
	
	public M_EXCEPTION(String msg){
		super(msg);
	}

	public M_EXCEPTION(Throwable ex){
		super(ex);
	}

	public M_EXCEPTION(String msg, Throwable ex){
		super(msg,ex);
	}
}
