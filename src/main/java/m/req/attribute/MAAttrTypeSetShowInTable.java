/*
 * Undoable toggle of an attribute type's show-in-table flag. The previous flag is read at
 * construction, and execute and undo set the new flag or the old one and then fire an update for
 * row row.
 */
package m.req.attribute;

import m.action.MAction;
import m.strings.MStringsX;

public class MAAttrTypeSetShowInTable extends MAction
{
	private MReqAttributeType type = null;
	private boolean oldValue = false;
	private boolean newValue = false;
	private MReqAttributeTypeTableModel model = null;
	private int row = -1;

	public
	MAAttrTypeSetShowInTable(MReqAttributeType type, boolean newValue,
			MReqAttributeTypeTableModel model, int row)
	{
		super();
		this.type = type;
		this.newValue = newValue;
		// Captured now, so the action has to be created before the flag is changed.
		this.oldValue = type.getShowInTable();
		this.model = model;
		this.row = row;
		
		String sRow = row + "";
		name = MStringsX.getString("MAAttrTypeSetShowInTable.Name", new String[] { sRow });
	}

	public void
	execute()
	{
		type.setShowInTable(newValue);
		// Without this event the table keeps showing the old checkbox state.
		model.fireTableRowsUpdated(row, row);
	}

	public void
	undo()
	{
		type.setShowInTable(oldValue);
		model.fireTableRowsUpdated(row, row);
	}

}
