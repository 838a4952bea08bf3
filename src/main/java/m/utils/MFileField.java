package m.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import m.log.MLog;
import m.strings.MStringsX;

/**
 * Поле считывания имени файла и кнопка его выбора.
 * 
 */
public class MFileField extends JPanel {
	private static final long serialVersionUID = 218290969294175926L;

	/** Поле для отображения имени файла. */
	private JTextField tfFileName = null;
	/** Кнопка вызова диалога выбора файла. */
	private JButton bDialog = null;
	/** Файл, полученный от диалога или введённый в поле */
	private File file = null;

	/** Заголовок окна диалога */
	private String dialogTytle = null;

	/** Фильтр для файлов. */
	private FileFilter fileFilter = null;

	/**
	 * Конструктор.
	 */
	public MFileField() {
		this.setLayout(new GridBagLayout());
		create();
	}

	/**
	 * Задать заголовок окна диалога.
	 * @param tytle заголовок.
	 */
	public void setDialogTytle(String tytle) {
		dialogTytle = tytle;
	}

	/**
	 * Сконструировать.
	 */
	private void create() {
		// Changes the shared GBC defaults for every later createGBC call in the program: no insets
		// and 2-pixel internal padding.
		GBC.setDefaultInsets(0);
		GBC.setDefaultIpad(2, 2);
		tfFileName = new JTextField();
		this.add(tfFileName, GBC.createGBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));

		bDialog = new JButton(new ShowDialogAction());
		tfFileName.setLayout(new GridBagLayout());
		// No fill and zero weight keep the button at its preferred size; the text field takes the
		// extra width.
		this.add(bDialog, GBC.createGBC(1, 0).setFill(GridBagConstraints.NONE).setWeight(0, 0));
	}

	/**
	 * Задать файл.
	 * @param file файл.
	 */
	public void setFile(File file) {
		this.file = file;
		// Requires a non-null file; the text field shows its path, which getFile later reads back.
		this.tfFileName.setText(file.getPath());
	}

	/**
	 * Получить файл.
	 * @return файл.
	 */
	public File getFile() {
		String s = tfFileName.getText();
		// Empty text yields null; any other text becomes a File, whether or not it exists.
		file = s.length() > 0 ? new File(s) : null;
		return file;
	}

	/**
	 * Задать фильтр для файлов.
	 * @param filter фильтр для файлов.
	 */
	public void setFileFilter(FileFilter filter) {
		this.fileFilter = filter;
	}

	/**
	 * Обработчик для кнопки вызова диалога.
	 */
	private class ShowDialogAction extends AbstractAction {
		private static final long serialVersionUID = -4599742821005659162L;

		/** Конструктор */
		public ShowDialogAction() {
			putValue(AbstractAction.NAME, "...");
			putValue(AbstractAction.SHORT_DESCRIPTION, MStringsX.getString("MFileField.Button.Dsc"));
		}

		public void actionPerformed(ActionEvent event) {
			if( MLog.getLevel() >= 2 ) {
				MLog.d_start("ShowDialogAction", "actionPerformed");
			}
			try {
			JFileChooser fileChooser = new JFileChooser();
			if (MFileField.this.fileFilter != null) {
				// Applied only when set; otherwise the chooser keeps its default filter.
				fileChooser.setFileFilter(fileFilter);
			}
			if (MFileField.this.file != null) {
				// Starts in the folder of the current file with that file selected, otherwise in
				// the working directory.
				fileChooser.setCurrentDirectory(MFileField.this.file.getParentFile());
				fileChooser.setSelectedFile(MFileField.this.file);
			} else {
				fileChooser.setCurrentDirectory(new File("."));
			}

			// No owner window; the approve button shows dialogTytle.
			int result = fileChooser.showDialog(null, MFileField.this.dialogTytle);

			if( result == JFileChooser.APPROVE_OPTION ) {
				// Goes through setFile, so both the field and the stored file are updated.
				setFile(fileChooser.getSelectedFile());
			}
			} finally {
				if( MLog.getLevel() >= 2 ) {
					MLog.d_stop("ShowDialogAction", "actionPerformed");
				}
			}
		}
	}
}
