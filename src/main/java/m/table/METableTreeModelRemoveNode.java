/*
 * MException subtype for a failed node removal in the tree table; it has no-argument, message,
 * cause and combined constructors, all delegating to MException.
 */
package m.table;

import m.exceptions.MException;

/**
 *  class METableTreeModelRemoveNode
 *  
 *  Ошибка удаления узла "таблицы дерева"
 *
 */
@SuppressWarnings("serial")
public class METableTreeModelRemoveNode extends MException {

	public METableTreeModelRemoveNode() {
		super();
	}

	public METableTreeModelRemoveNode(String arg0) {
		super(arg0);
	}

	public METableTreeModelRemoveNode(Throwable arg0) {
		super(arg0);
	}

	public METableTreeModelRemoveNode(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
