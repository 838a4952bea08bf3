/*
 * A JTable that edits column 1, the icon column of MReqTypeTM, with one shared MIconCellEditor.
 * Every other column uses JTable's default editor lookup.
 */
package m.req.type;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import m.icon.MIconCellEditor;
import m.strings.MStringsX;

public class MReqTypeTable extends JTable
{
	private MIconCellEditor iconEditor	= null;
	
	public MReqTypeTable()
	{
		super();
		create();
	}
	
	public MReqTypeTable(TableModel model)
	{
		super(model);
		create();
	}
	
	private void create()
	{
		// One editor instance is created per table and reused for every row of the icon column.
		iconEditor = new MIconCellEditor(this, MStringsX.getString("open"));
	}

	public TableCellEditor getCellEditor(int row, int col)
	{
		if (col == 1)
			return iconEditor;
		else 
			return super.getCellEditor(row, col);
	}
	
}
