/*
 * Undoable action that appends an attribute type to the type table model and selects the new row;
 * undo removes that row again. The row index is fixed once, at construction, so execute and undo
 * always work on the same index.
 */
package m.req.attribute;

import javax.swing.JTable;

import m.action.MAction;
import m.strings.MStringsX;
import m.table.MTableUtil;

public class MAAttrTypeAdd extends MAction
{
	private JTable table = null;
	private MReqAttributeTypeTableModel model = null;
	private MReqAttributeType attrType = null;
	private int row = -1;
	
	public
	MAAttrTypeAdd(JTable table, MReqAttributeTypeTableModel model, MReqAttributeType attrType)
	{
		super();
		this.table = table;
		this.model = model;
		this.attrType = attrType;
		// Taken before the type is added, so it is the index the appended type will get: a model
		// with 3 rows gives row 3.
		row = model.getRowCount();
		
		String sRow = row+"";
		name = MStringsX.getString("MAAttrTypeAdd.Name", new String[] { attrType.getName(), sRow });
	}
	
	public void
	execute()
	{
		MTableUtil.stopEditing(table);
		model.addType(attrType);
		table.changeSelection(row, 0, false, false);
		table.grabFocus();
	}
	
	public void
	undo()
	{
		MTableUtil.stopEditing(table);
		model.deleteType(row);	
		// After the delete, select the row that took this index; if the table is now shorter,
		// select the row above, and select nothing once the table is empty.
		if( row < model.getRowCount() )
			table.changeSelection(row, 0, false, false);
		else
			if( row > 0 )
				table.changeSelection(row - 1, 0, false, false);
		table.grabFocus();
	}
}
