package m.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.Icon;

/**
 * Составная иконка: иконки рисуются в строку слева направо.
 */
public class MComplexLineIcon implements Icon {

	/**
	 * Иконки в порядке рисования.
	 */
	private ArrayList<Icon> icons = new ArrayList<Icon>();

	/**
	 * Добавление иконки в конец строки.
	 * @param icon иконка.
	 */
	public void addIcon(Icon icon) {
		icons.add(icon);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int h = getIconHeight();
		for (Icon icon : icons) {
			int w = Math.max(0, icon.getIconWidth());
			if (w > 0) {
				// По вертикали - по центру строки
				icon.paintIcon(c, g, x, y + (h - icon.getIconHeight()) / 2);
			}
			x += w;
		}
	}

	/**
	 * @return сумма ширин иконок.
	 */
	@Override
	public int getIconWidth() {
		int w = 0;
		for (Icon icon : icons) {
			w += Math.max(0, icon.getIconWidth());
		}
		return w;
	}

	/**
	 * @return наибольшая высота иконок, не меньше обычной высоты значка (16),
	 * чтобы строка дерева без значков и без названия не сжималась до нуля.
	 */
	@Override
	public int getIconHeight() {
		int h = 16;
		for (Icon icon : icons) {
			h = Math.max(h, icon.getIconHeight());
		}
		return h;
	}
}
