/*
 * Undoable move of the attribute type at view row row one step up, with the selection following
 * it. Each direction turns the view index into a model index first.
 */
package m.req.attribute;

import javax.swing.JTable;

import m.action.MAction;
import m.strings.MStringsX;
import m.table.MTableUtil;

public class MAAttrTypeMoveUp extends MAction
{
	private JTable table = null;
	private MReqAttributeTypeTableModel model = null;
	private int row = -1;

	public
	MAAttrTypeMoveUp(JTable table, MReqAttributeTypeTableModel model, int row)
	{
		super();
		this.table = table;
		this.model = model;
		this.row = row;
		this.name = MStringsX.getString("MAAttrTypeMoveUp.Name") + row;
	}

	public void
	undo()
	{
		MTableUtil.stopEditing(table);
		// After execute the entry sits at view row row-1, so moving it down restores the old
		// order.
		model.moveDown(table.convertRowIndexToModel(row-1));
		table.getSelectionModel().setSelectionInterval(row, row);
		table.grabFocus();
	}

	public void
	execute()
	{
		MTableUtil.stopEditing(table);
		model.moveUp(table.convertRowIndexToModel(row));
		table.getSelectionModel().setSelectionInterval(row-1, row-1);
		table.grabFocus();
	}
}
