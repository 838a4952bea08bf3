package m.utils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import m.log.MLog;
import m.message.MMessageX;

/**
 * Класс для открытия файла документа в associated приложении.
 */
public class ShowDocument {

	/**
	 * Запускает приложение для просмотра документа fileName в директории path.
	 *
	 * @param path Директория.
	 * @param fileName Имя файла.
	 * @throws IOException Если приложение не найдено.
	 */
	public static void show(String path, String fileName) throws IOException {
		if (MLog.getLevel() >= 2) {
			MLog.d_start(ShowDocument.class.getSimpleName(), "show");
		} // if

		try {
			File file = new File(fileName);
			// An absolute fileName is used as is, and path is then ignored.
			if (!file.isAbsolute()) {
				file = new File(path, fileName);
			} // if
			MMessageX.showMessage("Открываем документ:" + file.getPath());
			// Throws IOException when no application can open the file; the stop log in finally
			// still runs.
			Desktop.getDesktop().open(file);
		} // try
		finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop(ShowDocument.class.getSimpleName(), "show");
			} // if
		} // finally
	} // show

} // ShowDocument
