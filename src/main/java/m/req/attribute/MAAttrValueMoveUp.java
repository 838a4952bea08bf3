/*
 * Undoable move of a list value one step up, with the selection following it to view row row-1.
 * Both directions convert view rows to model rows first.
 */
package m.req.attribute;

import javax.swing.JTable;

import m.action.MAction;
import m.strings.MStringsX;
import m.table.MTableUtil;

public class MAAttrValueMoveUp extends MAction
{
	private JTable table = null;
	private MReqAttributeTypeListValueTM model = null;
	private int row = -1;

	public
	MAAttrValueMoveUp(JTable table, MReqAttributeTypeListValueTM model, int row)
	{
		super();
		this.table = table;
		this.model = model;
		this.row = row;
		this.name = MStringsX.getString("MAAttrValueMoveUp.Name", new String[] {row+""})
		;
	}

	@Override
	public void
	execute()
	{
		MTableUtil.stopEditing(table);
		model.moveUp(table.convertRowIndexToModel(row));
		table.changeSelection(row-1, 0, false, false);
		table.grabFocus();
	}

	@Override
	public void
	undo()
	{
		MTableUtil.stopEditing(table);
		// Execute left the value at view row row-1, so moving that value down restores the order.
		model.moveDown(table.convertRowIndexToModel(row-1));
		table.changeSelection(row, 0, false, false);
		table.grabFocus();
	}
}
