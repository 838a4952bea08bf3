/*
 * Checked exception that MLangX throws from methods needing a language while none has been
 * created.
 */
package m.exceptions;

/**
 * Объект для работы с языками не создан
 */
public class M_LANG_IS_NULL extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_LANG_IS_NULL(){
		super();
	}
	
	public M_LANG_IS_NULL(String msg){
		super(msg);
	}

	public M_LANG_IS_NULL(Throwable ex){
		super(ex);
	}

	public M_LANG_IS_NULL(String msg, Throwable ex){
		super(msg,ex);
	}
}
