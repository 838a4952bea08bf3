package m.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Операции с файлами
 */
public class MFileUtil {

	/**
	 * Скопировать файл (ничего не делает, если это один и тот же файл)
	 * @param src исходный файл
	 * @param dst файл назначения
	 */
	public static void copy(File src, File dst) throws IOException {
		if (src.getCanonicalFile().equals(dst.getCanonicalFile())) return;
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
