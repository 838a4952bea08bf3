/*
 * Walks a tree backward in pre-order: next() returns the node visited just before the current one.
 */
package m.utils;

import m.exceptions.M_TREE_EMPTY;
import m.log.MLog;

public class MTreeIteratorBack extends MTreeIterator {

	public MTreeIteratorBack(MTree tree) throws M_TREE_EMPTY {
		super(tree);
	}

	/* (non-Javadoc)
	 * @see m.utils.MTreeIterator#next()
	 */
	@Override
	public MTreeNode next() {
		MLog.d_start("MTreeIteratorBack","next");
		try {
			MTreeNode parent = null;
			// The root comes first in pre-order, so nothing precedes it.
			if (cur_node==tree.get_Root()) return null;
			parent = cur_node.getParent();
			if (parent!=null) {
				if (cur_node.getPos()>0) {
					// E.g. at child 2, moves to the deepest last descendant of child 1.
					cur_node = tree.getLastNode(parent.getChild(cur_node.getPos()-1));
					return cur_node;
				}
				else {
					cur_node = parent;
					return cur_node;
				}
			} else {
				MLog.d_error("MTreeIteratorBack","next","Нет родительского узла, хотя должен быть");
				return null;
			}
		} catch (M_TREE_EMPTY e) {
			// An empty tree also ends the walk.
			return null;
		} finally {
			MLog.d_stop("MTreeIteratorBack","next");
		}
	}

}
