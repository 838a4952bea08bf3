/*
 * Swing panel with a text field for a file path and a small button that opens a file chooser. The
 * chosen file is stored and its path is shown in the field. getFile rebuilds the file from the
 * field text, so a path typed by hand takes effect.
 */
package m.utils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import m.strings.MStringsX;

/**
 * Панель выбора файла.
 *
 */
public class MFileChoosePanel extends JPanel {

	/**
	 * Содержимое.
	 */
	protected JTextField tf = null;

	/**
	 * Кнопка.
	 */
	protected JButton b = null;

	/**
	 * Файл.
	 */
	protected File file = null;

	/**
	 * Конструктор панели.
	 */
	public MFileChoosePanel() {
		construct();
	}

	/**
	 * Создание содержимого панели.
	 */
	protected void construct() {
		setLayout(new GridBagLayout());

		tf = new JTextField(15);
		add(tf, GBC.createGBC(0, 0).setInsets(1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));

		b = new JButton(new bAction());
		b.setPreferredSize(new Dimension(18, 18));
		// Insets are set explicitly so the layout does not depend on the shared GBC defaults; fill
		// NONE keeps the button at its 18 by 18 preferred size.
		add(b, GBC.createGBC(1, 0).setInsets(1).setFill(GridBagConstraints.NONE));
	}

	/**
	 * Обработчик нажатия на кнопку.
	 */
	protected class bAction extends AbstractAction {
		/**
		 * Конструктор обработчика.
		 */
		public bAction() {
			putValue(AbstractAction.NAME, "...");
		}

		public void actionPerformed(ActionEvent event) {
			JFileChooser fileChooser = new JFileChooser();
			if (MFileChoosePanel.this.file != null) {
				// The chooser opens in the stored file's folder with that file preselected, or in
				// the working directory when no file is stored.
				fileChooser.setCurrentDirectory(MFileChoosePanel.this.file.getParentFile());
				fileChooser.setSelectedFile(MFileChoosePanel.this.file);
			} else {
				fileChooser.setCurrentDirectory(new File("."));
			}

			int result = fileChooser.showDialog(null, MStringsX.getString("open"));

			// Cancelling leaves the stored file and the field unchanged.
			if( result == JFileChooser.APPROVE_OPTION ) {
				MFileChoosePanel.this.file = fileChooser.getSelectedFile();
				showFile();
			}
		}
	}

	/**
	 * Показать путь к файлу.
	 */
	protected void showFile() {
		this.tf.setText(this.file.getPath());
	}

	/**
	 * Получить файл.
	 * @return файл.
	 */
	public File getFile() {
		this.file = new File(this.tf.getText());
		return this.file;
	}

	/**
	 * Задать файл.
	 * @param file файл.
	 */
	public void setFile(File file) {
		// The file must not be null, since showFile reads its path.
		this.file = file;
		showFile();
	}
}
