/*
 * Swing chooser filter that accepts directories, so the user can still navigate, and files ending
 * in .html or .htm in any letter case.
 */
package m.fileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Фильтр выбора файлов: файлы HTML
 */
public class HTMLFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		String n = f.getName().toLowerCase();
		return f.isDirectory() || n.endsWith(".html") || n.endsWith(".htm");
	}

	@Override
	public String getDescription() {
		return "Файлы HTML (*.html, *.htm)";
	}
}
