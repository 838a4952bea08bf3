/*
 * Undoable removal of one list value, given by its view row. The constructor converts that view
 * row to a model row and keeps the value object, so undo can insert it again at the same model
 * position and reselect the original view row.
 */
package m.req.attribute;

import javax.swing.JTable;

import m.action.MAction;
import m.strings.MStringsX;
import m.table.MTableUtil;

public class MAAttrValueDelete extends MAction
{

	private MReqAttributeTypeListValueTM mValues = null;
	private JTable tValues = null;
	private int selectedRow = -1;
	private int modelRow = -1;
	private MReqAttributeTypeListValue value = null;
	
	public
	MAAttrValueDelete(JTable table, MReqAttributeTypeListValueTM model, int row)
	{
		super();
		tValues = table;
		mValues = model;
		selectedRow = row;
		// Converted once, while the row is still present; execute and undo both reuse this model
		// index.
		modelRow = tValues.convertRowIndexToModel(selectedRow);
		value = mValues.getData()[modelRow];
		name = MStringsX.getString("MAAttrValueDelete.Name", new String[] { row+"" });
	}
	
	@Override
	public void
	execute()
	{
		MTableUtil.stopEditing(tValues);
		mValues.deleteValue(modelRow);
		int sr = selectedRow;
		// Example: removing view row 4 of 5 leaves 4 rows, so the selection falls back to row 3.
		if( sr > mValues.getRowCount() - 1 )
			sr = mValues.getRowCount() - 1;
		tValues.changeSelection(sr, 0, false, false);
		tValues.grabFocus();
	}

	@Override
	public void
	undo()
	{
		MTableUtil.stopEditing(tValues);
		mValues.insertValue(value, modelRow);
		tValues.changeSelection(selectedRow, 0, false, false);
		tValues.grabFocus();
	}


}
