package m.icon;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Утилиты для работы с иконками: каталог картинок и загрузка из него.
 */
public class MIconUtils {

	/**
	 * Каталог с картинками (null - текущий каталог).
	 */
	private static String iconPath = null;

	/**
	 * Установка каталога с картинками.
	 * @param path путь до каталога с картинками.
	 */
	public static void setIconPath(String path) {
		iconPath = path;
	}

	/**
	 * Файл картинки: относительное имя берётся от каталога картинок.
	 * @param fileName имя файла.
	 * @return файл картинки.
	 */
	static File getFile(String fileName) {
		File f = new File(fileName);
		return f.isAbsolute() ? f : new File(iconPath, fileName);
	}

	/**
	 * Загрузка картинки из каталога картинок.
	 * @param fileName имя файла картинки.
	 * @return иконка или null, если файла нет.
	 */
	public static ImageIcon getImageIcon(String fileName) {
		File f = getFile(fileName);
		return f.isFile() ? new ImageIcon(f.getPath()) : null;
	}
}
