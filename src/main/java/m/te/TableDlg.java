/*
 * Modal dialog that asks for row and column counts, records whether OK closed it, and builds an
 * HTML table of that size. The caller shows it, checks succeeded(), then calls generateHTML(); the
 * constructor does not use doc.
 */
package m.te;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.MCloseButton;

/**
 * Диалог вставки таблицы: число строк и столбцов.
 */
@SuppressWarnings("serial")
public class TableDlg extends JDialog {

	/**
	 * Число строк.
	 */
	private JSpinner spRows = new JSpinner(new SpinnerNumberModel(2, 1, 100, 1));

	/**
	 * Число столбцов.
	 */
	private JSpinner spCols = new JSpinner(new SpinnerNumberModel(2, 1, 100, 1));

	/**
	 * true - нажата кнопка OK.
	 */
	private boolean bResult = false;

	/**
	 * Конструктор модального диалога.
	 * @param owner окно-владелец (может быть null).
	 * @param doc документ, в который вставляется таблица.
	 */
	public TableDlg(Frame owner, MHTMLDocument doc) {
		// Passing true makes the dialog modal, so showing it blocks the caller until the dialog is
		// hidden.
		super(owner, true);
		Container con = getContentPane();
		con.setLayout(new GridBagLayout());
		con.add(new JLabel(MStringsX.getString("TableDlg.Rows")), GBC.createGBC(0, 0).setInsets(3));
		con.add(spRows, GBC.createGBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setInsets(3));
		con.add(new JLabel(MStringsX.getString("TableDlg.Cols")), GBC.createGBC(0, 1).setInsets(3));
		con.add(spCols, GBC.createGBC(1, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setInsets(3));
		JButton bOk = new JButton(MStringsX.getString("OK"));
		// Only this handler sets the flag, so succeeded() is true only when OK closed the dialog.
		bOk.addActionListener(e -> {
			bResult = true;
			setVisible(false);
		});
		con.add(bOk, GBC.createGBC(0, 2).setFill(GridBagConstraints.HORIZONTAL).setInsets(3));
		con.add(new MCloseButton(this), GBC.createGBC(1, 2).setFill(GridBagConstraints.HORIZONTAL).setInsets(3));
		// Makes OK the root pane's default button, so Enter activates it.
		getRootPane().setDefaultButton(bOk);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * @return true, если пользователь подтвердил вставку.
	 */
	public boolean succeeded() {
		return bResult;
	}

	/**
	 * @return HTML текст таблицы с пустыми ячейками.
	 */
	public String generateHTML() {
		// Both spinner models hold Integers from 1 to 100, so the casts hold. For example, 2 rows
		// and 3 columns give two <tr> of three cells, each cell holding &nbsp;.
		int rows = (Integer) spRows.getValue();
		int cols = (Integer) spCols.getValue();
		StringBuilder sb = new StringBuilder("<table border=\"1\">");
		for (int r = 0; r < rows; r++) {
			sb.append("<tr>");
			for (int c = 0; c < cols; c++) {
				sb.append("<td>&nbsp;</td>");
			}
			sb.append("</tr>");
		}
		return sb.append("</table>").toString();
	}
}
