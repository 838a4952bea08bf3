/*
 * Drives MReqPanel's actions the way menus and the tree popup do, and checks the resulting tree,
 * attributes, links and files. Each test gets a fresh model from run/types.xml with the root
 * renamed R, and user messages go to a text area that lastMessage reads back. Helpers turn state
 * into strings: tree() renders Name(children) and checks every row index, and tests collect one
 * snapshot per step. undoRedo then walks MActionList back over those snapshots and forward again.
 * MActionList is static and shared by all tests, so tests that record history call reset first.
 */
package m.req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import m.action.MAction;
import m.action.MActionList;
import m.message.MMessageX;
import m.req.attribute.MReqAttributeTypeList;
import m.req.attribute.MReqAttributeTypeListValue;
import m.req.attribute.MReqAttributeTypeListValueTM;
import m.req.attribute.MReqAttributeValue;
import m.req.file.MAReqFileAdd;
import m.req.file.MAReqFileDelete;
import m.req.file.MReqFileModel;
import m.req.link.MACheckLink;
import m.req.link.MADeleteLink;
import m.req.link.MReqLink;
import m.req.link.MReqLinkModel;
import m.req.type.MReqTypeArray;
import m.req.type.MReqTypeArrayXML;
import m.strings.MStringsX;
import m.table.MTreeTableRow;

/**
 * Построение и правка дерева требований через действия панели MReqPanel,
 * как их вызывают меню, панель инструментов и всплывающее меню дерева;
 * каждая правка отменяется и повторяется через MActionList.
 */
public class MReqPanelTest {

	private MReqModel model;
	private MReqPanel panel;
	private MReq root;
	private JTextArea messages;
	/**
	 * Filled by the recursive tree(row) walk and compared with the model's row count, so the tree
	 * and the table must hold the same number of nodes.
	 */
	private int nodes;

	@BeforeClass
	public static void strings() throws Exception {
		// Loaded once per class; expected messages are then looked up by key through MStringsX, so
		// asserts do not hard-code their text.
		MStringsX.createStringsP(new File("run/strings_ru.properties"));
	}

	/** Новый проект из run/types.xml на панели редактора; сообщения - в текстовое поле */
	@Before
	public void setUp() throws Exception {
		// Later tests depend on this file's contents: type index 1 and, for it, attributes
		// Priority (LIST), Author (STRING) and Due (DATE) at indexes 0 to 2.
		MReqTypeArrayXML ar = MReqTypeArrayXML.createEmptyArray();
		ar.load(new File("run/types.xml"));
		model = MReqModel.createModel(ar);
		panel = new MReqPanel(model);
		// Row 0 of a new model is the root; naming it R gives every tree() string a known first
		// name.
		root = model.getReq(0);
		root.setName("R");
		JPanel p = new JPanel();
		// MMessageX is static, so each setUp points it at a new text area and earlier tests'
		// messages do not leak in.
		MMessageX.createMessageTA(p);
		// createMessageTA adds a JScrollPane as the panel's first component; its viewport view is
		// the text area that messages are appended to.
		messages = (JTextArea) ((JScrollPane) p.getComponent(0)).getViewport().getView();
	}

	/** Выбор требования, как щелчок в дереве */
	private void select(MReq req) {
		// Selection is by row index, looked up from the requirement; actions then work on
		// model.getCurrentReq().
		model.setSelected(model.getReqIndex(req));
	}

	/** Имя новому (выбранному) требованию */
	private MReq name(String name) throws Exception {
		// Add actions leave the new requirement selected, so this names the one just created.
		MReq r = model.getCurrentReq();
		r.setName(name);
		return r;
	}

	/** «Добавить дочернее» к parent */
	private MReq child(MReq parent, String name) throws Exception {
		// The parent must be selected first because add-child works on the current selection.
		select(parent);
		panel.getAddChildAction().actionPerformed(null);
		return name(name);
	}

