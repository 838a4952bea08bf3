/*
 * Checked exception derived from M_EXCEPTION; closeConnection wraps the SQLException thrown by
 * close in it.
 */
package m.exceptions;

/**
 * Не удалось закрыть соединение с базой данных
 */
public class M_CANT_CLOSE_CONNECTION extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_CANT_CLOSE_CONNECTION(){
		super();
	}
	
	public M_CANT_CLOSE_CONNECTION(String msg){
		super(msg);
	}

	public M_CANT_CLOSE_CONNECTION(Throwable ex){
		super(ex);
	}

	public M_CANT_CLOSE_CONNECTION(String msg, Throwable ex){
		super(msg,ex);
	}
}
