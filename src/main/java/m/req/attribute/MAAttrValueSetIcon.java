/*
 * Undoable change of a list value's icon. The icon in place when the action is built is kept for
 * undo, and each direction fires an update for row row so the table repaints it.
 */
package m.req.attribute;

import m.action.MAction;
import m.icon.MIcon;
import m.strings.MStringsX;

public class MAAttrValueSetIcon extends MAction
{
	
	private MReqAttributeTypeListValue value = null;
	private MIcon oldValue = null;
	private MIcon newValue = null;
	private MReqAttributeTypeListValueTM model = null;
	private int row = -1;

	public
	MAAttrValueSetIcon(MReqAttributeTypeListValue value, MIcon newValue,
			MReqAttributeTypeListValueTM model, int row)
	{
		super();
		this.value = value;
		this.newValue = newValue;
		// Captured at construction; the action must exist before the icon is replaced.
		this.oldValue = value.getIcon();
		this.model = model;
		this.row = row;
		name = MStringsX.getString("MAAttrValueSetIcon.Name", new String[] { row+""} );
	}
	
	@Override
	public void
	execute()
	{
		value.setIcon(newValue);
		model.fireTableRowsUpdated(row, row);
	}
	
	@Override
	public void
	undo()
	{
		value.setIcon(oldValue);
		model.fireTableRowsUpdated(row, row);
	}
}
