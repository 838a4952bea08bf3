/*
 * Checked exception derived from M_EXCEPTION; its constructors pass nothing, a message, a cause or
 * both upward.
 */
package m.exceptions;

/**
 * Дерево пустое
 */
public class M_TREE_EMPTY extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_TREE_EMPTY(){
		super();
	}
	
	public M_TREE_EMPTY(String msg){
		super(msg);
	}

	public M_TREE_EMPTY(Throwable ex){
		super(ex);
	}

	public M_TREE_EMPTY(String msg, Throwable ex){
		super(msg,ex);
	}
}