	/** Пункт всплывающего меню дерева: выбрано selected, щёлкнуто clicked */
	private void popup(Action a, MReq selected, MReq clicked) {
		select(selected);
		// clicedIndex is set directly to stand for a right-click: as the move and link tests show,
		// the selected requirement is the one acted on and the clicked one is the target.
		panel.clicedIndex = model.getReqIndex(clicked);
		a.actionPerformed(null);
	}

	/** Действие выполняется и заносится в список, как в панелях связей и файлов */
	private static void run(MAction a) {
		// These actions are built directly rather than through the panel, so the test must both
		// execute them and register them for undo.
		a.execute();
		MActionList.add(a);
	}

	/** Дерево строкой «Имя(дети)»; строки таблицы - те же узлы */
	private String tree() {
		// The counter accumulates across calls, so it is reset before each walk.
		nodes = 0;
		String s = tree((MTreeTableRow) model.getRoot());
		assertEquals(model.getRowCount(), nodes);
		return s;
	}

	private String tree(MTreeTableRow row) {
		MReq req = (MReq) row.getObj();
		// A node whose stored row index disagrees with the model's lookup, for example a stale
		// index after a move, fails here.
		assertEquals(row.getIndex(), model.getReqIndex(req));
		nodes++;
		String s = req.getName();
		// Root R with children A and B, where B holds B1, yields R(A,B(B1)): a comma goes before
		// every child but the first, and the parenthesis closes only when children exist.
		for (int i = 0; i < row.getChildCount(); i++)
			s += (i == 0 ? "(" : ",") + tree(row.getChild(i));
		return row.getChildCount() > 0 ? s + ")" : s;
	}

	/** Отмена шагов по одному возвращает прежние состояния, повтор - новые */
	private static void undoRedo(List<String> states, Supplier<String> state) {
		// The last snapshot is the current state, so undo starts from size-2. With snapshots S0 to
		// S3, three undos must show S2, S1, S0, then three redos S1, S2, S3.
		for (int i = states.size() - 2; i >= 0; i--) {
			MActionList.undo();
			assertEquals(states.get(i), state.get());
		}
		for (int i = 1; i < states.size(); i++) {
			MActionList.redo();
			assertEquals(states.get(i), state.get());
		}
	}

	@Test
	public void addsChildSiblingAndInsertsBeforeAfter() throws Exception {
		// Reset after setUp so undo stops at the bare root.
		MActionList.reset();
		List<String> states = new ArrayList<String>(List.of(tree()));
		panel.getAddChildAction().actionPerformed(null);
		name("A");
		states.add(tree());
		panel.getAddSiblingAction().actionPerformed(null);
		name("B");
		states.add(tree());
		panel.getInsertBeforAction().actionPerformed(null);
		name("C");
		states.add(tree());
		panel.getInsertAfterAction().actionPerformed(null);
		name("D");
		states.add(tree());
		// A under R; sibling B after A; insert-before on selected B puts C ahead of it;
		// insert-after on C puts D behind it, giving R(A,C,D,B).
		assertEquals("R(A,C,D,B)", tree());
		undoRedo(states, this::tree);
	}

	@Test
	public void treeSelectionClearedByNullPathOrEmptyArray() throws Exception {
		// Clearing through a null path and through an empty array must both work; selecting a path
		// in the JTree must then update the model's current requirement.
		MReq a = child(root, "A");
		JTree tree = panel.getTree();
		tree.setSelectionPath(null);
		tree.setSelectionPaths(new TreePath[0]);
		assertEquals(0, tree.getSelectionCount());
		tree.setSelectionPath(model.getPath(model.getReqIndex(a)));
		assertSame(a, model.getCurrentReq());
	}

