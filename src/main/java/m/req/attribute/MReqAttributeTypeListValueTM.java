package m.req.attribute;

import javax.swing.table.AbstractTableModel;

import m.action.MActionList;
import m.icon.MIcon;
import m.log.MLog;
import m.strings.MStringsX;

public class MReqAttributeTypeListValueTM extends AbstractTableModel {

	private MReqAttributeTypeList lv = null;
	
	public MReqAttributeTypeListValueTM() {
	}
	
	public MReqAttributeTypeListValueTM(MReqAttributeTypeList data) {
		this.lv = data;
	}
	
	public int getColumnCount() {
		return 3;
	}

	public int getRowCount() {
		if(lv == null) 
			return 0;
		
		return lv.getList().length;
	}

	public Object getValueAt(int row, int column) {
		if(lv == null) 
			return null;
		
		MReqAttributeTypeListValue v = lv.getList()[row];
		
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
			if(lv == null) 
				return;
			
			MReqAttributeTypeListValue r = lv.getList()[row];
			switch(column) {
			case 0:
				MAAttrValueSetValue a = new MAAttrValueSetValue(r, (String)value, this, row);
				MActionList.add(a);
				r.setValue((String)value);
				break;
			case 1:
				MAAttrValueSetDsc aDsc = new MAAttrValueSetDsc(r, (String)value, this, row);
				MActionList.add(aDsc);
				r.setDsc((String)value);
				break;
			case 2: 
				MAAttrValueSetIcon aIcon = new MAAttrValueSetIcon(r, (MIcon)value, this, row);
				MActionList.add(aIcon);
				r.setIcon((MIcon)value);
				break;
			}
		} finally {
			if(MLog.getLevel() >= 2) {
				MLog.d_stop("MReqAttributeTypeListValueTM","setValueAt"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	public boolean isCellEditable(int row, int column) {
	
		return true;
	}
	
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
		if(lv == null) 
			return;
		
		MReqAttributeTypeListValue[] d = new MReqAttributeTypeListValue[lv.getList().length + 1];
		for(int i = 0; i < lv.getList().length; i++) {
			d[i] = lv.getList()[i];
		}
		d[lv.getList().length] = value;
		lv.setList(d);
		fireTableRowsInserted(lv.getList().length - 1, lv.getList().length - 1);
	}
	
	public void insertValue(MReqAttributeTypeListValue value, int row) {
		if(lv == null) 
			return;
		
		if(row < 0) 
			return;
		
		if(row > lv.getList().length - 1) {
			addValue(value);
			return;
		}
		
		MReqAttributeTypeListValue[] d = new MReqAttributeTypeListValue[lv.getList().length + 1];
		for(int i = 0; i < row; i++) {
			d[i] = lv.getList()[i];
		}
		d[row] = value;
		for(int i = row; i < lv.getList().length; i++) {
			d[i + 1] = lv.getList()[i];
		}
		lv.setList(d);
		fireTableRowsInserted(row, row);
	}
	
	public void deleteValue(int index) {
		if(lv == null) 
			return;
		
		MReqAttributeTypeListValue[] d = new MReqAttributeTypeListValue[lv.getList().length - 1];
		for(int i = 0; i < index; i++) {
			d[i] = lv.getList()[i];
		}
		for(int i = index; i < lv.getList().length - 1; i++) {
			d[i] = lv.getList()[i + 1];
		}
		lv.setList(d);
		fireTableRowsDeleted(index, index);
	}

	public void setData(MReqAttributeTypeList data) {
		lv = data;
		fireTableDataChanged();
	}

	public MReqAttributeTypeListValue[] getData() {
		if(lv == null) 
			return null;
		
		return lv.getList();
	}
	
	public void moveUp(int row) {
		MReqAttributeTypeListValue value = lv.getList()[row];
		lv.getList()[row] = lv.getList()[row - 1];
		lv.getList()[row - 1] = value;
		lv.setList(lv.getList());
		fireTableRowsUpdated(row - 1, row);
	}

	public void moveDown(int row) {
		MReqAttributeTypeListValue value = lv.getList()[row];
		lv.getList()[row] = lv.getList()[row + 1];
		lv.getList()[row + 1] = value;
		lv.setList(lv.getList());
		fireTableRowsUpdated(row, row + 1);
	}
}
