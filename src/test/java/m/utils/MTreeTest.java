/*
 * Tests the tree in m.utils: nodes are attached to a current node, levels count from the root, and
 * the model sends events that hold the nodes inserted or removed.
 */
package m.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

/**
 * Дерево m.utils: узлы добавляются к текущему узлу, модель сообщает слушателям об изменениях.
 */
public class MTreeTest {

	/**
	 * The item only supplies a name through toString; change() does nothing.
	 */
	static MTreeNode node(String name) {
		return new MTreeNode(new MTreeNodeItem() {
			public void change() {
			}

			public String toString() {
				return name;
			}
		});
	}

	@Test
	public void treeWithoutCurrentNode() throws Exception {
		MTreeNode r = node("r"), a = node("a"), b = node("b"), c = node("c");
		MTree t = new MTree();
		// In an empty tree the first addChild sets the root, and the next one is attached under
		// it.
		t.addChild(r);
		t.addChild(a);
		assertSame(r, t.get_Root());
		assertSame(r, a.getParent());
		// поддерево с ребёнком прикрепляется к a: глубина считается и у ребёнка
		b.addChild(c);
		a.addChild(b);
		// With the root at level 0, c is at level 3 even though c was attached to b before b
		// joined the tree.
		assertEquals(3, c.getLevel());
		assertSame(c, new MTree().getSibling(c, 0)); // в пустом дереве
	}

	@Test
	public void modelRemovesCurrentNodeOnceAndEventsHoldTheNode() throws Exception {
		MTreeNode r = node("r"), a = node("a"), b = node("b"), c = node("c");
		MTreeModel m = new MTreeModel(r);
		List<TreeModelEvent> ins = new ArrayList<TreeModelEvent>(), rem = new ArrayList<TreeModelEvent>();
		m.addTreeModelListener(new TreeModelListener() {
			public void treeNodesInserted(TreeModelEvent e) {
				ins.add(e);
			}

			public void treeNodesRemoved(TreeModelEvent e) {
				rem.add(e);
			}

			public void treeNodesChanged(TreeModelEvent e) {
			}

			public void treeStructureChanged(TreeModelEvent e) {
			}
		});
		// The first insert event lists only the node just added.
		m.addChild(a);
		m.addSibling(b);
		m.addSibling(c);
		assertArrayEquals(new Object[] { a }, ins.get(0).getChildren());
		m.goSibling(1);
		m.removeNode(b);
		// Removing b leaves two children with c moved up to index 1, and exactly one removal
		// event, which holds b.
		assertEquals(2, r.getChildren().Count());
		assertSame(c, r.getChild(1));
		assertEquals(1, rem.size());
		assertArrayEquals(new Object[] { b }, rem.get(0).getChildren());
	}
}