	@Test
	public void movesUpDownAfterBeforeAndChangesParent() throws Exception {
		// Children are made before reset, so undo in this test stops at R(A,B,C,D).
		MReq a = child(root, "A"), b = child(root, "B"), c = child(root, "C"), d = child(root, "D");
		MActionList.reset();
		List<String> states = new ArrayList<String>(List.of(tree()));
		// D up gives R(A,B,D,C); then A down gives R(B,A,D,C).
		select(d);
		panel.getMoveUpAction().actionPerformed(null);
		states.add(tree());
		select(a);
		panel.getMoveDownAction().actionPerformed(null);
		states.add(tree());
		assertEquals("R(B,A,D,C)", tree());
		// после / перед соседа, стоящего ниже и выше в том же родителе
		popup(panel.aReqMoveAfterAction, b, d);
		states.add(tree());
		assertEquals("R(A,D,B,C)", tree());
		popup(panel.aReqMoveAfterAction, c, a);
		states.add(tree());
		assertEquals("R(A,C,D,B)", tree());
		popup(panel.aMoveBeforAction, a, b);
		states.add(tree());
		assertEquals("R(C,D,A,B)", tree());
		popup(panel.aMoveBeforAction, d, c);
		states.add(tree());
		assertEquals("R(D,C,A,B)", tree());
		// Change-parent makes B a child of D, drops it from the root's list and leaves it
		// selected.
		popup(panel.aChangeParentAction, b, d);
		states.add(tree());
		assertEquals("R(D(B),C,A)", tree());
		assertSame(b, model.getCurrentReq());
		undoRedo(states, this::tree);
	}

	@Test
	public void removesSubtreeWithItsLinksAndOnlyChild() throws Exception {
		MReq a = child(root, "A"), b = child(root, "B"), a1 = child(a, "A1"), c = child(root, "C");
		// A1 links out to B and C links out to A, so removing A's subtree must strip link ends
		// held by both B and C.
		popup(panel.aCreateOutLinkAction, a1, b);
		popup(panel.aCreateInLinkAction, a, c);
		MActionList.reset();
		select(a);
		panel.getRemoveReqAction().actionPerformed(null);
		assertEquals("R(B,C)", tree());
		// Selection is expected to land on B, the sibling that took A's place.
		assertSame(b, model.getCurrentReq());
		// связи с удалёнными не остаются у других: проект сохраняется без ссылок в никуда
		assertEquals(0, b.getInLinks().getRowCount());
		assertEquals(0, c.getOutLinks().getRowCount());
		// Undo must bring back the subtree, the selection and both ends of each link.
		MActionList.undo();
		assertEquals("R(A(A1),B,C)", tree());
		assertSame(a, model.getCurrentReq());
		assertSame(a1, b.getInLinks().getLink(0).getReq());
		assertSame(b, a1.getOutLinks().getLink(0).getReq());
		assertSame(a, c.getOutLinks().getLink(0).getReq());
		MActionList.redo();
		assertEquals("R(B,C)", tree());
		assertEquals(0, b.getInLinks().getRowCount());
		// Undo again so the next part starts from R(A(A1),B,C).
		MActionList.undo();
		// единственный дочерний
		select(a1);
		// With no sibling left, selection is expected to go to parent A.
		panel.getRemoveReqAction().actionPerformed(null);
		assertEquals("R(A,B,C)", tree());
		assertSame(a, model.getCurrentReq());
		MActionList.undo();
		assertEquals("R(A(A1),B,C)", tree());
	}

	/** Имя, описание, тип и значения атрибутов требования */
	private static String req(MReq r) {
		// Attribute values are appended in order, so a changed type or value shows in the
		// snapshot.
		String s = r.getName() + "|" + r.getDsc() + "|" + r.getType().getName();
		for (MReqAttributeValue v : r.getAttributes())
			s += "|" + v.getValue();
		return s;
	}

