/*
 * Drives the HTML editor panel TEPanelSeparate directly. Text goes in through its document and
 * formatting through its actions and buttons. Results are read back from the document's character
 * and paragraph elements and from its element tree. Strings and the ru locale are set once before
 * any panel is built. File tests replace the panel's fileChooser with one that returns a fixed
 * file without a dialog, then call the toolbar's Open or Save action.
 */
package m.te;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import org.junit.BeforeClass;
import org.junit.Test;

import m.lang.MLangX;
import m.message.MMessageX;
import m.strings.MStringsX;

/**
 * Работа HTML редактора TEFrame через его панель TEPanelSeparate: действия панели над её документом,
 * сохранение и открытие файла кнопками панели (выбор файла подменён, диалог не показывается).
 */
public class TEPanelSeparateTest {

	@BeforeClass
	public static void strings() throws Exception {
		// Строки так же, как в TEFrame.main
		MLangX.createLangO("strings");
		MStringsX.createStringsO();
		// The ru locale makes messages Russian, which the missing-file test matches.
		MLangX.setLocale("ru", null, null);
	}

	/** Выбор файла без диалога: пользователь выбрал f и нажал кнопку */
	static JFileChooser choose(File f) {
		// showDialog always approves and getSelectedFile returns f, so any open or save in the
		// panel acts as if the user picked f.
		return new JFileChooser() {
			@Override
			public int showDialog(Component parent, String approveButtonText) {
				return APPROVE_OPTION;
			}

			@Override
			public File getSelectedFile() {
				return f;
			}
		};
	}

	/** Кнопка i (0 - Новый, 1 - Открыть, 2 - Сохранить) на первой полосе панели */
	static Action button(TEPanelSeparate p, int i) {
		// The mapping of i to buttons depends on the button order in the first toolbar of
		// toolPanel.
		return ((JButton) ((JToolBar) p.toolPanel.getComponent(0)).getComponent(i)).getAction();
	}

	/** Панель с набранным текстом */
	static TEPanelSeparate typed(String text) throws Exception {
		TEPanelSeparate p = new TEPanelSeparate(null);
		// Newlines in the inserted text become paragraph breaks in the document.
		p.doc.insertString(0, text, null);
		return p;
	}

	static AttributeSet chars(TEPanel p, int pos) {
		return p.doc.getCharacterElement(pos).getAttributes();
	}

	static Object tag(TEPanel p, int pos) {
		// In an HTML document a paragraph's NameAttribute holds its HTML.Tag.
		return p.doc.getParagraphElement(pos).getAttributes().getAttribute(StyleConstants.NameAttribute);
	}

	static int count(TEPanel p, HTML.Tag t) {
		int n = 0;
		// The iterator visits nested elements too; comparing with == works because HTML.Tag values
		// are shared constants.
		ElementIterator it = new ElementIterator(p.doc);
		for (Element e = it.first(); e != null; e = it.next()) {
			if (e.getAttributes().getAttribute(StyleConstants.NameAttribute) == t) {
				n++;
			}
		}
		return n;
	}

	/** Заголовок H3 по центру, выделенное слово жирное и зачёркнутое, таблица 2x3 как от TableDlg */
	static TEPanelSeparate formatted() throws Exception {
		TEPanelSeparate p = typed("Title\nBold text");
		// In "Title\nBold text" offsets 6 to 10 cover "Bold", so position 7 is formatted and 11,
		// in "text", is not.
		p.tp.select(6, 10);
		p.aBold.actionPerformed(new ActionEvent(p.tp, 0, ""));
		p.aStrikeOut.actionPerformed(new ActionEvent(p.tp, 0, ""));
		// The caret sits inside "Title", so H3 and centering apply only to the first paragraph.
		p.tp.setCaretPosition(1);
		p.bH3.doClick();
		p.bAlignCenter.doClick();
		// Two rows of three cells are appended at the end, giving the counts 1, 2 and 6 checked
		// later.
		p.insert("<table border=\"1\"><tr><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td></tr>"
				+ "<tr><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td></tr></table>", p.doc.getLength());
		return p;
	}

	@Test
	public void formatsSelectionAndParagraph() throws Exception {
		TEPanelSeparate p = formatted();
		assertTrue(StyleConstants.isBold(chars(p, 7)));
		assertTrue(StyleConstants.isStrikeThrough(chars(p, 7)));
		assertFalse(StyleConstants.isBold(chars(p, 11)));
		assertEquals(HTML.Tag.H3, tag(p, 1));
		assertEquals(HTML.Tag.P, tag(p, 7));
		assertEquals(StyleConstants.ALIGN_CENTER, StyleConstants.getAlignment(p.doc.getParagraphElement(1).getAttributes()));
	}

