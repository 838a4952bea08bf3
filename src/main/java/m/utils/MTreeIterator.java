package m.utils;

import m.exceptions.M_TREE_EMPTY;
import m.exceptions.M_TREE_NODE_NOT_EXISTS;

/**
 * Обход узлов дерева MTree
 */
public abstract class MTreeIterator {
	protected MTree tree;
	/** Текущий узел обхода */
	protected MTreeNode cur_node;

	public MTreeIterator(MTree tree) throws M_TREE_EMPTY {
		this.tree = tree;
		cur_node = tree.get_Root();
	}

	/**
	 * Начать обход с корня
	 * @return корень дерева
	 */
	public MTreeNode getRoot() throws M_TREE_EMPTY {
		cur_node = tree.get_Root();
		return cur_node;
	}

	/**
	 * Начать обход с указанного узла
	 * @param node узел дерева
	 * @throws M_TREE_NODE_NOT_EXISTS узла нет в дереве
	 */
	public void setStartNode(MTreeNode node) throws M_TREE_NODE_NOT_EXISTS {
		if (!tree.checkNodeExists(node)) throw new M_TREE_NODE_NOT_EXISTS();
		cur_node = node;
	}

	/**
	 * @return следующий узел или null в конце обхода
	 */
	public abstract MTreeNode next();
}
