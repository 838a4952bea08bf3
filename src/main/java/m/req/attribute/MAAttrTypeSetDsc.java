/*
 * Undoable edit of an attribute type's description. The old text is captured when the action is
 * built, and execute and undo write the new text or the old one and then fire an update for row
 * row.
 */
package m.req.attribute;

import m.action.MAction;
import m.strings.MStringsX;

public class MAAttrTypeSetDsc extends MAction
{
	private MReqAttributeType type = null;
	private String oldValue = null;
	private String newValue = null;
	private MReqAttributeTypeTableModel model = null;
	private int row = -1;

	public
	MAAttrTypeSetDsc(MReqAttributeType type, String newValue,
			MReqAttributeTypeTableModel model, int row)
	{
		super();
		this.type = type;
		this.newValue = newValue;
		// Captured at construction, so build the action before the description changes, or undo
		// would restore the new text.
		this.oldValue = type.getDsc();
		this.model = model;
		this.row = row;
		
		String sRow = row + "";
		name = MStringsX.getString("MAttrTypeSetDsc.Name", new String[] { sRow });
	}
	
	public void
	execute()
	{
		type.setDsc(newValue);
		// The type object is changed directly, and this event is what makes the table redraw the
		// row.
		model.fireTableRowsUpdated(row, row);
	}
		
	public void
	undo()
	{
		type.setDsc(oldValue);
		model.fireTableRowsUpdated(row, row);
	}
}
