/*
 * Tests the attribute-type editor without any window. JTable-backed models for attribute types and
 * for list values are changed by undoable MA* actions, run through the shared run, undo and redo
 * helpers of MReqTypeArrayXMLTest, and then checked after undo and redo. Other tests save arrays
 * of all four kinds to XML and reopen them, including from a type-array file, and check the
 * failures for a missing target or source file. Setup reuses the type-array strings and DTD
 * properties, and the global undo list is cleared before each test so the step counts stay exact.
 */
package m.req.attribute;

import static m.req.type.MReqTypeArrayXMLTest.redo;
import static m.req.type.MReqTypeArrayXMLTest.run;
import static m.req.type.MReqTypeArrayXMLTest.undo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import m.action.MActionList;
import m.exceptions.MEFileIsNull;
import m.icon.MIcon;
import m.req.attribute.MReqAttrType.RAType;
import m.req.type.MReqTypeArrayXML;
import m.req.type.MReqTypeArrayXMLTest;
import m.strings.MStringsX;

/**
 * Редактор типов атрибутов без окна: модели таблиц типов и значений списка, действия MA* с отменой,
 * сохранение в файл (DTD из run/ копируется рядом) и открытие, в том числе из файла массива типов.
 */
public class MReqAttributeTypeArrayXMLTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// Reuses the type-array setup, which registers the DTD path that save copies.
		MReqTypeArrayXMLTest.setUp();
	}

	@Before
	public void resetUndo() {
		// The undo list is global; without this reset, undo(6) could reach actions left by an
		// earlier test.
		MActionList.reset();
	}

	/**
	 * Save needs both a file and data; the DTD named in the properties is copied into the same
	 * temp directory.
	 */
	static File save(MReqAttributeType[] data) throws Exception {
		File f = new File(Files.createTempDirectory("attrs").toFile(), "a.xml");
		MReqAttributeTypeArrayXML x = new MReqAttributeTypeArrayXML();
		x.setFile(f);
		x.setData(data);
		x.save();
		return f;
	}

	static MReqAttributeType[] open(File f) throws Exception {
		MReqAttributeTypeArrayXML x = new MReqAttributeTypeArrayXML();
		// parseFile is called before load, which fills the array that getData returns.
		x.parseFile(f);
		x.load();
		return x.getData();
	}

	@Test
	public void typesOfEachKindAddSetMoveDeleteUndoRedo() throws Exception {
		MReqAttributeTypeTableModel m = new MReqAttributeTypeTableModel();
		JTable t = new JTable(m);
		MReqAttributeType s = new MReqAttributeTypeString(), d = new MReqAttributeTypeDate();
		MReqAttributeType f = new MReqAttributeTypeFloat(), l = new MReqAttributeTypeList();
		for (MReqAttributeType a : new MReqAttributeType[] { s, d, f, l }) {
			// Each add is executed and recorded, giving four undo steps before the edits.
			run(new MAAttrTypeAdd(t, m, a));
		}
		// These cell edits of name (column 0), description (2) and ShowInTable (3) on row 0 are
		// recorded too, so undo(6) later reverts delete, move-down, move-up and these three edits.
		m.setValueAt("Автор", 0, 0);
		m.setValueAt("Кто написал", 0, 2);
		m.setValueAt(true, 0, 3);
		// Moving row 3 up gives s,d,l,f; moving row 0 down then gives d,s,l,f, and deleting row 3
		// drops f.
		run(new MAAttrTypeMoveUp(t, m, 3));
		assertArrayEquals(new MReqAttributeType[] { s, d, l, f }, m.getData());
		run(new MAAttrTypeMoveDown(t, m, 0));
		run(new MAAttrTypeDelete(t, m, 3));
		assertArrayEquals(new MReqAttributeType[] { d, s, l }, m.getData());

		undo(6);
		assertArrayEquals(new MReqAttributeType[] { s, d, f, l }, m.getData());
		assertEquals(MStringsX.getString("MReqAttributeTypeString.name"), s.getName());
		assertEquals(MStringsX.getString("MReqAttributeTypeString.dsc"), s.getDsc());
		assertFalse(s.getShowInTable());
		// redo(6) replays the same six steps in their original order.
		redo(6);
		assertArrayEquals(new MReqAttributeType[] { d, s, l }, m.getData());
		assertEquals("Автор", s.getName());
		assertEquals("Кто написал", s.getDsc());
		assertTrue(s.getShowInTable());
	}

	@Test
	public void listValuesAddSetMoveDeleteUndoRedo() throws Exception {
		MReqAttributeTypeList list = new MReqAttributeTypeList();
		MReqAttributeTypeListValueTM m = new MReqAttributeTypeListValueTM(list);
		JTable t = new JTable(m);
		MReqAttributeTypeListValue a = new MReqAttributeTypeListValue(), b = new MReqAttributeTypeListValue(), c = new MReqAttributeTypeListValue();
		for (MReqAttributeTypeListValue v : new MReqAttributeTypeListValue[] { a, b, c }) {
			// Three adds, then three cell edits (value, description, icon) on row 0, all recorded.
			run(new MAAttrValueAdd(t, m, v));
		}
		m.setValueAt("Высокий", 0, 0);
		m.setValueAt("Срочно", 0, 1);
		m.setValueAt(new MIcon("high.png"), 0, 2);
		// Down from 0 gives b,a,c; up from 2 gives b,c,a; deleting row 0 then drops b.
		run(new MAAttrValueMoveDown(t, m, 0));
		run(new MAAttrValueMoveUp(t, m, 2));
		assertArrayEquals(new MReqAttributeTypeListValue[] { b, c, a }, list.getList());
		run(new MAAttrValueDelete(t, m, 0));
		assertArrayEquals(new MReqAttributeTypeListValue[] { c, a }, list.getList());

		// undo(6) reverts delete, both moves and the three edits, leaving a with null fields.
		undo(6);
		assertArrayEquals(new MReqAttributeTypeListValue[] { a, b, c }, list.getList());
		assertNull(a.getValue());
		assertNull(a.getDsc());
		assertNull(a.getIcon());
		redo(6);
		assertArrayEquals(new MReqAttributeTypeListValue[] { c, a }, list.getList());
		assertEquals("Высокий", a.getValue());
		assertEquals("Срочно", a.getDsc());
		// The icon set as an MIcon reads back by its file name.
		assertEquals("high.png", a.getIconFile());
	}

	@Test
	public void savedWithDtdBesideAndReopened() throws Exception {
		MReqAttributeTypeListValue v = new MReqAttributeTypeListValue("Новое", "Только что", "new.png", 5);
		// Constructors take name, description, number and the ShowInTable flag; the list kind
		// takes its values first.
		File f = save(new MReqAttributeType[] {
				new MReqAttributeTypeString("Автор", "Кто", 0, true), new MReqAttributeTypeDate("Срок", null, 1, false),
				new MReqAttributeTypeFloat("Оценка", null, 2, false),
				new MReqAttributeTypeList(new MReqAttributeTypeListValue[] { v }, "Статус", null, 3, true) });
		assertTrue(new File(f.getParentFile(), "ReqAttributeTypeArray.dtd").exists());

		MReqAttributeType[] back = open(f);
		RAType[] kinds = new RAType[back.length];
		// Each kind is read through getType().getType() as an RAType.
		for (int i = 0; i < back.length; i++) kinds[i] = back[i].getType().getType();
		assertArrayEquals(new RAType[] { RAType.STRING, RAType.DATE, RAType.FLOAT, RAType.LIST }, kinds);
		assertEquals("Автор", back[0].getName());
		assertEquals("Кто", back[0].getDsc());
		assertTrue(back[0].getShowInTable());
		assertFalse(back[1].getShowInTable());
		MReqAttributeTypeListValue bv = ((MReqAttributeTypeList) back[3]).getList()[0];
		assertEquals("Новое", bv.getValue());
		assertEquals("Только что", bv.getDsc());
		assertEquals("new.png", bv.getIconFile());
		assertEquals(5, bv.getN());
		// After loading, the attribute-type sequence stands at 3, the last number in the saved
		// array.
		assertEquals(3, MReqAttributeTypeSQ.getCurrent());
	}

	/** Пустой массив: сам по себе и встроенный в файл массива типов (новый массив типов без атрибутов) */
	@Test
	public void emptyArrayReopensFromItsFileAndFromTypeArrayFile() throws Exception {
		assertEquals(0, open(save(new MReqAttributeType[0])).length);
		File f = new File(Files.createTempDirectory("types").toFile(), "t.xml");
		// A new type array with no attributes is saved and then opened as an attribute array,
		// which finds nothing and returns zero types.
		MReqTypeArrayXML.createEmptyArray().save(f);
		assertEquals(0, open(f).length);
	}

	/** Файл массива типов с отступами без DTD и с комментариями; неизвестный тип пропускается */
	@Test
	public void indentedTypeArrayFileWithCommentsOpensAndSaves() throws Exception {
		// The fixture's DATE attribute becomes BOOL and is skipped, so three names remain.
		MReqAttributeType[] back = open(MReqTypeArrayXMLTest.indentedWithComments());
		String names = "";
		for (MReqAttributeType a : back) names += a.getName() + " ";
		assertEquals("Автор Трудоёмкость Приоритет ", names);
		assertEquals("Средний", ((MReqAttributeTypeList) back[2]).getList()[1].getValue());
		// Saving the array that was read back is expected not to throw.
		save(back);
	}

	@Test
	public void saveWithoutFileAndOpenOfMissingFileFail() throws Exception {
		MReqAttributeTypeArrayXML x = new MReqAttributeTypeArrayXML();
		// With no file set, save reports MEReqAttributeTypeArraySave with MEFileIsNull as its
		// cause.
		MEReqAttributeTypeArraySave e = assertThrows(MEReqAttributeTypeArraySave.class, x::save);
		assertTrue(e.getCause() instanceof MEFileIsNull);
		// parseFile passes FileNotFoundException through unwrapped.
		assertThrows(FileNotFoundException.class, () -> x.parseFile(new File("нет-такого-файла.xml")));
	}
}
