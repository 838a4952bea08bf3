package m.icon;

import java.awt.Component;
import java.io.File;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import m.log.MLog;

/**
 * Редактор ячейки с иконкой (MIcon): по нажатию открывается выбор файла картинки.
 */
@SuppressWarnings("serial")
public class MIconCellEditor extends AbstractCellEditor implements TableCellEditor {

	/**
	 * Окно-владелец диалога выбора файла (таблица или панель).
	 */
	private Component owner = null;

	/**
	 * Надпись на кнопке подтверждения выбора файла.
	 */
	private String approveText = null;

	/**
	 * Кнопка - компонент редактора.
	 */
	private JButton button = new JButton();

	/**
	 * Текущее значение ячейки.
	 */
	private MIcon icon = null;

	/**
	 * Конструктор.
	 * @param owner владелец диалога выбора файла.
	 * @param approveText надпись на кнопке подтверждения.
	 */
	public MIconCellEditor(Component owner, String approveText) {
		this.owner = owner;
		this.approveText = approveText;
		button.setBorderPainted(false);
		button.addActionListener(e -> chooseFile());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		icon = value instanceof MIcon ? (MIcon) value : null;
		button.setIcon(icon);
		return button;
	}

	@Override
	public Object getCellEditorValue() {
		return icon;
	}

	/**
	 * Выбор файла картинки. Файл из каталога картинок запоминается по имени, иначе - по полному пути.
	 */
	private void chooseFile() {
		if (MLog.getLevel() >= 2) {
			MLog.d_start("MIconCellEditor", "chooseFile");
		}
		try {
			File f = (icon != null) ? MIconUtils.getFile(icon.getFileName()) : MIconUtils.getFile(".");
			JFileChooser fc = new JFileChooser(f);
			if (fc.showDialog(owner, approveText) != JFileChooser.APPROVE_OPTION) {
				fireEditingCanceled();
				return;
			}
			File sel = fc.getSelectedFile();
			String name = sel.getName();
			if (!MIconUtils.getFile(name).toPath().toAbsolutePath().normalize()
					.equals(sel.toPath().toAbsolutePath().normalize())) {
				name = sel.getAbsolutePath();
			}
			icon = new MIcon(name);
			fireEditingStopped();
		} finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop("MIconCellEditor", "chooseFile");
			}
		}
	}
}
