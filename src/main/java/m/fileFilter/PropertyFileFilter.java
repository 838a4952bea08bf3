/*
 * Swing chooser filter that accepts directories, so the user can still navigate, and files ending
 * in .properties in any letter case.
 */
package m.fileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Фильтр выбора файлов: файлы свойств
 */
public class PropertyFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		String n = f.getName().toLowerCase();
		return f.isDirectory() || n.endsWith(".properties");
	}

	@Override
	public String getDescription() {
		return "Файлы свойств (*.properties)";
	}
}
