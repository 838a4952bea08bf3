/*
 * Wraps an MList of child nodes, casting its cursor-based First()/Next() results to MTreeNode;
 * null marks the end.
 */
package m.utils;

/**
 * Обход списка дочерних узлов MTreeNode
 */
public class MTreeNodeIterator {
	private MList list;

	public MTreeNodeIterator(MList list) {
		this.list = list;
	}

	public int count() {
		return list.Count();
	}

	public MTreeNode first() {
		return (MTreeNode) list.First();
	}

	public MTreeNode next() {
		return (MTreeNode) list.Next();
	}
}
