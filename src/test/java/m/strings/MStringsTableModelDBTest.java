/*
 * Tests the string editor's database-backed table model against a temporary H2 database reached
 * through the jdbc:mstub: driver. The connection settings are copied from
 * run/DBConnection.properties with only the URL changed. Class setup builds the database,
 * connection, session, strings, languages, model and message area once, and all tests share that
 * connection and the seeded rows. Helpers find a ru row by name, append a named ru row, and read
 * the last user message, which tests use to check the server's error codes 1 and 2.
 */
package m.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import m.dbconnection.MDBConnectionX;
import m.fab.MFabX;
import m.lang.MLangData;
import m.message.MMessageX;

/**
 * Редактор строк над заменителем сервера Oracle (stubs/): всё создается так же, как в MStringsFrame.main,
 * по настройкам run/DBConnection.properties, но БД H2 лежит во временной папке.
 */
public class MStringsTableModelDBTest {

	/**
	 * Temporary folder created once per class; it holds the H2 database "strings" and the property
	 * files written by the file test.
	 */
	private static Path dir;
	/**
	 * The message area built in start() goes into this panel, and message() reads user messages
	 * from it.
	 */
	private static final JPanel messages = new JPanel();

	/** Соединение по run/DBConnection.properties с другим URL: файл настроек лежит в рабочей папке только на время соединения */
	private static void connect() throws Exception {
		// Only the URL line is rewritten, so the connection goes to jdbc:mstub:<dir>/strings,
		// which the stub driver opens as an H2 file in the temporary folder.
		Path f = Paths.get("DBConnection.properties");
		Files.writeString(f, Files.readString(Paths.get("run/DBConnection.properties"))
				.replaceAll("URL=.*", "URL=jdbc:mstub:" + dir.resolve("strings")));
		try {
			MDBConnectionX.createOracleConnection();
		} finally {
			// Deleting in finally removes the copied settings file even if the connection fails.
			Files.delete(f);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// The folder must exist before connect(), which builds the URL from it.
		dir = Files.createTempDirectory("strings");
		MFabX.createFabDB();
		connect();
		MFabX.createSession();
		MFabX.createStrings();
		MFabX.createLang();
		MStringsTableModelX.createModelDB();
		// message() expects component 0 of this panel to be a JScrollPane around a JTextArea.
		MMessageX.createMessageTA(messages);
	}

	@AfterClass
	public static void stop() throws Exception {
		// The temporary folder is not removed here.
		MDBConnectionX.closeConnection();
	}

	/** Последнее сообщение пользователю */
	private static String message() {
		// Returns the last line of all messages; on empty text split gives one empty string, so
		// the index is never negative.
		String[] s = ((JTextArea) ((JScrollPane) messages.getComponent(0)).getViewport().getView()).getText().split("\n");
		return s[s.length - 1];
	}

	/**
	 * Returns -1 when no row has that name in language ru.
	 */
	private static int row(MStringsTableModel m, String nam) {
		for (int i = 0; i < m.getRowCount(); i++)
			if (nam.equals(m.getValueAt(i, 0)) && "ru".equals(m.getValueAt(i, 1))) return i;
		return -1;
	}

	/** Новая строка ru в модели: имя и текст */
	private static int add(MStringsTableModel m, String nam, String str) {
		// add appends at the end, so the new row is the last index.
		m.add("ru");
		int r = m.getRowCount() - 1;
		// Name goes in before text, because the row is saved only once column 2 is set, as the
		// next test shows with column 5.
		m.setValueAt(nam, r, 0);
		m.setValueAt(str, r, 2);
		return r;
	}

	@Test
	public void startListsCurrentStringsWithAuthorAndLoadsByLanguage() {
		// This is the shared model, so rows added by other tests may already be in it.
		MStringsTableModel m = MStringsTableModelX.getModel();
		m.load();
		int all = m.getRowCount();
		assertEquals("Иванов Иван Иванович", m.getValueAt(row(m, "OK"), 4));
		assertEquals("ОК", m.getValueAt(row(m, "OK"), 2));
		assertEquals("ОК", MStringsX.getString("OK"));
		int n = 0;
		// Only ru and en are seeded, so the per-language loads must add up to the full load.
		for (String lang : new String[] {"ru", "en"}) {
			m.load(lang);
			for (int i = 0; i < m.getRowCount(); i++) assertEquals(lang, m.getValueAt(i, 1));
			n += m.getRowCount();
		}
		assertEquals(all, n);
	}

	@Test
	public void addedStringIsSavedOnceSetThenEditedAsNewVersion() throws Exception {
		MStringsTableModel m = MStringsTableModelX.getModel();
		m.add("ru");
		int r = m.getRowCount() - 1;
		m.setValueAt("test.add", r, 0);
		// Column 5 is the version start, and it stays null until the row is saved.
		assertNull(m.getValueAt(r, 5));
		m.setValueAt("первый", r, 2);
		Timestamp f = (Timestamp) m.getValueAt(r, 5);
		assertNotNull(f);
		// The second edit is an update; the stub's update_string waits until SYSDATE passes the
		// old start, so this call can take up to a second and its start is strictly later.
		m.setValueAt("второй", r, 2);
		assertTrue(((Timestamp) m.getValueAt(r, 5)).after(f));
		m.load();
		assertEquals("второй", m.getValueAt(row(m, "test.add"), 2));
		assertEquals("второй", MStringsX.getString("test.add"));
	}

	@Test
	public void nameThatExistsForTheLanguageShowsTheServerError() {
		// A separate model is used so the rejected row does not stay in the shared one.
		MStringsTableModel m = new MStringsTableModelDB();
		int r = add(m, "OK", "другой");
		assertNull(m.getValueAt(r, 5));
		// Code 1 is create_string's answer when a current version of the name already exists in
		// that language.
		assertTrue(message(), message().startsWith("Ошибка: 1: "));
		assertEquals("ОК", MStringsX.getString("OK"));
	}

	@Test
	public void editOfAStaleVersionShowsTheServerError() {
		// Two models loaded separately act as two users holding the same version.
		MStringsTableModel a = new MStringsTableModelDB(), b = new MStringsTableModelDB();
		a.load("ru");
		b.load("ru");
		int rb = row(b, "threeDots");
		Object f = b.getValueAt(rb, 5);
		// a saves first and closes the version that b saw, so b's update with the old start finds
		// no open version, returns code 2, and b keeps f.
		a.setValueAt("…", row(a, "threeDots"), 2);
		b.setValueAt("...!", rb, 2);
		assertTrue(message(), message().startsWith("Ошибка: 2: "));
		assertEquals(f, b.getValueAt(rb, 5));
		// пустой текст сервер не принимает; следующее сохранение фиксирует транзакцию, строка остается прежней
		a.setValueAt("", row(a, "OK"), 2);
		// This restores threeDots to its seeded text.
		a.setValueAt("...", row(a, "threeDots"), 2);
		a.load("ru");
		assertEquals("ОК", a.getValueAt(row(a, "OK"), 2));
	}

	@Test
	public void propertyFileOfTheLanguageHoldsItsCurrentStringsAndOtherNamesAreRefused() throws Exception {
		MStringsTableModel m = MStringsTableModelX.getModel();
		// The backslash and newline in the text check escaping: the row must read back unchanged
		// from the written file.
		add(m, "test.file", "C:\\dir\nвторая строка");
		m.load("ru");
		MPropertyFileCreatorPanel p = new MPropertyFileCreatorPanel();
		// Component indexes follow the panel layout: 1 is the language box, 5 is the create
		// button.
		JComboBox<?> lang = (JComboBox<?>) p.getComponent(1);
		for (int i = 0; i < lang.getItemCount(); i++)
			if (((MLangData) lang.getItemAt(i)).getCode().equals("ru")) lang.setSelectedIndex(i);
		// The target file is set through the private field, so no file chooser is shown.
		Field file = MPropertyFileCreatorPanel.class.getDeclaredField("file");
		file.setAccessible(true);
		// A name without the _ru suffix is refused with wrongFileName, and no file is written.
		File wrong = dir.resolve("strings.properties").toFile();
		file.set(p, wrong);
		((JButton) p.getComponent(5)).doClick();
		assertEquals("Ошибка: " + MStringsX.getString("err.MPropertyFileCreator.wrongFileName"), message());
		assertFalse(wrong.exists());
		File f = dir.resolve("strings_ru.properties").toFile();
		file.set(p, f);
		((JButton) p.getComponent(5)).doClick();
		MStringsX.createStringsP(f);
		try {
			for (int i = 0; i < m.getRowCount(); i++)
				assertEquals(m.getValueAt(i, 2), MStringsX.getString((String) m.getValueAt(i, 0)));
			// The written file must have one line per string, so the newline inside test.file's
			// text must be escaped.
			assertEquals(m.getRowCount(), Files.readAllLines(f.toPath()).size());
		} finally {
			// Strings are reloaded as in start(), so later tests do not read the property file's
			// strings.
			MFabX.createStrings();
		}
	}
}
