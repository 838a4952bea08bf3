package m.req;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Таблица атрибутов требования: значение каждой строки
 * редактируется редактором типа её атрибута
 */
public class MReqAttrTable extends JTable {

	public MReqAttrTable(MReqAttrTableModel model) {
		super(model);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int col) {
		if (col == 1)
			return ((MReqAttrTableModel) getModel()).getAttribute(row).getAttrType().getEditor();
		else
			return super.getCellEditor(row, col);
	}
}
