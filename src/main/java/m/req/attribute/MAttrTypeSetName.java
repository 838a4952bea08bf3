/*
 * Undoable rename of an attribute type. The old name is captured when the action is built, and
 * execute and undo set the new name or the old one and then fire an update for row row so the
 * table shows it.
 */
package m.req.attribute;

import m.action.MAction;
import m.strings.MStringsX;

public class MAttrTypeSetName extends MAction
{
	private MReqAttributeType type = null;
	private String oldValue = null;
	private String newValue = null;
	private MReqAttributeTypeTableModel model = null;
	private int row = -1;

	public MAttrTypeSetName(MReqAttributeType type, String newValue,
			MReqAttributeTypeTableModel model, int row)
	{
		super();
		this.type = type;
		this.newValue = newValue;
		// Captured now, so the action must be built before the name changes.
		this.oldValue = type.getName();
		this.model = model;
		this.row = row;

		String sRow = row + "";
		name = MStringsX.getString("MAttrTypeSetName.Name", new String[] { sRow });
	}

	public void
	execute()
	{
		type.setName(newValue);
		model.fireTableRowsUpdated(row, row);
	}

	public void
	undo()
	{
		type.setName(oldValue);
		model.fireTableRowsUpdated(row, row);
	}

}
