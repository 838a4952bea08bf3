/*
 * Exercises a requirements project from start to finish. A class-level setup loads the program
 * strings, writes a temporary properties file that points at the DTD and CSS under run/, registers
 * that file and creates a four-entry recent-projects holder; every test depends on this shared
 * global state. Helpers build a model from run/types.xml, optionally attach it to an editor panel,
 * and append typed child rows under the root. The tests then cover saving and reloading through
 * the XML loader, undoable attribute edits, the older file format, HTML export in three layouts,
 * the recent-projects property, and panel selection and search.
 */
package m.req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import m.properties.MProperties;
import m.properties.MPropertiesX;
import m.req.attribute.MReqAttributeValueList;
import m.req.file.MAReqFileAdd;
import m.req.type.MReqTypeArrayXML;
import m.strings.MStringsX;
import m.table.MTreeTableRow;
import m.utils.MFileField;

/**
 * Проект требований так, как его ведёт MReqMain: новый из массива типов run/types.xml,
 * сохранение и повторное открытие, экспорт в HTML, список недавних проектов.
 */
public class MReqProjectTest {

	/**
	 * The temporary properties file written in setUp; the recent-list test reloads it from disk to
	 * see what a panel save recorded.
	 */
	private static File propFile;

	/** Строки и настройки программы; пути к DTD и CSS из run/ */
	@BeforeClass
	public static void setUp() throws Exception {
		MStringsX.createStringsP(new File("run/strings_ru.properties"));
		// ReqDTD and RequiresCSS are written as absolute paths so they resolve from the temp
		// location, and RecentProjects starts empty.
		propFile = File.createTempFile("MReqMain", ".properties");
		Files.writeString(propFile.toPath(), "ReqDTD=" + new File("run/Req.dtd").getAbsolutePath()
				+ "\nRequiresCSS=" + new File("run/requires.css").getAbsolutePath() + "\nRecentProjects=\n");
		// Registered only after the write so it sees both paths; the save-without-DTD test later
		// changes this shared instance in memory and restores it.
		MPropertiesX.createProperiesFile(propFile);
		// Capacity 4 matches the MRecentProjectsO(4) that the recent-list test builds to imitate
		// the next start.
		MRecentProjectsX.createRecentProjectsO(4);
	}

	/** Новый проект из массива типов, как на вкладке «Новый» */
	static MReqModel newModel() throws Exception {
		MReqTypeArrayXML ar = MReqTypeArrayXML.createEmptyArray();
		// The three types from run/types.xml are loaded before the model is created, so the root
		// gets its type from this array.
		ar.load(new File("run/types.xml"));
		return MReqModel.createModel(ar);
	}

	/** Новый проект на панели редактора, которая связывает модель с таблицей и деревом */
	static MReqModel joined() throws Exception {
		// The model is taken back from the panel, which joins it to the table and tree; the
		// attribute, link, export and reload tests use this joined form.
		return new MReqPanel(newModel()).getModel();
	}

	/** Дочернее требование корня с типом n */
	static MTreeTableRow add(MReqModel m, String name, int type) throws Exception {
		MReq r = new MReq();
		// A fresh id from the sequence keeps each added requirement distinct, which the export
		// test relies on for its per-requirement file names.
		r.setId(MReqSQ.getNext());
		// The type index selects a row of the model's type array; callers pass 1, the second of
		// the three loaded types.
		r.setType(m.getTypeArray().getReqType(type));
		r.setName(name);
		// Each call appends under the root, so the first added row is child 0 and the second is
		// child 1, as the reload test reads them back.
		return m.addChild((MTreeTableRow) m.getRoot(), r);
	}

	@Test
	public void newProjectFromTypeArray() throws Exception {
		MReqModel m = newModel();
		MReq root = (MReq) ((MTreeTableRow) m.getRoot()).getObj();
		assertEquals(MStringsX.getString("MRequireFrame.InitialProjectName"), root.getName());
		assertEquals("Раздел", root.getType().getName());
		// The type table model has one row per loaded type, three for run/types.xml.
		assertEquals(3, m.getTypeArray().getTypeTableModel().getRowCount());
		// ID, имя, тип и два атрибута ShowInTable
		assertEquals(5, m.getColumnCount());
	}

