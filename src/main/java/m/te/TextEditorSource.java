/*
 * Modal dialog for editing source text: a caller passes text to edit, which blocks while the
 * dialog is shown, then reads getResult and getText once it returns. The Save button sets the
 * result flag and hides the dialog, while the close button only hides it, so the caller then sees
 * false.
 */
package m.te;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import m.log.MLog;
import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.MCloseButton;

/**
 * Текстовый редактор кода.
 *
 */
public class TextEditorSource extends JDialog {

	/**
	 * Поле ввода кода.
	 */
	private JTextArea ta = null;

	/**
	 * Результат работы - true - сохранить, false - закрыть.
	 */
	private boolean result = false;

	/**
	 * Формирование компоновки текстового редактора кода.
	 */
	private void construct() {
		Container con = this.getContentPane();
		con.setLayout(new GridBagLayout());
		// Changes the shared GBC default before the createGBC calls below, so each cell here gets
		// a 3-pixel margin; later createGBC calls elsewhere inherit it as well.
		GBC.setDefaultInsets(3);

		this.ta = new JTextArea();
		ta.setFont(ta.getFont().deriveFont(Font.BOLD, 14));
		JScrollPane sp = new JScrollPane(this.ta);
		// Weights of 100 in both directions with fill BOTH let the scroll pane take all spare
		// space when the dialog is resized.
		con.add(sp, GBC.createGBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100, 100));

		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		JButton bSave = new JButton(new SaveAction());
		p.add(bSave, GBC.createGBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		p.add(new MCloseButton(this), GBC.createGBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		// A y weight of 0 keeps the button row at its preferred height; both buttons have equal x
		// weight, so they split the width evenly.
		con.add(p, GBC.createGBC(0, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
	}

	/**
	 * Сформировать редактор.
	 * @param text исходный текст.
	 */
	public void edit(String text) {
		if( MLog.getLevel() >= 2 ) {
			MLog.d_start("TextEditorSource", "edit");
		}
		try {
		// Reset on each call so that a save in an earlier session is not reported after a later
		// close.
		this.result = false;
		this.ta.setText(text);
		// Puts the caret at the start so the view opens at the first line.
		this.ta.setCaretPosition(0);
		// The dialog is modal, so this call returns only after save or the close button hides it.
		this.setVisible(true);
		} finally {
			if( MLog.getLevel() >= 2 ) {
				MLog.d_stop("TextEditorSource", "edit");
			}
		}
	}

	/**
	 * Получить результат работы.
	 * @return true - сохранить, false - закрыть.
	 */
	public boolean getResult() {
		return this.result;
	}

	/**
	 * Получить отредактированный текст.
	 * @return текст.
	 */
	public String getText() {
		return this.ta.getText();
	}

	/**
	 * Конструктор.
	 */
	public TextEditorSource() {
		int x = 500;
		int y = 100;
		int w = 400;
		int h = 400;

		this.setBounds(x, y, w, h);
		this.setModal(true);
		this.setTitle(MStringsX.getString("TextEditorSource.Title"));

		construct();
	}

	/**
	 * Обработка сохранения данных.
	 */
	private void save() {
		if( MLog.getLevel() >= 2 ) {
			MLog.d_start("TextEditorSource", "save");
		}
		try {
		// Set before hiding, because hiding the modal dialog resumes edit and the caller may read
		// getResult at once.
		this.result = true;
		this.setVisible(false);
		} finally {
			if( MLog.getLevel() >= 2 ) {
				MLog.d_stop("TextEditorSource", "save");
			}
		}
	}

	/**
	 * Обработчик кнопки Сохранить.
	 */
	private class SaveAction extends AbstractAction {
		public SaveAction() {
			putValue(Action.NAME, MStringsX.getString("Save"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("Save"));
		}

		public void actionPerformed(ActionEvent event) {
			if( MLog.getLevel() >= 2 ) {
				MLog.d_start("SaveAction", "actionPerformed");
			}
			try {
			save();
			} finally {
				if( MLog.getLevel() >= 2 ) {
					MLog.d_stop("SaveAction", "actionPerformed");
				}
			}
		}
	}
}
