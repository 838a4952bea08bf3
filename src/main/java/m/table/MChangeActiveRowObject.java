/*
 * Event carrying the table row that became active and the tree model it belongs to; row stays -1
 * and model null until set.
 */
package m.table;

import java.util.EventObject;

public class MChangeActiveRowObject extends EventObject {
	private static final long serialVersionUID = 1L;
	int row=-1;
	MTableTreeModel model=null;

	public MChangeActiveRowObject(Object source) {
		super(source);
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public MTableTreeModel getModel() {
		return model;
	}

	public void setModel(MTableTreeModel model) {
		this.model = model;
	}		
	
}