	@Test
	public void insertsTableAndLists() throws Exception {
		// The angle brackets, '&' and literal <b> check that list actions treat text as plain
		// characters, not markup.
		TEPanelSeparate p = typed("<apple> & co\nbanana\none\n<b>two</b>");
		// "<apple> & co\nbanana" is 12 + 1 + 6 = 19 characters, so only the first two lines become
		// a dot list.
		p.tp.select(0, 19);
		p.createDotList();
		int one = p.doc.getText(0, p.doc.getLength()).indexOf("one");
		// "one\n<b>two</b>" is 3 + 1 + 10 = 14 characters, covering the last two lines.
		p.tp.select(one, one + 14);
		p.createNumList();
		String text = p.doc.getText(0, p.doc.getLength());
		assertTrue(text, text.contains("- <apple> & co\n- banana\n"));
		assertTrue(text, text.contains("1. one\n2. <b>two</b>\n"));
		p = formatted();
		assertEquals(1, count(p, HTML.Tag.TABLE));
		assertEquals(2, count(p, HTML.Tag.TR));
		assertEquals(6, count(p, HTML.Tag.TD));
	}

	@Test
	public void undoesAndRedoesBold() throws Exception {
		TEPanelSeparate p = typed("word");
		p.tp.select(0, 4);
		p.aBold.actionPerformed(new ActionEvent(p.tp, 0, ""));
		p.undoAction.actionPerformed(null);
		assertFalse(StyleConstants.isBold(chars(p, 1)));
		assertEquals("word", p.doc.getText(0, 4));
		p.redoAction.actionPerformed(null);
		assertTrue(StyleConstants.isBold(chars(p, 1)));
	}

	@Test
	public void loadedTextIsNeitherUndoableNorChanged() throws Exception {
		TEPanelSeparate p = typed("old");
		// Loading text must add no undo step and leave textChanged false; a later edit must set
		// both.
		p.setHTMLText("<html><body>Текст</body></html>");
		assertFalse(p.undoAction.isEnabled());
		assertFalse(p.textChanged);
		p.doc.insertString(1, "x", null);
		assertTrue(p.undoAction.isEnabled());
		assertTrue(p.textChanged);
	}

	@Test
	public void savedFileOpensWithItsFormatting() throws Exception {
		File f = new File(Files.createTempDirectory("te").toFile(), "doc.html");
		TEPanelSeparate p = formatted();
		p.fileChooser = choose(f);
		button(p, 2).actionPerformed(null);
		TEPanelSeparate q = new TEPanelSeparate(null);
		q.fileChooser = choose(f);
		button(q, 1).actionPerformed(null);
		assertEquals(f, q.file);
		assertFalse(q.textChanged);
		String text = q.doc.getText(0, q.doc.getLength());
		// Texts are compared trimmed, so only whitespace at the ends may differ after the round
		// trip.
		assertEquals(p.doc.getText(0, p.doc.getLength()).trim(), text.trim());
		int bold = text.indexOf("Bold");
		assertTrue(StyleConstants.isBold(chars(q, bold)));
		assertTrue(StyleConstants.isStrikeThrough(chars(q, bold)));
		assertEquals(HTML.Tag.H3, tag(q, text.indexOf("Title")));
		assertEquals(6, count(q, HTML.Tag.TD));
		// страница с указанием кодировки, как у экспорта MReqMain
		Files.writeString(f.toPath(), "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>Page</body></html>");
		// Opening again replaces q's content; a charset declaration in a meta tag must not stop
		// the load.
		button(q, 1).actionPerformed(null);
		assertEquals("Page", q.doc.getText(0, q.doc.getLength()).trim());
	}

	@Test
	public void openOfMissingFileShowsErrorAndKeepsText() throws Exception {
		JPanel messages = new JPanel();
		// A fresh message area lets the test read only this test's messages.
		MMessageX.createMessageTA(messages);
		File f = new File(Files.createTempDirectory("te").toFile(), "missing.html");
		TEPanelSeparate p = typed("kept");
		p.fileChooser = choose(f);
		// Opening a missing file must leave the text and file unchanged and report the path as not
		// existing.
		button(p, 1).actionPerformed(null);
		assertEquals("kept", p.doc.getText(0, 4));
		assertEquals(null, p.file);
		JTextArea ta = (JTextArea) ((JScrollPane) messages.getComponent(0)).getViewport().getView();
		assertTrue(ta.getText(), ta.getText().contains("Файл " + f.getPath() + " не существует"));
	}
}
