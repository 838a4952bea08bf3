package m.icon;

import javax.swing.ImageIcon;

/**
 * Иконка, помнящая имя своего файла (сохраняется в XML).
 */
@SuppressWarnings("serial")
public class MIcon extends ImageIcon {

	/**
	 * Имя файла: относительно каталога картинок или абсолютное.
	 */
	private String fileName = null;

	/**
	 * Загрузка иконки из файла.
	 * @param fileName имя файла: относительно каталога картинок (MIconUtils) или абсолютное.
	 */
	public MIcon(String fileName) {
		super(MIconUtils.getFile(fileName).getPath());
		this.fileName = fileName;
	}

	/**
	 * @return имя файла иконки, как оно было задано.
	 */
	public String getFileName() {
		return fileName;
	}
}