	@Test
	public void editsNameDescriptionTypeAndValuesInAttributePanel() throws Exception {
		MReqAttrPanel ap = panel.getAttrPanel();
		MActionList.reset();
		List<String> states = new ArrayList<String>(List.of(req(root)));
		// Edits the name field's document as typing would, instead of calling setName, so the
		// field's own path to an undoable rename is exercised.
		ap.tfName.getDocument().insertString(0, "Учёт ", null);
		states.add(req(root));
		// focusLost is fired on every listener to commit the HTML, as leaving the editor would.
		ap.editor.setHTMLText("<html><body>Текст</body></html>");
		for (FocusListener l : ap.editor.getFocusListeners())
			l.focusLost(new FocusEvent(ap.editor, FocusEvent.FOCUS_LOST));
		states.add(req(root));
		// The attribute rows edited below are those of the newly chosen type.
		ap.cbType.setSelectedItem(model.getTypeArray().getReqType(1));
		states.add(req(root));
		// Приоритет (LIST), Автор (STRING), Срок (DATE)
		MReqAttributeTypeList prio = (MReqAttributeTypeList) root.getAttributes()[0].getAttrType();
		// Column 1 of the attribute table holds values; MReqAttrTable edits it with the attribute
		// type's own editor.
		ap.tableModel.setValueAt(prio.getList()[0], 0, 1);
		states.add(req(root));
		ap.tableModel.setValueAt("Иванов", 1, 1);
		states.add(req(root));
		// GregorianCalendar months count from zero, so month 11 is December, as the expected
		// string below shows.
		ap.tableModel.setValueAt(new GregorianCalendar(2026, 11, 10).getTime(), 2, 1);
		states.add(req(root));
		// Model columns seen here: 1 name, 2 type, 3 Author, 4 Priority.
		assertEquals("Учёт R", model.getValueAt(0, 1));
		assertEquals("Функциональное", model.getValueAt(0, 2));
		assertEquals("Иванов", model.getValueAt(0, 3));
		assertEquals("Высокий", model.getValueAt(0, 4).toString());
		assertEquals("2026-12-10", root.getAttributes()[2].getValue().toString());
		undoRedo(states, () -> req(root));
	}

	/** Номера строк, о правке которых модель извещает таблицу и дерево */
	private static List<Integer> updates(MReqModel m) {
		// Only UPDATE events are recorded, by first row; inserts and deletes are ignored.
		List<Integer> rows = new ArrayList<Integer>();
		m.addTableModelListener(e -> {
			if (e.getType() == TableModelEvent.UPDATE)
				rows.add(e.getFirstRow());
		});
		return rows;
	}

	@Test
	public void rootOfNewAndRequirementsOfLoadedProjectRepaintWhenChanged() throws Exception {
		List<Integer> rows = updates(model);
		root.setName("R2");
		// Renaming the new project's root must report row 0 and nothing else.
		assertEquals(List.of(0), rows);
		MReqModel loaded = new MReqLoaderXML(MReqLoaderXMLTest.project("project-minimal.xml")).load();
		rows = updates(loaded);
		// In the loaded project, row 2 is expected to be Logout (root, Login, Logout), and only
		// that row may be reported.
		loaded.getReq(2).setName("Logout2");
		assertEquals(List.of(2), rows);
	}

	/** Связи требований: цель, статус у каждой из сторон */
	private static String links(MReq... reqs) {
		// For each requirement, in-links come before out-links, written Name<Target or Name>Target
		// followed by the status.
		String s = "";
		for (MReq r : reqs)
			for (MReqLinkModel m : new MReqLinkModel[] { r.getInLinks(), r.getOutLinks() })
				for (int i = 0; i < m.getRowCount(); i++)
					s += r.getName() + (m == r.getInLinks() ? "<" : ">") + m.getLink(i).getReq().getName()
							+ ":" + m.getLink(i).getStatus() + " ";
		return s;
	}

