/*
 * Checked exception derived from M_EXCEPTION; its constructors pass nothing, a message, a cause or
 * both to the superclass.
 */
package m.exceptions;

/**
 * Корень дерева уже существует
 */
public class M_TREE_ROOT_EXISTS extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_TREE_ROOT_EXISTS(){
		super();
	}
	
	public M_TREE_ROOT_EXISTS(String msg){
		super(msg);
	}

	public M_TREE_ROOT_EXISTS(Throwable ex){
		super(ex);
	}

	public M_TREE_ROOT_EXISTS(String msg, Throwable ex){
		super(msg,ex);
	}
}
