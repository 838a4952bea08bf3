/*
 * Checked exception derived from M_EXCEPTION; MDBConnectionX.getConnection throws it while no
 * connection has been created.
 */
package m.exceptions;

/**
 * Соединение с базой данных не создано
 */
public class M_CONNECTION_IS_NULL extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_CONNECTION_IS_NULL(){
		super();
	}
	
	public M_CONNECTION_IS_NULL(String msg){
		super(msg);
	}

	public M_CONNECTION_IS_NULL(Throwable ex){
		super(ex);
	}

	public M_CONNECTION_IS_NULL(String msg, Throwable ex){
		super(msg,ex);
	}
}
