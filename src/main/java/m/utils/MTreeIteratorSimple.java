/*
 * Pre-order walk over an MTree: next() steps into the first child, otherwise climbs to the nearest
 * following sibling, returning null at the root.
 */
package m.utils;

import m.exceptions.M_TREE_EMPTY;
import m.log.MLog;

/**
 * Прямой обход дерева (сначала узел, затем его дети)
 */
public class MTreeIteratorSimple extends MTreeIterator {

	public MTreeIteratorSimple(MTree tree) throws M_TREE_EMPTY {
		super(tree);
	}

	/* (non-Javadoc)
	 * @see m.utils.MTreeIterator#next()
	 */
	@Override
	public MTreeNode next() {
		MLog.d_start("MTreeIteratorSimple","next");
		try {
			if (cur_node.getChildren().Count()>0) {
				cur_node = cur_node.getChild(0);
				return cur_node;
			}
			MTreeNode tn = cur_node;
			// Climb toward the root; a missing parent below it is logged and ends the walk.
			while (tn!=tree.get_Root()) {
				MTreeNode parent = tn.getParent();
				if (parent==null) {
					MLog.d_error("MTreeIteratorSimple","next","Нет родительского узла, хотя должен быть");
					return null;
				}
				// A later sibling exists when getPos() is below the parent's last child index.
				if (tn.getPos()<parent.getChildren().Count()-1) {
					cur_node = parent.getChild(tn.getPos()+1);
					return cur_node;
				}
				tn = parent;
			}
			return null;
		} catch (M_TREE_EMPTY e) {
			return null;
		} finally {
			MLog.d_stop("MTreeIteratorSimple","next");
		}
	}

}
