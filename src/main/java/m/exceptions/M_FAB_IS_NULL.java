/*
 * Checked exception that MFabX.getFab throws while createFabDB has not yet set a factory.
 */
package m.exceptions;

/**
 * Фабрика объектов не создана
 */
public class M_FAB_IS_NULL extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_FAB_IS_NULL(){
		super();
	}
	
	public M_FAB_IS_NULL(String msg){
		super(msg);
	}

	public M_FAB_IS_NULL(Throwable ex){
		super(ex);
	}

	public M_FAB_IS_NULL(String msg, Throwable ex){
		super(msg,ex);
	}
}
