/*
 * Edits a date cell with an MDateField limited to a hundred years either side of the editor's
 * construction time, and stops editing when that field loses focus.
 */
package m.table;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import m.utils.MDateField;

/**
 * class MDateCellEditor
 * 
 * Поле выбора даты (реализация AbstractCellEditor)
 * 
 */
public class MDateCellEditor extends AbstractCellEditor implements TableCellEditor{
	MDateField field=null;
	
	public MDateCellEditor() {
		super();
		Calendar calendar=null;
		calendar=Calendar.getInstance();
		Date initDate,earliestDate,latestDate;
		initDate=calendar.getTime();
		// The same calendar is shifted in place, back 100 years and then forward 200 from there,
		// so from year Y the range runs from Y-100 to Y+100.
		calendar.add(Calendar.YEAR, -100);
		earliestDate=calendar.getTime();
		calendar.add(Calendar.YEAR, 200);
		latestDate=calendar.getTime();
		field=new MDateField(initDate, earliestDate, latestDate);
		field.addFocusListener(new FieldFocusListener());
	}

	@Override
	public Object getCellEditorValue() {
		return field.getValue();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Values must be java.sql.Date or null; any other type fails this cast.
		field.setValue((java.sql.Date)value);
		return field;
	}
	
	private class FieldFocusListener implements FocusListener{
		public void focusGained(FocusEvent event) {
			System.out.println("MDateCellEditor.FieldFocusListener.focusGained");
		}
		public void focusLost(FocusEvent event) {
			System.out.println("MDateCellEditor.FieldFocusListener.focusLost");
			// Every focus loss commits the edit, temporary ones included, unlike DateCellEditor.
			stopCellEditing();
		}	
	}

}