	@Test
	public void saveAndReopenKeepsTreeValuesLinksFilesAndLastModif() throws Exception {
		MReqModel m = joined();
		MTreeTableRow rowA = add(m, "Вход", 1);
		MTreeTableRow rowB = add(m, "Выход", 1);
		MReq a = (MReq) rowA.getObj();
		MReq b = (MReq) rowB.getObj();
		a.setDsc("<html><body>Логин и пароль</body></html>");
		((MReqAttributeValueList) a.getAttributes()[0]).setSelectedPos(1);
		// A table model bound to a sets the attribute at row 3 through column 1 as text; after
		// reload the test expects the number 2.5f, while b, never edited, keeps null.
		MReqAttrTableModel tm = new MReqAttrTableModel();
		tm.setReq(a);
		tm.setValueAt("2.5", 3, 1); // так значение приходит из редактора ячейки
		// The link from A to B must come back as an out-link of A and an in-link of B that resolve
		// to the reloaded objects themselves (assertSame).
		new MACreateLink(rowA, rowB).execute();
		File dir = Files.createTempDirectory("req").toFile();
		// spec.txt is never created on disk; only its name and directory are checked after reload.
		new MAReqFileAdd(b.getFiles(), new File(dir, "spec.txt")).execute();
		// Set after all other edits so it is the value that gets saved; the reload compares it as
		// 1000 ms.
		a.setLastModified(new Timestamp(1000));

		File f = new File(dir, "p.xml");
		new MReqLoaderXML(f).save(m);
		// Saving copies Req.dtd next to the project and refers to it by the relative SYSTEM id, so
		// the directory can be opened on its own.
		assertTrue(new File(dir, "Req.dtd").exists());
		assertTrue(Files.readString(f.toPath()).contains("SYSTEM \"Req.dtd\""));

		MReqModel l = new MReqLoaderXML(f).load();
		MTreeTableRow root = (MTreeTableRow) l.getRoot();
		MReq la = (MReq) root.getChild(0).getObj();
		MReq lb = (MReq) root.getChild(1).getObj();
		assertEquals("Вход", la.getName());
		assertEquals(a.getDsc(), la.getDsc());
		assertEquals(1000, la.getLastModified().getTime());
		// Selected position 1 of the first, list-typed attribute reads back as «Средний».
		assertEquals("Средний", la.getAttributes()[0].getValue().toString());
		assertEquals(2.5f, la.getAttributes()[3].getValue());
		assertNull(lb.getAttributes()[3].getValue());
		assertSame(lb, la.getOutLinks().getLink(0).getReq());
		assertSame(la, lb.getInLinks().getLink(0).getReq());
		assertEquals("spec.txt", lb.getFiles().getFile(0).getName());
		// The stored path is the containing directory, not the full file path.
		assertEquals(dir.getPath(), lb.getFiles().getFile(0).getPath());
	}

	@Test
	public void floatValueUndoRestoresNumberAndEmpty() throws Exception {
		MReq a = (MReq) add(joined(), "Вход", 1).getObj();
		MReqAttrTableModel tm = new MReqAttrTableModel();
		tm.setReq(a);
		// Each undoable action takes the requirement, the attribute at index 3, the new text, the
		// table model and the row.
		MAReqAttrSetValue set = new MAReqAttrSetValue(a, a.getAttributes()[3], "2.5", tm, 3);
		set.execute();
		// Non-numeric text is rejected and the value stays 2.5f; this action is not recorded, so
		// it takes no part in the undos below.
		new MAReqAttrSetValue(a, a.getAttributes()[3], "много", tm, 3).execute();
		assertEquals(2.5f, a.getAttributes()[3].getValue());
		MAReqAttrSetValue change = new MAReqAttrSetValue(a, a.getAttributes()[3], "7", tm, 3);
		change.execute();
		// Undo goes back one step at a time: change restores 2.5f, then set restores the original
		// null.
		change.undo();
		assertEquals(2.5f, a.getAttributes()[3].getValue());
		set.undo();
		assertNull(a.getAttributes()[3].getValue());
	}

