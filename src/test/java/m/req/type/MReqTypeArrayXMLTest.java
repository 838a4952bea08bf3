/*
 * Tests the requirement-type editor without a window. A type array, with its type table,
 * all-attributes table and selected-type attribute table, is edited directly and through undoable
 * MA* actions, then saved and reloaded. The static setUp, run, undo and redo are shared with the
 * attribute-type test: setUp loads strings and registers both DTD paths, run executes an action
 * and records it in the global MActionList, and undo and redo step through that list n times. Each
 * test clears the list first so its step counts line up.
 */
package m.req.type;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import m.action.MAction;
import m.action.MActionList;
import m.icon.MIcon;
import m.properties.MPropertiesX;
import m.req.attribute.MReqAttributeType;
import m.req.attribute.MReqAttributeTypeDate;
import m.req.attribute.MReqAttributeTypeList;
import m.req.attribute.MReqAttributeTypeListValue;
import m.req.attribute.MReqAttributeTypeString;
import m.req.attribute.MReqAttributeTypeTable;
import m.strings.MStringsX;

/**
 * Редактор типов требований без окна: массив типов, модели его таблиц и действия MA* с отменой,
 * сохранение (DTD из run/ копируется рядом) и повторное открытие.
 */
public class MReqTypeArrayXMLTest {

	/** Строки программы и настройки с путями к DTD из run/ */
	@BeforeClass
	public static void setUp() throws Exception {
		MStringsX.createStringsP(new File("run/strings_ru.properties"));
		File prop = File.createTempFile("MReqTypeFrameXML", ".properties");
		// Both DTD paths are absolute so save can copy them next to a file in any temp directory.
		Files.writeString(prop.toPath(), "ReqTypeArrayDTD=" + new File("run/ReqTypeArray.dtd").getAbsolutePath()
				+ "\nReqAttributeTypeArrayDTD=" + new File("run/ReqAttributeTypeArray.dtd").getAbsolutePath() + "\n");
		MPropertiesX.createProperiesFile(prop);
	}

	@Before
	public void resetUndo() {
		MActionList.reset();
	}

	/** Выполнить действие и записать его в список отмены, как это делают панели */
	public static void run(MAction a) {
		// Execute first, then record, so the list holds only actions that have already been
		// applied.
		a.execute();
		MActionList.add(a);
	}

	public static void undo(int n) {
		for (int i = 0; i < n; i++) MActionList.undo();
	}

	public static void redo(int n) {
		for (int i = 0; i < n; i++) MActionList.redo();
	}

	@Test
	public void newArraySavedWithDtdBesideAndReopened() throws Exception {
		// createEmptyArray starts with one default type at row 0, whose name the reload check
		// expects.
		MReqTypeArrayXML ar = MReqTypeArrayXML.createEmptyArray();
		MReqAttributeTypeList prio = new MReqAttributeTypeList();
		prio.setList(new MReqAttributeTypeListValue[] { new MReqAttributeTypeListValue("Высокий", null, null, 7) });
		// These go into the array-wide attribute list at index 0 (string) and index 1 (priority
		// list).
		ar.getAllAttrTableModel().addType(new MReqAttributeTypeString());
		ar.getAllAttrTableModel().addType(prio);
		MReqType t = ar.getTypeTableModel().getType(0);
		t.setIdPrefix("Р-");
		t.setDsc("Группа");
		t.setIcon(new MIcon("star.png"));
		// addAttrType acts on the selected type, so the selection comes first; adding 1 then 0
		// gives the type the order list, string.
		ar.setSelectedType(0);
		ar.addAttrType(1);
		ar.addAttrType(0);
		File f = new File(Files.createTempDirectory("types").toFile(), "t.xml");
		ar.save(f);
		assertTrue(new File(f.getParentFile(), "ReqTypeArray.dtd").exists());

		MReqTypeArrayXML back = new MReqTypeArrayXML();
		back.load(f);
		MReqType bt = back.getTypeTableModel().getType(0);
		assertEquals(MStringsX.getString("MReqModel.defaultTypeName"), bt.getName());
		assertEquals("Р-", bt.getIdPrefix());
		assertEquals("Группа", bt.getDsc());
		assertEquals("star.png", bt.getIcon().getFileName());
		MReqAttributeType[] attrs = bt.getAttrTypes();
		// After reload the type's attribute is the very object at index 1 of the array-wide list,
		// not a separate copy.
		assertSame(back.getAllAttrTableModel().getType(1), attrs[0]);
		assertEquals("Высокий", ((MReqAttributeTypeList) attrs[0]).getList()[0].getValue());
		assertTrue(attrs[1] instanceof MReqAttributeTypeString);
	}

