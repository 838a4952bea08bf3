/*
 * Undoable append of a list value to the value table model, selecting the new row in a view that
 * may be sorted. The model index is fixed at construction as the current row count.
 */
package m.req.attribute;

import javax.swing.JTable;

import m.action.MAction;
import m.strings.MStringsX;
import m.table.MTableUtil;

public class MAAttrValueAdd extends MAction
{

	private JTable tValues = null;
	private MReqAttributeTypeListValueTM mValues = null;
	private MReqAttributeTypeListValue val = null;
	private int row = -1;

	public
	MAAttrValueAdd(JTable tValues, 
			MReqAttributeTypeListValueTM mValues,
			MReqAttributeTypeListValue val)
	{
		super();
		this.tValues = tValues;
		this.mValues = mValues;
		this.val = val;

		// Example: with 3 values present, the new value gets model row 3.
		row = mValues.getRowCount();
		name = MStringsX.getString("MAAttrValueAdd.Name", new String[] { row+""} );
	}

	@Override
	public void
	execute()
	{
		mValues.addValue(val);
		MTableUtil.stopEditing(tValues);
		tValues.changeSelection(tValues.convertRowIndexToView(row), 0, false, false);
		tValues.grabFocus();
	}

	@Override
	public void
	undo()
	{
		MTableUtil.stopEditing(tValues);
		// Converted before the delete, while model row row still exists in the view.
		int r = tValues.convertRowIndexToView(row);
		mValues.deleteValue(row);
		// Clamp to the last remaining row: if r was 2 and 2 rows remain, row 1 is selected; an
		// emptied table gives -1.
		if( r > mValues.getRowCount() - 1 )
			r = mValues.getRowCount() - 1;
		tValues.changeSelection(r, 0, false, false);
		tValues.grabFocus();
	}
}