	@Test
	public void opensOldReqProjectFormat() throws Exception {
		File f = File.createTempFile("old", ".xml");
		// Older layout: separate status, priority and type lists, requirements numbered by N with
		// ReqTypeN and Priority codes, and links by target N; the loader must map Priority code 1
		// onto the root's first attribute and resolve the child's link to the root object.
		Files.writeString(f.toPath(), "<ReqProject><ReqStatusList><Status><Name>Новое</Name><Code>1</Code></Status></ReqStatusList>"
				+ "<ReqPriorityList><Priority><Name>Высокий</Name><Code>1</Code></Priority></ReqPriorityList>"
				+ "<ReqTypeList><ReqType><N>0</N><Name>Тип</Name></ReqType></ReqTypeList>"
				+ "<ReqList><Req N=\"0\" ReqTypeN=\"0\" Priority=\"1\"><Name>Старый</Name><Children>"
				+ "<Req N=\"1\" ReqTypeN=\"0\"><Name>Печать</Name><Links><Link ReqTo=\"0\"/></Links></Req>"
				+ "</Children></Req></ReqList></ReqProject>");
		MReqModel m = new MReqLoaderXML(f).load();
		MTreeTableRow root = (MTreeTableRow) m.getRoot();
		MReq r = (MReq) root.getObj();
		assertEquals("Старый", r.getName());
		assertEquals("Высокий", r.getAttrValue(0).toString());
		assertSame(r, ((MReq) root.getChild(0).getObj()).getOutLinks().getLink(0).getReq());
	}

	@Test
	public void exportsHtmlInThreeLayoutsWithCss() throws Exception {
		MReqModel m = joined();
		MReq r = (MReq) add(m, "Вход", 1).getObj();
		File dir = Files.createTempDirectory("html").toFile();
		// одна страница, оглавление таблицей; путь вписан в поле файла диалога
		MFileField ff = new MFileField();
		((JTextField) ff.getComponent(0)).setText(new File(dir, "single.html").getPath());
		// getFile turns the text typed into the field into the export target.
		File single = ff.getFile();
		// Across the three calls, the first flag asks for one file per requirement, the second for
		// a single page instead of frames, and the third for a table of contents instead of a
		// list.
		new MReqHTML().createHTML(m, single, false, true, true);
		String s = Files.readString(single.toPath(), StandardCharsets.UTF_8);
		assertTrue(s.contains("<table border=\"1\">") && s.contains("<h2>Вход</h2>"));
		assertFalse(s.contains("null")); // пустые значения и описание
		assertTrue(new File(dir, "requires.css").exists());
		// фреймы, весь текст в одном файле, оглавление списком
		File united = new File(dir, "united.html");
		new MReqHTML().createHTML(m, united, false, false, false);
		// The frame layouts keep their pages in a sibling folder named after the output file plus
		// .files, and the main page points into it.
		assertTrue(Files.readString(united.toPath()).contains("united.html.files/Header.html"));
		assertTrue(Files.readString(new File(dir, "united.html.files/Text.html").toPath()).contains("<h2>Вход</h2>"));
		assertTrue(new File(dir, "united.html.files/requires.css").exists());
		// фреймы, файл на каждое требование
		File sep = new File(dir, "sep.html");
		new MReqHTML().createHTML(m, sep, true, false, true);
		// Per-requirement pages are named by the internal ID, and the header anchors each one as
		// sn: plus the displayed ID value.
		assertTrue(Files.readString(new File(dir, "sep.html.files/" + r.getID() + ".html").toPath()).contains("<h2>Вход</h2>"));
		assertTrue(Files.readString(new File(dir, "sep.html.files/Header.html").toPath()).contains(r.getID() + ".html#sn:" + r.getIdValue()));
		assertTrue(new File(dir, "sep.html.files/requires.css").exists());
	}

