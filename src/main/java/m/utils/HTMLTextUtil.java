package m.utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import m.log.MLog;
import m.message.MMessageX;

/**
 * Класс для сравнения двух HTML-строк с точностью до HTML-преобразования.
 * 
 */
public class HTMLTextUtil {

	private JTextPane textPane = null;
	private HTMLDocument doc = null;
	private HTMLEditorKit kit = null;

	/**
	 * Конструктор класса.
	 */
	public HTMLTextUtil() {
		// The pane is used only off-screen, to run strings through HTMLEditorKit read and write.
		textPane = new JTextPane();
		textPane.setContentType("text/html");
		textPane.setCaretPosition(0);

		kit = new HTMLEditorKit();
		textPane.setEditorKit(kit);

		createDoc();
	}

	/**
	 * создать документ.
	 */
	private void createDoc() {
		// A fresh document for each call, so text left from an earlier string never mixes into the
		// next one.
		doc = (HTMLDocument) kit.createDefaultDocument();
		textPane.setDocument(doc);
	}

	/**
	 * Установить HTML-текст.
	 * @param str HTML-текст.
	 */
	private void setHTMLText(String str) {
		if( MLog.getLevel() >= 2 ) {
			MLog.d_start("HTMLTextUtil", "setHTMLText");
		}
		try {
		createDoc();
		// For null the new empty document is kept, so null reads back as the kit's output for an
		// empty document.
		if (str != null) {
			StringReader sr = new StringReader(str);
			kit.read(sr, doc, 0);
			textPane.validate();
			textPane.setCaretPosition(0);
		}
		} catch (IOException e) {
			// Errors are logged and shown, not rethrown; the document may then be partly filled.
			MLog.d_error("HTMLTextUtil", "setHTMLText", e);
			MMessageX.showError(e);
		} catch (BadLocationException e) {
			MLog.d_error("HTMLTextUtil", "setHTMLText", e);
			MMessageX.showError(e);
		} finally {
			if( MLog.getLevel() >= 2 ) {
				MLog.d_stop("HTMLTextUtil", "setHTMLText");
			}
		}
	}

	/**
	 * Получить HTML-текст.
	 * @return HTML-текст.
	 */
	private String getHTMLText() {
		if( MLog.getLevel() >= 2 ) {
			MLog.d_start("HTMLTextUtil", "getText");
		}
		// Stays null if writing fails.
		String s = null;
		try {

		StringWriter sw = new StringWriter();
		kit.write(sw, doc, 0, doc.getLength());
		sw.flush();
		s = sw.getBuffer().toString();
		} catch (IOException e) {
			MLog.d_error("HTMLTextUtil", "getText", e);
			MMessageX.showError(e);
		} catch (BadLocationException e) {
			MLog.d_error("HTMLTextUtil", "getText", e);
			MMessageX.showError(e);
		} finally {
			if( MLog.getLevel() >= 2 ) {
				MLog.d_stop("HTMLTextUtil", "getText");
			}
		}
		return s;
	}

	/**
	 * Обработать HTML-текст с последующим восстановлением.
	 * @param str HTML-текст.
	 * @return преобразованный HTML-текст.
	 */
	private String prepareString(String str) {
		setHTMLText(str);
		return getHTMLText();
	}

	/**
	 * Сравнить две HTML-строки с точностью до преобразования HTMLEditorKit.
	 * @param str1 HTML-строка.
	 * @param str2 HTML-строка.
	 * @return true - совпадают, false - не совпадают.
	 */
	public boolean compareStr(String str1, String str2) {
		// Two nulls are equal; exactly one null is unequal.
		if (str1 == null && str2 == null) {
			return true;
		}
		if (str1 != null && str2 != null) {
			// Both strings go through the same read and write, so only differences that survive
			// the kit's round trip count.
			String s1 = prepareString(str1);
			String s2 = prepareString(str2);
			return s1.equals(s2);
		}
		return false;
	}

	private static HTMLTextUtil util = null;

	/**
	 * Сравнить две HTML-строки с точностью до преобразования HTMLEditorKit.
	 * @param str1 HTML-строка.
	 * @param str2 HTML-строка.
	 * @return true - совпадают, false - не совпадают.
	 */
	public static boolean compare(String str1, String str2) {
		// Created on the first call and reused after that; each comparison replaces its document.
		if (util == null) {
			util = new HTMLTextUtil();
		}
		return util.compareStr(str1, str2);
	}
}