	@Test
	public void typesAddSetMoveDeleteUndoRedo() throws Exception {
		MReqTypeArrayXML ar = MReqTypeArrayXML.createEmptyArray();
		MReqTypeTM tm = ar.getTypeTableModel();
		MReqTypeTable table = new MReqTypeTable(tm);
		MReqType a = tm.getType(0), b = new MReqType();
		run(new MAReqTypeAdd(ar, b, table));
		// Columns 0–3 of row 1 are name, icon, ID prefix and description; these four edits are
		// undo steps as well.
		tm.setValueAt("Функция", 1, 0);
		tm.setValueAt(new MIcon("f.png"), 1, 1);
		tm.setValueAt("Ф-", 1, 2);
		tm.setValueAt("Что делает система", 1, 3);
		// Up from 1 gives b,a; down from 0 gives a,b again; deleting row 1 removes b.
		run(new MAReqTypeMoveUp(ar, table, 1));
		assertArrayEquals(new MReqType[] { b, a }, tm.getData());
		run(new MAReqTypeMoveDown(ar, table, 0));
		run(new MAReqTypeDelete(ar, table, 1));
		assertArrayEquals(new MReqType[] { a }, tm.getData());

		// Eight steps in all: undo(3) restores b, undo(4) clears the four edits, and undo(1)
		// removes the added type.
		undo(3);
		assertArrayEquals(new MReqType[] { a, b }, tm.getData());
		undo(4);
		assertNull(b.getName());
		assertNull(b.getIcon());
		assertNull(b.getIdPrefix());
		assertNull(b.getDsc());
		undo(1);
		assertArrayEquals(new MReqType[] { a }, tm.getData());

		// redo(6) replays the add, the four edits and move-up, stopping before move-down.
		redo(6);
		assertArrayEquals(new MReqType[] { b, a }, tm.getData());
		assertEquals("Функция", b.getName());
		assertEquals("f.png", b.getIcon().getFileName());
		assertEquals("Ф-", b.getIdPrefix());
		assertEquals("Что делает система", b.getDsc());
	}

	@Test
	public void attributesOfSelectedTypeAddMoveRemoveUndo() throws Exception {
		MReqTypeArrayXML ar = MReqTypeArrayXML.createEmptyArray();
		MReqAttributeType s = new MReqAttributeTypeString(), d = new MReqAttributeTypeDate();
		ar.getAllAttrTableModel().addType(s);
		ar.getAllAttrTableModel().addType(d);
		ar.setSelectedType(0);
		MReqType t = ar.getTypeTableModel().getType(0);
		// The MAAttr actions act on selected type 0; MAAttrAdd takes an index into the array-wide
		// list, and the moves take rows of this current-attribute table.
		MReqAttributeTypeTable cur = new MReqAttributeTypeTable(ar.getCurAttrTableModel());
		// Adds s then d; up from 1 gives d,s; down from 0 gives s,d; deleting 0 leaves d.
		run(new MAAttrAdd(ar, 0));
		run(new MAAttrAdd(ar, 1));
		run(new MAAttrMoveUp(ar, cur, 1));
		assertArrayEquals(new MReqAttributeType[] { d, s }, t.getAttrTypes());
		run(new MAAttrMoveDown(ar, cur, 0));
		run(new MAAttrDelete(ar, 0));
		assertArrayEquals(new MReqAttributeType[] { d }, t.getAttrTypes());

		// Undoing the delete and both moves restores s,d, and undoing both adds empties the type.
		undo(3);
		assertArrayEquals(new MReqAttributeType[] { s, d }, t.getAttrTypes());
		undo(2);
		assertEquals(0, t.getAttrTypes().length);
	}

	/** run/types.xml с отступами без DTD, с комментариями и неизвестным типом атрибута «Срок» */
	public static File indentedWithComments() throws Exception {
		File f = new File(Files.createTempDirectory("types").toFile(), "t.xml");
		// Drops the first DOCTYPE, puts a comment before every <N> element and replaces each DATE
		// with BOOL.
		Files.writeString(f.toPath(), Files.readString(new File("run/types.xml").toPath())
				.replaceFirst("<!DOCTYPE[^>]*>", "").replace("<N>", "<!-- c --><N>").replace("DATE", "BOOL"));
		return f;
	}

	@Test
	public void indentedFileWithCommentsOpensWithoutUnknownAttrTypeAndSaves() throws Exception {
		MReqTypeArrayXML ar = new MReqTypeArrayXML();
		File f = indentedWithComments();
		ar.load(f);
		MReqAttributeType[] all = ar.getAllAttrTableModel().getData();
		// The BOOL attribute is skipped, leaving three.
		assertEquals(3, all.length);
		MReqType t = ar.getTypeTableModel().getType(1);
		assertEquals(3, ar.getTypeTableModel().getRowCount());
		assertEquals("Функциональное", t.getName());
		// The type at row 1 refers to the array-wide attributes by identity, in its own order 2,
		// 0, 1.
		assertArrayEquals(new MReqAttributeType[] { all[2], all[0], all[1] }, t.getAttrTypes());
		assertEquals(3, ((MReqAttributeTypeList) all[2]).getList().length);
		// Saving back over the same file is expected to succeed.
		ar.save(f);
	}

	@Test
	public void openOfMissingFileFailsAndKeepsArray() throws Exception {
		MReqTypeArrayXML ar = MReqTypeArrayXML.createEmptyArray();
		assertThrows(FileNotFoundException.class, () -> ar.load(new File("нет-такого-файла.xml")));
		// The failed load leaves the existing array unchanged, still holding its one default type.
		assertEquals(1, ar.getTypeTableModel().getRowCount());
	}
}