	@Test
	public void saveAddsProjectToRecentListInProperties() throws Exception {
		MReqPanel p = new MReqPanel(newModel());
		File f = new File(Files.createTempDirectory("req").toFile(), "p.xml");
		p.setFile(f);
		// Saving through the panel, unlike the loader alone, records the path in the recent list
		// and writes that list into the properties file on disk.
		p.saveModel();
		MProperties props = new MProperties(propFile);
		props.load();
		MRecentProjectsO next = new MRecentProjectsO(4); // как при следующем запуске MReqMain
		// RecentProjects holds the serialized list, which is read into a fresh holder.
		next.setListStr(props.getProperty("RecentProjects"));
		assertEquals(f.getAbsolutePath(), next.getProjectPath(0));
		next.setListStr("<ReqProjectList><ReqProject>"); // испорченный список: ошибка, список прежний
		assertEquals(f.getAbsolutePath(), next.getProjectPath(0));
	}

	@Test
	public void saveWithoutDtdFileWritesProjectWithoutDoctype() throws Exception {
		MReqPanel p = new MReqPanel(newModel());
		File f = new File(Files.createTempDirectory("req").toFile(), "p.xml");
		p.setFile(f);
		// Points the shared properties at a DTD that does not exist; the finally block restores
		// the real path so later tests still get a DOCTYPE.
		MPropertiesX.getProperties().setProperty("ReqDTD", "no-such/Req.dtd");
		try {
			p.saveModel();
		} finally {
			MPropertiesX.getProperties().setProperty("ReqDTD", new File("run/Req.dtd").getAbsolutePath());
		}
		String s = Files.readString(f.toPath());
		// Without the DTD the file is still written with its ReqArray root but no DOCTYPE, and it
		// loads back with only the root row.
		assertTrue(s.contains("<ReqArray>") && !s.contains("DOCTYPE"));
		assertEquals(1, new MReqLoaderXML(f).load().getRowCount());
	}

	@Test
	public void newModelReachesSelectionAttributesAndSearch() throws Exception {
		MReqPanel p = new MReqPanel(newModel());
		MReqModel m = newModel();
		// The assertions below check that this second model, not the one the panel was built with,
		// drives the table, the attribute panel and the search.
		p.setModel(m); // Проект › Новый
		add(m, "Вход", 1);
		add(m, "Выход", 1);
		// Row 1 is the first added child because row 0 is the root; selecting it fills the
		// attribute panel's name field.
		p.getTable().setRowSelectionInterval(1, 1); // щелчок по строке таблицы
		assertEquals("Вход", p.getAttrPanel().tfName.getText());
		((JTextField) p.findPanel.getComponent(0)).setText("Выход");
		((JButton) p.findPanel.getComponent(1)).doClick();
		// The find panel's text field and button (components 0 and 1) locate «Выход» and make it
		// the model's current requirement.
		assertEquals("Выход", m.getCurrentReq().getName());
	}

	@Test
	public void openReportsMissingFileAndMissingDtd() throws Exception {
		try {
			// A missing file surfaces as MEReqLoadError, not as a raw I/O exception.
			new MReqLoaderXML(new File("no-such-project.xml")).load();
			fail();
		} catch (MEReqLoadError e) {
			// ожидаемо
		}
		File f = new File(Files.createTempDirectory("req").toFile(), "p.xml");
		// project-minimal.xml is copied into a fresh directory that has no Req.dtd beside it, so
		// this load is expected to fail as well.
		Files.copy(MReqLoaderXMLTest.class.getResourceAsStream("/project-minimal.xml"), f.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		try {
			new MReqLoaderXML(f).load();
			fail();
		} catch (MEReqLoadError e) {
			// ожидаемо
		}
	}
}
