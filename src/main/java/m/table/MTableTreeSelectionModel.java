package m.table;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class MTableTreeSelectionModel extends DefaultListSelectionModel {

	protected JTable table = null;
	protected MTableTreeModel model = null;
	protected boolean fromTree = false;

	public MTableTreeSelectionModel(MTableTreeModel model) {
		this.model = model;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	@Override
	public void addSelectionInterval(int index0, int index1) {
		super.addSelectionInterval(index0, index1);
		
		int i0 = table.convertRowIndexToModel(index0);
		int i1 = table.convertRowIndexToModel(index1);

		if (!fromTree) {
			if (model != null) {
				if (model.getTreeSelectionModel() != null) {
					model.getTreeSelectionModel().addSelectionPath(i0, i1);
				}
			}
		}
	}

	@Override
	public void setSelectionInterval(int index0, int index1) {
		super.setSelectionInterval(index0, index1);
		
		int i0 = table.convertRowIndexToModel(index0);
		int i1 = table.convertRowIndexToModel(index1);

		if (!fromTree && model != null) {
			if (model.getTreeSelectionModel() != null) {
				model.getTreeSelectionModel().setSelectionPath(i0, i1);
				model.fireChangeActiveRow(i0);
			}

		}
	}

	@Override
	public void removeSelectionInterval(int index0, int index1) {
		super.removeSelectionInterval(index0, index1);
		
		int i0 = table.convertRowIndexToModel(index0);
		int i1 = table.convertRowIndexToModel(index1);

		if (!fromTree) {
			if (model != null) {
				if (model.getTreeSelectionModel() != null) {
					model.getTreeSelectionModel().removeSelectionInterval(i0, i1);
				}
			}
		}
	}

	public void addInterval(int index0, int index1) {
		try {
			fromTree = true;
			addSelectionInterval(index0, index1);
		} finally {
			fromTree = false;
		}

	}

	public void setInterval(int index0, int index1) {
		try {
			fromTree = true;
			setSelectionInterval(index0, index1);
		} finally {
			fromTree = false;
		}
	}

	public void removeInterval(int index0, int index1) {
		try {
			fromTree = true;
			removeSelectionInterval(index0, index1);
		} finally {
			fromTree = false;
		}
	}

	public void setTable(JTable table) {
		this.table = table;
	}

}
