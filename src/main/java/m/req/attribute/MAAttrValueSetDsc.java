/*
 * Undoable edit of a list value's description. The previous text is captured at construction, and
 * execute and undo write the new text or the old one and then fire a row update so the table
 * redraws.
 */
package m.req.attribute;

import m.action.MAction;
import m.strings.MStringsX;

public class MAAttrValueSetDsc extends MAction
{
	
	private MReqAttributeTypeListValue value = null;
	private String oldValue = null;
	private String newValue = null; 
	private MReqAttributeTypeListValueTM model = null;
	private int row = -1;

	public
	MAAttrValueSetDsc(MReqAttributeTypeListValue value, String newValue,
			MReqAttributeTypeListValueTM model, int row)
	{
		super();
		this.value = value;
		this.newValue = newValue;
		// Read now, so create the action before the description is changed.
		this.oldValue = value.getDsc();
		this.model = model;
		this.row = row;
		name = MStringsX.getString("MAAttrValueSetDsc.Name", new String[] { row+""} );
	}
	
	@Override
	public void
	execute()
	{
		value.setDsc(newValue);
		model.fireTableRowsUpdated(row, row);
	}
	
	@Override
	public void
	undo()
	{
		value.setDsc(oldValue);
		model.fireTableRowsUpdated(row, row);
	}
}