	@Test
	public void linksCreateGoCheckDelete() throws Exception {
		MReq a = child(root, "A"), b = child(root, "B");
		MActionList.reset();
		List<String> states = new ArrayList<String>(List.of(links(a, b)));
		popup(panel.aCreateOutLinkAction, a, b);
		states.add(links(a, b));
		popup(panel.aCreateInLinkAction, a, b);
		states.add(links(a, b));
		// An out-link A to B plus an in-link A from B give four link ends, each with status
		// rlsCommon.
		assertEquals("A<B:rlsCommon A>B:rlsCommon B<A:rlsCommon B>A:rlsCommon ", links(a, b));
		undoRedo(states, () -> links(a, b));
		// A second identical out-link is refused with the link-exists message instead of being
		// added.
		popup(panel.aCreateOutLinkAction, a, b);
		assertEquals(MStringsX.getString("m.req.link.MELinkExists.message"), lastMessage());
		// правка B помечает связи A с ним; проверка снимает пометку
		b.setName("B");
		MReqLink ab = a.getOutLinks().getLink(0);
		assertEquals(MReqLink.ReqLinkStatus.rlsReqChanged, ab.getStatus());
		MActionList.reset();
		states = new ArrayList<String>(List.of(links(a, b)));
		run(new MACheckLink(ab, a.getOutLinks(), 0));
		states.add(links(a, b));
		run(new MADeleteLink(a.getOutLinks(), 0));
		states.add(links(a, b));
		// Deleting A's out-link also removes B's matching in-link; A's in-link from B keeps
		// rlsReqChanged because only the checked link was cleared.
		assertEquals("A<B:rlsReqChanged B>A:rlsCommon ", links(a, b));
		// A link's row selects its requirement in the model: A's in-link leads to B.
		model.setSelected(a.getInLinks().getLink(0).getRow());
		assertSame(b, model.getCurrentReq());
		undoRedo(states, () -> links(a, b));
	}

	private String lastMessage() {
		String[] lines = messages.getText().split("\n");
		// Messages are written as Title: text, so the first prefix up to ": " is stripped to
		// compare only the text.
		return lines[lines.length - 1].replaceFirst("^[^:]*: ", "");
	}

	@Test
	public void filesAddAndDelete() throws Exception {
		MReqFileModel files = root.getFiles();
		MActionList.reset();
		// Each file is written as path/name, e.g. parent /tmp and name spec.txt give
		// /tmp/spec.txt.
		Supplier<String> names = () -> {
			String s = "";
			for (int i = 0; i < files.getRowCount(); i++)
				s += files.getFile(i).getPath() + "/" + files.getFile(i).getName() + " ";
			return s;
		};
		List<String> states = new ArrayList<String>(List.of(names.get()));
		run(new MAReqFileAdd(files, new File("/tmp/spec.txt")));
		states.add(names.get());
		run(new MAReqFileAdd(files, new File("/tmp/plan.txt")));
		states.add(names.get());
		// Deleting index 1 removes plan.txt and leaves only spec.txt.
		run(new MAReqFileDelete(files, 1));
		states.add(names.get());
		assertEquals("/tmp/spec.txt ", names.get());
		undoRedo(states, names);
	}

	@Test
	public void fileDeletedNotLastComesBackToItsRow() throws Exception {
		MReqFileModel files = root.getFiles();
		MActionList.reset();
		run(new MAReqFileAdd(files, new File("/tmp/spec.txt")));
		run(new MAReqFileAdd(files, new File("/tmp/plan.txt")));
		// Deleting row 0 and undoing must put spec.txt back at row 0 rather than appending it.
		run(new MAReqFileDelete(files, 0));
		MActionList.undo();
		assertEquals("spec.txt", files.getFile(0).getName());
		MActionList.redo();
		assertEquals("plan.txt", files.getFile(0).getName());
	}

