package m.te;

import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * HTML документ текстового редактора.
 */
@SuppressWarnings("serial")
public class MHTMLDocument extends HTMLDocument {

	/**
	 * Конструктор.
	 * @param styles набор стилей документа.
	 */
	public MHTMLDocument(StyleSheet styles) {
		super(styles);
	}
}
