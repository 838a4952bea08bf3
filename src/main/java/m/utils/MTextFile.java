package m.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Запись текстовых файлов
 */
public class MTextFile {

	/**
	 * Записать строку в файл в кодировке UTF-8
	 * @param file файл
	 * @param text текст
	 */
	public static void writeFile(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
