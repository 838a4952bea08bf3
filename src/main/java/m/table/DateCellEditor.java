/*
 * Edits a date cell with a JSpinner that steps by day, and ends editing when the spinner's text
 * field loses focus for good.
 */
package m.table;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.table.TableCellEditor;

public class DateCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	private JSpinner editor=null;
	
	public DateCellEditor() {
		super();
		// The model starts at the epoch with no lower or upper bound; the real start value is set
		// for each cell in getTableCellEditorComponent.
		SpinnerDateModel model=new SpinnerDateModel(new Date(0),null,null,Calendar.DAY_OF_MONTH);
		this.editor=new JSpinner(model);
		JSpinner.DateEditor date_editor=(JSpinner.DateEditor) this.editor.getEditor();
		date_editor.getTextField().addFocusListener(new EditorFocusListener());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		if (value!=null){
			this.editor.setValue((Date)value);
		} else {
			this.editor.setValue(new java.util.Date());
		}
		return this.editor;
	}

	@Override
	public Object getCellEditorValue() {
		return this.editor.getValue();
	}
	
	private class EditorFocusListener implements FocusListener {
		public void focusGained(FocusEvent event) {}
		public void focusLost(FocusEvent event) {
			// Temporary focus loss, such as a window being deactivated, keeps the edit open.
			if (!event.isTemporary()) {
				stopCellEditing();
			}
		}
	}

}
