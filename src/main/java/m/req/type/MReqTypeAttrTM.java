/*
 * Swing table model that shows the attribute types of one requirement type as rows with three
 * columns: name, type and description. It holds the type set through setType and reads the type's
 * attribute array through getAttrTypes on every call, so it keeps no copy of its own. Edits either
 * build a new array and store it with setAttrTypes (add, insert, delete) or swap neighbouring
 * elements of the returned array (moveUp, moveDown). Each edit then fires the matching table event
 * so attached views repaint. While no type is set the table has zero rows, and add and insert
 * return without doing anything.
 */
package m.req.type;

import javax.swing.table.AbstractTableModel;

import m.log.MLog;
import m.req.attribute.MReqAttributeType;
import m.strings.MStringsX;

public class MReqTypeAttrTM extends AbstractTableModel {

	/**
	 * Current requirement type whose attributes are shown; null until setType is called.
	 */
	protected MReqType type = null;

	
	/**
	 * Устанавливает текущий тип для работы
	 * @param type
	 */
	public void setType(MReqType type) {
		if (MLog.getLevel() >= 2) {
			MLog.d_start("MReqTypeAttrTM", "setType");
			if (MLog.getLevel() >= 3) {
				MLog.d_param("MReqTypeAttrTM", "setType", "type", type.toString());
			}
		}
		try {
			this.type = type;
			// A whole-table change event is fired because the new type can have a completely
			// different set of rows.
			fireTableDataChanged();
		} finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop("MReqTypeAttrTM", "setType");
			}
		}
	}
	
	
	public MReqType getType() {
		return this.type;
	}
	
	
	@Override
	public int getColumnCount() {
		return 3;
	}

	
	@Override
	public int getRowCount() {
		// With no type set the table reports no rows, so views stay empty and getValueAt is not
		// called.
		if (type == null) return 0;
		return type.getAttrTypes().length;
	}

	
	@Override
	public Object getValueAt(int row, int column) {
		// The row must be a valid index into the type's array; a null element gives null in every
		// column, and so does a column index outside 0 to 2.
		MReqAttributeType attr  = type.getAttrTypes()[row];
		if (attr != null) {
			switch (column) {
			case 0:
				return attr.getName();
			case 1:
				return attr.getType();
			case 2:
				return attr.getDsc();
			}
		}
		return null;
	}

	
	/**
	 * Добавляет тип аттрибута в список
	 * @param attrType
	 */
	public void addType(MReqAttributeType attrType) {
		if (MLog.getLevel() >= 2) {
			MLog.d_start("MReqTypeAttrTM", "addType");
			if (MLog.getLevel() >= 3) {
				MLog.d_param("MReqTypeAttrTM", "addType", "attrType", attrType.toString());
				if (MLog.getLevel() >= 5) {
					MLog.d_inside_method("MReqTypeAttrTM", "addType", "type=" + type);
				}
			}
		}
		try {
			if (type == null) return; // А что тут делать, если тип не задан?????
				
			// The new array is one element longer, and the old elements keep their indexes; for
			// example, three attributes become four, with the new one at index 3, and the insert
			// event is fired for row 3.
			MReqAttributeType [] newTypes = new MReqAttributeType [type.getAttrTypes().length + 1];
			for(int i = 0; i < type.getAttrTypes().length; i++) {
				newTypes[i] = type.getAttrTypes()[i];
			}
			newTypes[ type.getAttrTypes().length ] = attrType;
			type.setAttrTypes(newTypes);
			fireTableRowsInserted(type.getAttrTypes().length - 1, type.getAttrTypes().length - 1);
			if (MLog.getLevel() >= 5) {
				MLog.d_inside_method("MReqTypeAttrTM", "addType", "OK");
			}
		} finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop("MReqTypeAttrTM", "addType");
			}
		}
	}

	
	public void insertType(MReqAttributeType attrType, int row) {
		if (MLog.getLevel() >= 2) {
			MLog.d_start("MReqTypeAttrTM", "insertType");		
		}
		try {
			if (type == null) return; // А что тут делать, если тип не задан?????
			// The row must be within 0 to the current length, and elements from that row on shift
			// up one place; for example, with length 3 and row 1 the result is old[0], attrType,
			// old[1], old[2].
			MReqAttributeType [] newTypes = new MReqAttributeType [type.getAttrTypes().length + 1];
			for(int i = 0; i < row; i++) {
				newTypes[i] = type.getAttrTypes()[i];
			}
			newTypes[row] = attrType;
			for(int i = row; i < type.getAttrTypes().length; i++) {
				newTypes[i+1] = type.getAttrTypes()[i];
			}
			type.setAttrTypes(newTypes);
			fireTableRowsInserted(row, row);
		} finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop("MReqTypeAttrTM", "insertType");
			}
		}
	}
	
	
	public void deleteType(int row) {
		// Needs a type to be set and a valid row; the array is rebuilt one element shorter without
		// that row, so with length 4 and row 2 the result is old[0], old[1], old[3].
		MReqAttributeType [] newTypes = new MReqAttributeType [type.getAttrTypes().length - 1];
		for(int i = 0; i < row; i++) {
			newTypes[i] = type.getAttrTypes()[i];
		}
		for(int i = row; i < type.getAttrTypes().length - 1; i++) {
			newTypes[i] = type.getAttrTypes()[i+1];
		}
		type.setAttrTypes(newTypes);
		fireTableRowsDeleted(row, row);
	}
	
	
	@Override
	public String getColumnName(int col) {
		// Header texts come from the localized string table; any other column index gets null.
		switch (col) {
		case 0:
			return MStringsX.getString("MReqAttributeTypeTableModel.col.Name");
		case 1:
			return MStringsX.getString("MReqAttributeTypeTableModel.col.Type");
		case 2:
			return MStringsX.getString("MReqAttributeTypeTableModel.col.Dsc");
		default:
			return null;
		}
	}
	
	
	/**
	 * Поднимает тип атрибута на одну позицию выше
	 * @param row позиция в списке, которую нужно поднять на одну позицу
	 */
	public void moveUp(int row) {
		// The first row cannot move up; otherwise the element is swapped with the one above it in
		// the array returned by getAttrTypes, and both rows are reported as updated.
		if (row == 0) return;
		MReqAttributeType temp = type.getAttrTypes()[row];
		type.getAttrTypes()[row] = type.getAttrTypes()[row-1];
		type.getAttrTypes()[row-1] = temp;
		fireTableRowsUpdated(row-1, row);
	}

	
	/**
	 * Опускает тип атрибута на одну позицию ниже
	 * @param row позиция в списке, которую нужно опустить на одну позицу вниз
	 */
	public void moveDown(int row) {
		// The last row cannot move down; with three attributes, row 2 returns without change.
		if (row >= type.getAttrTypes().length - 1) return;
		MReqAttributeType temp = type.getAttrTypes()[row];
		type.getAttrTypes()[row] = type.getAttrTypes()[row+1];
		type.getAttrTypes()[row+1] = temp;
		fireTableRowsUpdated(row, row + 1);
	}	
	
}
