/*
 * MException subtype for a failed node move in the tree table; its three constructors forward
 * message, cause or both unchanged to MException.
 */
package m.table;

import m.exceptions.MException;

/**
 *  class METableTreeModelMoveNode
 *  
 *  Ошибка перемещения узла "таблицы дерева"
 *
 */
@SuppressWarnings("serial")
public class METableTreeModelMoveNode extends MException {

	public METableTreeModelMoveNode(String arg0) {
		super(arg0);
	}

	public METableTreeModelMoveNode(Throwable arg0) {
		super(arg0);
	}

	public METableTreeModelMoveNode(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}
	
}
