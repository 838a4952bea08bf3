/*
 * Checked exception derived from M_EXCEPTION; its constructors pass nothing, a message, a cause or
 * both to the superclass.
 */
package m.exceptions;

/**
 * Попытка удалить корень дерева
 */
public class M_TREE_ROOT_DELETE extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_TREE_ROOT_DELETE(){
		super();
	}
	
	public M_TREE_ROOT_DELETE(String msg){
		super(msg);
	}

	public M_TREE_ROOT_DELETE(Throwable ex){
		super(ex);
	}

	public M_TREE_ROOT_DELETE(String msg, Throwable ex){
		super(msg,ex);
	}
}
