/*
 * Three-column table model (value, description, icon) over the values array of one
 * MReqAttributeTypeList. Cell edits add an undo action to MActionList, then change the value. Row
 * additions, insertions and deletions copy into a new array and pass it through setList, which
 * rebuilds the list type's combo editor; moves swap in place and pass the same array back. Each
 * change then fires the matching table event. With no list type set, the model has zero rows,
 * returns null values and ignores changes.
 */
package m.req.attribute;

import javax.swing.table.AbstractTableModel;

import m.action.MActionList;
import m.icon.MIcon;
import m.log.MLog;
import m.strings.MStringsX;

public class MReqAttributeTypeListValueTM extends AbstractTableModel {

	private MReqAttributeTypeList listType = null;
	
	public MReqAttributeTypeListValueTM() {
	}
	
	public MReqAttributeTypeListValueTM(MReqAttributeTypeList data) {
		this.listType = data;
	}
	
	public int getColumnCount() {
		return 3;
	}

	public int getRowCount() {
		if(listType == null) 
			return 0;
		
		return listType.getList().length;
	}

	public Object getValueAt(int row, int column) {
		if(listType == null) 
			return null;
		
		MReqAttributeTypeListValue v = listType.getList()[row];
		
		switch(column) {
		case 0: return v.getValue();
		case 1: return v.getDsc();
		case 2:
			if(v.getIcon() == null && v.getIconFile() != null) {
				return MStringsX.getString("err.FileNotExists", new String[]{v.getIconFile()}); //$NON-NLS-1$
			}
			return v.getIcon();
		}
		return null;
	}
	
	public void setValueAt(Object value, int row, int column) {
		if(MLog.getLevel() >= 2) {
			MLog.d_start("MReqAttributeTypeListValueTM","setValueAt"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			if(listType == null) 
				return;
			
			MReqAttributeTypeListValue v = listType.getList()[row];
			switch(column) {
			case 0:
				// Each undo action is built and added while v still holds its old value, and only
				// then is the new value set.
				MAAttrValueSetValue a = new MAAttrValueSetValue(v, (String)value, this, row);
				MActionList.add(a);
				v.setValue((String)value);
				break;
			case 1:
				MAAttrValueSetDsc aDsc = new MAAttrValueSetDsc(v, (String)value, this, row);
				MActionList.add(aDsc);
				v.setDsc((String)value);
				break;
			case 2: 
				MAAttrValueSetIcon aIcon = new MAAttrValueSetIcon(v, (MIcon)value, this, row);
				MActionList.add(aIcon);
				v.setIcon((MIcon)value);
				break;
			}
		} finally {
			if(MLog.getLevel() >= 2) {
				MLog.d_stop("MReqAttributeTypeListValueTM","setValueAt"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * Every cell is editable.
	 */
	public boolean isCellEditable(int row, int column) {
	
		return true;
	}
	
	/**
	 * Column 2 reports MIcon so a JTable can pick a renderer and editor registered for that class.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		if(columnIndex == 2) {
			return MIcon.class;
		}
		return String.class;
	}
	
	public String getColumnName(int column) {
		switch(column) {
		case 0: return MStringsX.getString("MReqAttributeTypeListValueTM.Column.Value.name"); //$NON-NLS-1$
		case 1: return MStringsX.getString("MReqAttributeTypeListValueTM.Column.Dsc.name"); //$NON-NLS-1$
		case 2: return MStringsX.getString("MReqAttributeTypeListValueTM.Column.Icon.name"); //$NON-NLS-1$
		}
		return null;
	}

	public void addValue(MReqAttributeTypeListValue value) {
		if(listType == null) 
			return;
		
		// Copies into an array one longer and appends; with 3 values the new array has length 4
		// and row 3 is reported as inserted.
		MReqAttributeTypeListValue[] d = new MReqAttributeTypeListValue[listType.getList().length + 1];
		for(int i = 0; i < listType.getList().length; i++) {
			d[i] = listType.getList()[i];
		}
		d[listType.getList().length] = value;
		listType.setList(d);
		fireTableRowsInserted(listType.getList().length - 1, listType.getList().length - 1);
	}
	
	/**
	 * A negative row is ignored and a row past the end appends; with 3 values and row 1 the result
	 * is old0, new, old1, old2.
	 */
	public void insertValue(MReqAttributeTypeListValue value, int row) {
		if(listType == null) 
			return;
		
		if(row < 0) 
			return;
		
		if(row > listType.getList().length - 1) {
			addValue(value);
			return;
		}
		
		MReqAttributeTypeListValue[] d = new MReqAttributeTypeListValue[listType.getList().length + 1];
		for(int i = 0; i < row; i++) {
			d[i] = listType.getList()[i];
		}
		d[row] = value;
		for(int i = row; i < listType.getList().length; i++) {
			d[i + 1] = listType.getList()[i];
		}
		listType.setList(d);
		fireTableRowsInserted(row, row);
	}
	
	/**
	 * Shifts later entries left; deleting index 1 of four values a, b, c, d leaves a, c, d.
	 */
	public void deleteValue(int index) {
		if(listType == null) 
			return;
		
		MReqAttributeTypeListValue[] d = new MReqAttributeTypeListValue[listType.getList().length - 1];
		for(int i = 0; i < index; i++) {
			d[i] = listType.getList()[i];
		}
		for(int i = index; i < listType.getList().length - 1; i++) {
			d[i] = listType.getList()[i + 1];
		}
		listType.setList(d);
		fireTableRowsDeleted(index, index);
	}

	public void setData(MReqAttributeTypeList data) {
		listType = data;
		fireTableDataChanged();
	}

	public MReqAttributeTypeListValue[] getData() {
		if(listType == null) 
			return null;
		
		return listType.getList();
	}
	
	/**
	 * Swaps in place with the row above, so row must be at least 1; setList with the same array
	 * rebuilds the combo editor.
	 */
	public void moveUp(int row) {
		MReqAttributeTypeListValue value = listType.getList()[row];
		listType.getList()[row] = listType.getList()[row - 1];
		listType.getList()[row - 1] = value;
		listType.setList(listType.getList());
		fireTableRowsUpdated(row - 1, row);
	}

	/**
	 * Swaps with the row below, so row must be at most the list length minus 2.
	 */
	public void moveDown(int row) {
		MReqAttributeTypeListValue value = listType.getList()[row];
		listType.getList()[row] = listType.getList()[row + 1];
		listType.getList()[row + 1] = value;
		listType.setList(listType.getList());
		fireTableRowsUpdated(row, row + 1);
	}
}
