/*
 * Swing chooser filter that accepts directories and files ending in .xml in any case; the Req
 * filters change only its description.
 */
package m.fileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Фильтр выбора файлов: файлы XML
 */
public class XMLFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		String n = f.getName().toLowerCase();
		return f.isDirectory() || n.endsWith(".xml");
	}

	@Override
	public String getDescription() {
		return "Файлы XML (*.xml)";
	}
}
