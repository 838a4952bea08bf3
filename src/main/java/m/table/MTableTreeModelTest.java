package m.table;

import javax.swing.tree.TreePath;

public class MTableTreeModelTest extends MTableTreeModel {
	
	public MTableTreeModelTest(Object root) {
		super(root);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {

	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public Object getValueAt(int row, int column) {
		MTreeTableRow r = data[row];
		switch (column) {
		case 0:
			return r.getObj();
		default:
			return null;
		}
	}

}
