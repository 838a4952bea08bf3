/*
 * A Properties object bound to one file, read and written as UTF-8 through a Reader and Writer
 * rather than the ISO-8859-1 byte streams that Properties uses. load and save wrap any IOException
 * in the application's own checked exceptions.
 */
package m.properties;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import m.exceptions.M_PROPERIES_NOT_SAVED;
import m.exceptions.M_PROPETIES_NOT_LOADED;

/**
 * Настройки, связанные с файлом (кодировка UTF-8)
 */
public class MProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private File file;

	public MProperties(File file) {
		this.file = file;
	}

	public void load() throws M_PROPETIES_NOT_LOADED {
		try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			// load(Reader) adds to the existing entries, so keys missing from the file keep any
			// value already set.
			load(r);
		} catch (IOException e) {
			throw new M_PROPETIES_NOT_LOADED(e);
		}
	}

	public void save() throws M_PROPERIES_NOT_SAVED {
		try (Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			// A null comment writes no comment line, only the timestamp line that store always
			// adds.
			store(w, null);
		} catch (IOException e) {
			throw new M_PROPERIES_NOT_SAVED(e);
		}
	}
}
