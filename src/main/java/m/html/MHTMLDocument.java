package m.html;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import m.exceptions.M_FILE_IS_NULL;
import m.log.MLog;
import m.message.MMessageX;
import m.utils.MTextFile;

/**
 * Простой построитель текста HTML-документа
 */
public class MHTMLDocument {
	/** Части атрибута content тега META Content-Type */
	private StringBuilder content = new StringBuilder();
	/** Строки заголовка HEAD */
	private ArrayList<String> head = new ArrayList<String>();
	private String body = "";
	/** Переводить строку после элементов документа */
	private boolean lineFeed = false;

	public void setLineFeed(boolean lineFeed) {
		this.lineFeed = lineFeed;
	}

	/**
	 * Добавить часть в content тега META (части разделяются "; ")
	 * @param s например "text/html" или "charset=UTF-8"
	 */
	public void addContent(String s) {
		if (content.length() > 0) content.append("; ");
		content.append(s);
	}

	/**
	 * Добавить строку в HEAD
	 * @param s текст HTML
	 */
	public void addHead(String s) {
		head.add(s);
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Сохранить документ в файл в кодировке UTF-8
	 * @param file файл
	 * @throws M_FILE_IS_NULL файл не задан
	 */
	public void save(File file) throws M_FILE_IS_NULL {
		if (MLog.getLevel() >= 2) MLog.d_start("MHTMLDocument", "save");
		try {
			if (file == null) throw new M_FILE_IS_NULL();
			String n = lineFeed ? "\n" : "";
			String s = "<HTML>" + n + "<HEAD>" + n
				+ "<META http-equiv=\"Content-Type\" content=\"" + content + "\">" + n
				+ String.join(n, head) + n + "</HEAD>" + n
				+ "<BODY>" + n + body + n + "</BODY>" + n + "</HTML>" + n;
			MTextFile.writeFile(file, s);
		} catch (IOException e) {
			MLog.d_error("MHTMLDocument", "save", e);
			MMessageX.showError(e);
		} finally {
			if (MLog.getLevel() >= 2) MLog.d_stop("MHTMLDocument", "save");
		}
	}
}
