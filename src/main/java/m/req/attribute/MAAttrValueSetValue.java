/*
 * Undoable edit of a list value's value text. The previous text is captured at construction, and
 * execute and undo write the new text or the old one and then fire an update for row row.
 */
package m.req.attribute;

import m.action.MAction;
import m.strings.MStringsX;

public class MAAttrValueSetValue extends MAction
{
	
	private MReqAttributeTypeListValue value = null;
	private String oldValue = null;
	private String newValue = null;
	private MReqAttributeTypeListValueTM model = null;
	private int row = -1;

	public
	MAAttrValueSetValue(MReqAttributeTypeListValue value, String newValue,
			MReqAttributeTypeListValueTM model, int row)
	{
		super();
		this.value = value;
		this.newValue = newValue;
		// Read at construction, so build the action before the value changes.
		this.oldValue = value.getValue();
		this.model = model;
		this.row = row;
		name = MStringsX.getString("MAAttrValueSetValue.Name", new String[] { row+""} );
	}
	
	@Override
	public void
	execute()
	{
		value.setValue(newValue);
		model.fireTableRowsUpdated(row, row);
	}
	
	@Override
	public void
	undo()
	{
		value.setValue(oldValue);
		model.fireTableRowsUpdated(row, row);
	}
	
}