	@Test
	public void findsDownAndUpFromCurrentRequirement() throws Exception {
		MReq a = child(root, "Вход"), a1 = child(a, "Вход гостя");
		// An unnamed requirement sits between A's subtree and B; searches must step over its null
		// name.
		child(root, null); // ещё без имени
		MReq b = child(root, "Выход");
		select(root);
		assertSame(a, model.findDown("вход.*", false).getObj());
		// With true, the lowercase pattern finds nothing, so that flag makes matching
		// case-sensitive.
		assertNull(model.findDown("вход.*", true));
		select(a);
		// The search starts after the current row: from A it finds A1, not A itself.
		assertSame(a1, model.findDown("вход.*", false).getObj());
		select(b);
		assertSame(a1, model.findUp("вход.*", false).getObj());
		// The pattern must match the whole name: "Вход" skips A1 and reaches A.
		assertSame(a, model.findUp("Вход", true).getObj());
		select(a);
		// The upward search from A does not wrap around to B below.
		assertNull(model.findUp("Выход", true));
	}

	@Test
	public void rootRefusesSiblingMoveAndRemoval() throws Exception {
		MReq a = child(root, "A");
		select(root);
		panel.getAddSiblingAction().actionPerformed(null);
		// Adding a sibling to the root is refused with its own message.
		assertEquals(MStringsX.getString("RootCreateSibling.Error"), lastMessage());
		String rootMove = MStringsX.getString("m.exceptions.M_TREE_ROOT_MOVE.message");
		panel.getMoveUpAction().actionPerformed(null);
		assertEquals(true, lastMessage().endsWith(rootMove));
		// Each popup move tries to move the root relative to A; clearing the area first keeps an
		// earlier line from satisfying the check.
		for (Action move : new Action[] { panel.aReqMoveAfterAction, panel.aMoveBeforAction, panel.aChangeParentAction }) {
			messages.setText("");
			popup(move, root, a);
			assertEquals(true, lastMessage().endsWith(rootMove));
		}
		panel.getRemoveReqAction().actionPerformed(null);
		assertEquals(MStringsX.getString("m.table.METableTreeModelRemoveRoot.message"), lastMessage());
		assertEquals("R(A)", tree());
		// отказанные «переместить перед» и «удалить» в списке отмены дерево не трогают
		MActionList.undo();
		MActionList.undo();
		assertEquals("R(A)", tree());
		// The third undo already removes A, so among the refused actions only the two noted
		// entries were recorded.
		MActionList.undo();
		assertEquals("R", tree());
	}

	@Test
	public void typesAndAttributesEditedInSettingsWorkInProject() throws Exception {
		MReq a1 = child(child(root, "A"), "A1");
		select(root);
		MReqTypeArray ta = model.getTypeArray();
		// в диалоге: новое значение Приоритета, Срок - столбец таблицы и атрибут типа «Раздел»
		MReqAttributeTypeList prio = (MReqAttributeTypeList) ta.getAllAttrTableModel().getType(3);
		// A fourth list value, expected below at combo index 3.
		new MReqAttributeTypeListValueTM(prio).addValue(new MReqAttributeTypeListValue("Критичный", null, null, 3));
		// The all-attribute entry at index 1 becomes a table column, checked below as Due in
		// column 4.
		ta.getAllAttrTableModel().getType(1).setShowInTable(true);
		ta.setSelectedType(0);
		// With type 0 selected, attribute type 1 is added to it, so requirements of that type gain
		// Due.
		ta.addAttrType(1);
		// после диалога, как MReqFrame
		model.setTypeArray(ta);
		// setTypeArray applies the edited types to the model and fillTypeBox refreshes the type
		// combo, the same steps taken after the settings dialog.
		panel.getAttrPanel().fillTypeBox();
		// A1, never selected, must also carry the new column, with a null value.
		assertEquals("Срок", model.getColumnName(4));
		// A1 не выбран и не виден в дереве, но тоже с новым атрибутом
		assertNull(model.getValueAt(model.getReqIndex(a1), 4));
		// The LIST editor is a DefaultCellEditor around a combo box whose items must already
		// include the added value.
		JComboBox<?> cb = (JComboBox<?>) ((DefaultCellEditor) prio.getEditor()).getComponent();
		assertEquals("Критичный", cb.getItemAt(3).toString());
	}
}
