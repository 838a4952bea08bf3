package m.req.link;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Отображение списка связей: связи, требование которых изменилось
 * (статус rlsReqChanged), выделяются красным полужирным шрифтом
 */
public class MReqLinkTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		MReqLink link = ((MReqLinkModel) table.getModel()).getLink(table.convertRowIndexToModel(row));
		boolean changed = link.getStatus() == MReqLink.ReqLinkStatus.rlsReqChanged;
		// цвет без выделения задаётся до вызова super, иначе он останется для других строк
		setForeground(changed ? Color.RED : null);
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (changed) setFont(getFont().deriveFont(Font.BOLD));
		return this;
	}
}
