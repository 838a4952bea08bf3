package m.table;

import javax.swing.CellEditor;
import javax.swing.JTable;

public class MTableUtil {

	/** stop editing and go to the default editing mode (selected) **/
	public static void stopEditing(JTable table) {
		if (table != null) {
			int row = table.getEditingRow();
			int col = table.getEditingColumn();

			CellEditor ce = table.getCellEditor();
			if (ce != null) {
				ce.stopCellEditing();
			}
			table.changeSelection(row, col, false, false);
		}
	}

	/** cancel editing and go to the default editing mode (selected) **/
	public static void cancelEditing(JTable table) {
		if (table != null) {
			int row = table.getEditingRow();
			int col = table.getEditingColumn();
		
			CellEditor ce = table.getCellEditor();
			if (ce != null) {
				ce.cancelCellEditing();
			}
			table.changeSelection(row, col, false, false);
		}
	}
}
