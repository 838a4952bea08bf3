/*
 * Undoable deletion of one attribute-type row. The constructor fetches the type at that row so
 * that undo can insert it again at the same index. Execute then selects the row that moved into
 * the gap, or the row above when the last row was removed.
 */
package m.req.attribute;

import javax.swing.JTable;

import m.action.MAction;
import m.strings.MStringsX;
import m.table.MTableUtil;

public class MAAttrTypeDelete extends MAction
{
	private JTable table = null;
	private MReqAttributeTypeTableModel model = null;
	private int row = -1;
	private MReqAttributeType attrType = null;
	
	public
	MAAttrTypeDelete(JTable table, MReqAttributeTypeTableModel model, int row)
	{
		super();
		this.table = table;
		this.model = model;
		this.row = row;

		// Read here, before execute removes the row; undo relies on this reference.
		attrType = model.getType(row);	
		
		String sRow = row+"";
		name = MStringsX.getString("MAAttrTypeDelete.Name", new String[] { sRow });
	}
	
	public void
	execute()
	{
		MTableUtil.stopEditing(table);
		model.deleteType(row);
		
		int r = table.convertRowIndexToView(row);		
		// Example, unsorted table: deleting row 3 of 4 gives r = 3, which is not below the new
		// count of 3, so row 2 is selected.
		if( r < model.getRowCount() )
			table.getSelectionModel().setSelectionInterval(r, r);
		else
			table.getSelectionModel().setSelectionInterval(r - 1, r - 1);
		
		table.grabFocus();
	}
	
	public void
	undo()
	{
		MTableUtil.stopEditing(table);
		model.insertType(attrType, row);
		table.changeSelection(table.convertRowIndexToView(row), 0, false, false);
		table.grabFocus();
	}
}
