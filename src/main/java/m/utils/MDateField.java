/*
 * Date input component that wraps one date spinner bounded by the given earliest and latest dates.
 * It exposes the spinner's value and the spinner itself, and passes focus listeners on to it.
 */
package m.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Компонент для ввода даты.
 * 
 */
public class MDateField extends JComponent {

	JSpinner spinner = null;

	/**
	 * Конструктор.
	 */
	public MDateField(Date initDate, Date earliestDate, Date latestDate) {

		// Компонент
		Calendar.getInstance(new Locale("ru"));
		// Calendar.ERA is the field the spinner steps by.
		SpinnerDateModel model = new SpinnerDateModel(initDate, earliestDate, latestDate, Calendar.ERA);
		spinner = new JSpinner(model);

		JSpinner.DateEditor editor = new JSpinner.DateEditor(spinner, "dd.MM.yyyy");
		spinner.setEditor(editor);

		this.setLayout(new GridBagLayout());
		this.add(spinner, GBC.createGBC(0, 0).setWeight(100, 100).setFill(GridBagConstraints.BOTH).setInsets(0));
	}

	public Date getValue() {
		return (Date) spinner.getValue();
	}

	public void setValue(Date v) {
		if (v != null) {
			spinner.setValue(v);
		} else {
			// A null value sets the spinner to the current date instead.
			spinner.setValue(new Date());
		}
	}

	public JSpinner getSpinner() {
		return spinner;
	}

	public void addFocusListener(FocusListener l) {
		super.addFocusListener(l);
		// Also registers the listener on the spinner, since focus goes to the spinner rather than
		// to this wrapper.
		spinner.addFocusListener(l);
	}
}
