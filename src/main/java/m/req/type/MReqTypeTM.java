/*
 * Backs a four-column table (name, icon, id prefix, description) with an array of MReqType
 * records. Cell edits first put an action object into MActionList, holding the record, the new
 * value, this model and the row, and then apply the setter. Add, insert and delete build a resized
 * copy of the array and fire the matching row event. The move methods swap records in place.
 */
package m.req.type;

import javax.swing.table.AbstractTableModel;

import m.action.MActionList;
import m.icon.MIcon;
import m.log.MLog;
import m.strings.MStringsX;

public class MReqTypeTM extends AbstractTableModel
{
	/**
	 * This is the array that getData() returns. Structural changes replace it with a new array,
	 * while moves and cell edits change it or its records in place.
	 */
	private MReqType[] data = null;
	
	public MReqTypeTM()
	{
		data = new MReqType[0];
	}
	
	public MReqTypeTM(MReqType[] data)
	{
		this.data = data;
	}
	
	/**
	 * This is a shallow copy: the array is new but the records are shared, so a cell edit on one
	 * model changes the record seen by the other.
	 */
	public MReqTypeTM clone()
	{
		MReqType[] d = new MReqType[this.data.length];
		
		for (int i = 0; i < this.data.length; i++)
			d[i] = data[i];
		
		return new MReqTypeTM(d);
	}	

	public int getColumnCount()
	{
		return 4;
	}

	public int getRowCount()
	{
		return data.length;
	}

	public Object getValueAt(int row, int column)
	{
		MReqType rec = data[row];
		
		switch (column) {
			case 0:
				return rec.getName();
			case 1:
				return rec.getIcon();
			case 2:
				return rec.getIdPrefix();
			case 3:
				return rec.getDsc();
			default:
				return null;
		}
	}

	/**
	 * An unknown column returns at once, and nothing is recorded in MActionList.
	 */
	public void setValueAt(Object value, int row, int column)
	{
		MReqType rec = data[row];
		
		switch (column) {
			case 0: {
				// The action is built and listed before setName runs, so when it is created the
				// record still holds its previous name.
				MAReqTypeSetName aName = new MAReqTypeSetName(rec, (String)value, this, row);
				MActionList.add(aName);				
				rec.setName((String)value);
				} break;
			case 1: {
				MAReqTypeSetIcon aIcon = new MAReqTypeSetIcon(rec, (MIcon)value, this, row);
				MActionList.add(aIcon);	
				rec.setIcon((MIcon)value);
				} break;
			case 2: {
				MAReqTypeSetPrefix aPref = new MAReqTypeSetPrefix(rec, (String)value, this, row);
				MActionList.add(aPref);				
				rec.setIdPrefix((String)value);
				} break;
			case 3: {
				MAReqTypeSetDsc aDsc = new MAReqTypeSetDsc(rec, (String)value, this, row);
				MActionList.add(aDsc);				
				rec.setDsc((String)value);
				} break;
			default:
				return;
		}
	}
	
	public Class<?> getColumnClass(int column)
	{
		switch (column) {
			case 0:
				return String.class;
			case 1:
				return MIcon.class;
			case 2:
				return String.class;
			case 3:
				return String.class;
			default:
				return null;
		}	
	}	

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return true;
	}	
	
	public String getColumnName(int column)
	{
		switch (column) {
			case 0:
				return MStringsX.getString("MReqTypeTM.col.Name");
			case 1:
				return MStringsX.getString("MReqTypeTM.col.Icon");
			case 2:
				return MStringsX.getString("MReqTypeTM.col.Prefix");
			case 3:
				return MStringsX.getString("MReqTypeTM.col.Dsc");
			default:
				return null;
		}
	}	
	
	public MReqType getType(int row)
	{
		return data[row];
	}
	
	public void addType(MReqType type)
	{
		if (MLog.getLevel() >= 2)
			MLog.d_start("MReqTypeTM", "addType");
		
		try {
			MReqType[] d = new MReqType[data.length + 1];
			
			for (int i = 0; i < data.length; i++)
				d[i] = data[i];
			
			d[data.length] = type;
			
			data = d;
			
			// The new row is the last index. With 3 rows the array grows to 4, and the event
			// reports row 3.
			fireTableRowsInserted(data.length - 1, data.length - 1);
			
		} finally {
			if (MLog.getLevel() >= 2)
				MLog.d_stop("MReqTypeTM", "addType");
		}
	}
	
	public void insertType(MReqType type, int row)
	{
		if (MLog.getLevel() >= 2)
			MLog.d_start("MReqTypeTM", "insertType");
		
		try {
			// Example with 3 rows and row 1: d[0]=data[0], d[1]=type, d[2]=data[1], d[3]=data[2].
			// A row equal to the length, or any row outside the range, is appended by addType.
			if (row >= 0 && row <= data.length - 1) {
				MReqType[] d = new MReqType[data.length + 1];
				
				for (int i = 0; i < row; i++)
					d[i] = data[i];
				
				d[row] = type;
				
				for (int i = row; i < data.length; i++)
					d[i + 1] = data[i];
				
				data = d;
				
				fireTableRowsInserted(row, row);
				
			} else
				// Out-of-range rows append to the end
				addType(type);
			
		} finally {
			if (MLog.getLevel() >= 2)
				MLog.d_stop("MReqTypeTM", "insertType");
		}
	}	
	
	public void deleteType(int row)
	{
		if (MLog.getLevel() >= 2)
			MLog.d_start("MReqTypeTM", "deleteType");
		
		try {
			// The caller must pass a valid row of a non-empty model. Every record after row shifts
			// down by one index.
			MReqType[] d = new MReqType[data.length - 1];
			
			for (int i = 0; i < row; i++)
				d[i] = data[i];
			
			for (int i = row; i < data.length - 1; i++)
				d[i] = data[i + 1];
			
			data = d;
			
			fireTableRowsDeleted(row, row);
			
		} finally {
			if (MLog.getLevel() >= 2)
				MLog.d_stop("MReqTypeTM", "deleteType");
		}
	}	
	
	public void setData(MReqType[] data)
	{
		this.data = data;
		fireTableDataChanged();	
	}
	
	/**
	 * This returns the live array, not a copy, so changes by the model and by the caller are seen
	 * by both.
	 */
	public MReqType[] getData()
	{
		return data;
	}

	/**
	 * Rows swap in the current array. The event covers both rows, so the table repaints row-1 and
	 * row.
	 */
	public void moveUp(int row)
	{
		if (row <= 0) return;
		
		MReqType t = data[row];
		data[row] 		= data[row - 1];
		data[row - 1] 	= t;
		
		fireTableRowsUpdated(row - 1, row);
	}	

	public void moveDown(int row)
	{
		// Nothing happens for the last row. Otherwise the record swaps with the one below it.
		if (row >= data.length - 1) return;
		
		MReqType t = data[row];
		data[row] 		= data[row + 1];
		data[row + 1] 	= t;
		
		fireTableRowsUpdated(row, row + 1);
	}
	
	/**
	 * Builds a model with one default-named type whose number comes from MReqTypeSQ.getNext().
	 */
	public static MReqTypeTM createEmptyModel()
	{
		MReqType type = new MReqType();
		type.setN(MReqTypeSQ.getNext());
		type.setName(MStringsX.getString("MReqModel.defaultTypeName"));
		
		MReqTypeTM tm = new MReqTypeTM();
		tm.addType(type);
		
		return tm;	

	}	
	
}
