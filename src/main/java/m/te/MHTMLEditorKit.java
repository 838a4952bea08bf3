package m.te;

import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Набор действий HTML редактора, создающий документы MHTMLDocument.
 */
@SuppressWarnings("serial")
public class MHTMLEditorKit extends HTMLEditorKit {

	/**
	 * Создание нового документа так же, как это делает HTMLEditorKit.
	 * @return новый MHTMLDocument.
	 */
	public Document createDocument() {
		// Свой набор стилей поверх общего набора стилей редактора
		StyleSheet ss = new StyleSheet();
		ss.addStyleSheet(getStyleSheet());
		MHTMLDocument doc = new MHTMLDocument(ss);
		doc.setParser(getParser());
		doc.setAsynchronousLoadPriority(4);
		doc.setTokenThreshold(100);
		// Файл читается уже декодированным: указание кодировки в <meta> не мешает чтению
		doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		return doc;
	}
}
