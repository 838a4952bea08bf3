/*
 * Sends the shared log stream to a UTF-8 file opened for appending with auto-flush; if the file
 * cannot be opened, the error goes to the current stream, which stays in use.
 */
package m.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Лог в файл (дописывает в конец файла)
 */
public class MLogO extends MLog {

	public static void createLog(File file) {
		try {
			out = new PrintStream(new FileOutputStream(file, true), true, StandardCharsets.UTF_8);
		} catch (FileNotFoundException e) {
			d_error("MLogO", "createLog", e);
		}
	}
}
