package m.utils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class MRectangleUtil {

	/**
	 * @param w ширина формы
	 * @param h высота формы
	 * @return прямоугольник формы по центру экрана
	 */
	public static Rectangle centreForm(int w, int h) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		return new Rectangle((d.width - w) / 2, (d.height - h) / 2, w, h);
	}
}
