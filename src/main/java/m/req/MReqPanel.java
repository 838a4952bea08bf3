/*
 * Builds the requirements editing panel: a tree view and a table view of one MReqModel in tabs on
 * the left, an attribute panel on the right, and a toolbar and a tree popup menu of edit actions.
 * Both views are built on the same model and take their selection models from it, and the model's
 * active-row event drives what the attribute panel shows. Most edit actions read the model's
 * current row, wrap the change in an action object, run it and record it in MActionList so undo
 * and redo can replay it. Saving and loading go through MReqLoaderXML using the file field, and
 * each successful save also stores the root requirement's name and path in the recent-projects
 * property.
 */
package m.req;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.TreePath;

import m.action.MActionList;
import m.exceptions.M_PROPERIES_NOT_SAVED;
import m.exceptions.M_TREE_ROOT_MOVE;
import m.fileFilter.ReqFilter;
import m.icon.MIconUtils;
import m.log.MLog;
import m.message.MMessageX;
import m.properties.MPropertiesX;
import m.strings.MStringsX;
import m.table.MChangeActiveRowListener;
import m.table.MChangeActiveRowObject;
import m.table.METreeTableRowIndex;
import m.table.MReqMoveError;
import m.table.MTreeTableRow;
import m.utils.GBC;

/**
 * Holds one model at a time; setModel swaps a new model into the existing table, tree, attribute
 * panel and find panel instead of building new components.
 */
public class MReqPanel extends JPanel {

	/**
	 * Data source for both the table and the tree; replaced by setModel when a project is loaded.
	 */
	protected MReqModel	model		= null;
	protected JTable	table		= null;
	protected JTree		tree		= null;
	protected MReqAttrPanel attrPanel	= null;
	protected MReqFindPanel findPanel	= null;

	/**
	 * Built once by createTreePopupMenu and shown by TreeMouseListener at the point of a right
	 * click.
	 */
	protected JPopupMenu treePopupMenu = null;

	/**
	 * Target of saveModel; while it is null, saveModel falls back to saveModelAs so the user picks
	 * a file first.
	 */
	protected File		file		= null;
	
	// index of the row last right-clicked in the tree
	protected int clicedIndex	= -1;

	/**
	 * The order here matters: createActions must run before construct, because createToolBar
	 * builds its buttons from the action fields, and the popup menu reads the same fields
	 * afterwards.
	 */
	public MReqPanel(MReqModel model) {
		super();
		this.model = model;
		// The listener only reads attrPanel when an event arrives, so it may be registered before
		// construct creates the panel.
		this.model.addChangeActiveRowListener(new ActiveRowChangeListener());
		
		createActions();
		
		construct();
		
		createTreePopupMenu();

		// Selecting the root's index gives the views and the attribute panel a starting row.
		MTreeTableRow root = (MTreeTableRow) model.getRoot();
		model.setSelected(root.getIndex());
	}

	/**
	 * The tree tab stacks the toolbar, the tree and the find panel in grid rows 0 to 2; only the
	 * tree row has vertical weight, so it takes all spare height while the toolbar and find panel
	 * keep their preferred height.
	 */
	protected void construct() {
		JPanel pTree = new JPanel();
		pTree.setLayout(GBC.getLayout());
		pTree.add(createToolBar(), GBC.createGBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		
		
		table = new JTable(model);
		// The model gets a handle on its table before the selection model and sorter are set on
		// that table.
		model.setTable(table);
		table.setSelectionModel(model.getTableSelectionModel());
		// With a row sorter, view row numbers can differ from model row numbers after sorting,
		// which is why the selection listeners convert between the two.
		table.setRowSorter(new TableRowSorter<MReqModel>(model));

		tree = new JTree(model);
		tree.setSelectionModel(model.getTreeSelectionModel());
		tree.addMouseListener(new TreeMouseListener());
		tree.setCellRenderer(new MReqTreeCellRenderer());

		pTree.add(new JScrollPane(tree), GBC.createGBC(0, 1).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
		findPanel = new MReqFindPanel(model, tree);
		pTree.add(findPanel, GBC.createGBC(0, 2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		
		JTabbedPane tp = new JTabbedPane();
		tp.addTab(MStringsX.getString("MRequiresFrame.TreeTab.Caption"), pTree);
		tp.addTab(MStringsX.getString("MRequiresFrame.TableTab.Caption"), new JScrollPane(table));
		
		attrPanel = new MReqAttrPanel();
		attrPanel.setReqModel(model);
		
		JSplitPane sp = new JSplitPane();
		sp.setLeftComponent(tp);
		JScrollPane spAttr = new JScrollPane(attrPanel);
		sp.setRightComponent(spAttr);
		sp.setDividerLocation(0.3);
		// A resize weight of 0.3 gives the tabs 30 percent of any extra width, so widening the
		// window by 100 pixels adds 30 to the left side and 70 to the attribute panel.
		sp.setResizeWeight(0.3);
	

		setLayout(GBC.getLayout());
		add(sp, GBC.createGBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
	}
	
	/**
	 * One instance of each action is shared by the toolbar, the popup menu and the getters, so a
	 * property set on an action, such as enabled, applies to every control bound to it.
	 */
	protected Action	aAddChild			= null;
	protected Action	aAddSibling			= null;
	protected Action	aInsertBeforAction	= null;
	protected Action	aInsertAfterAction	= null;
	protected Action	aRemoveReqAction	= null;
	protected Action	aReqMoveUpAction	= null;
	protected Action	aMoveDownAction		= null;
	protected Action	aReqMoveAfterAction	= null;
	protected Action	aMoveBeforAction	= null;
	protected Action	aCreateInLinkAction	= null;
	protected Action	aCreateOutLinkAction= null;
	protected Action	aChangeParentAction	= null;
	
	/**
	 * Must run before createToolBar and createTreePopupMenu, which bind controls to these fields.
	 */
	protected void createActions() {
		aAddChild = new AddChildAction();
		aAddSibling = new AddSiblingAction();
		aInsertBeforAction = new InsertBeforAction();
		aInsertAfterAction = new InsertAfterAction();
		aRemoveReqAction = new RemoveReqAction();
		aReqMoveUpAction = new ReqMoveUpAction();
		aMoveDownAction = new MoveDownAction();
		aReqMoveAfterAction = new ReqMoveAfterAction();
		aMoveBeforAction = new MoveBeforAction();
		aCreateInLinkAction = new CreateInLinkAction();
		aCreateOutLinkAction = new CreateOutLinkAction();
		aChangeParentAction = new ChangeParentAction();
	}
	
	/**
	 * These getters let other components bind to the same action instances the toolbar uses.
	 */
	public Action getAddChildAction() {
		return aAddChild;
	}
	public Action getAddSiblingAction() {
		return aAddSibling;
	}
	public Action getInsertBeforAction() {
		return aInsertBeforAction;
	}
	public Action getInsertAfterAction() {
		return aInsertAfterAction;
	}
	public Action getRemoveReqAction() {
		return aRemoveReqAction;
	}
	public Action getMoveUpAction() {
		return aReqMoveUpAction;
	}
	public Action getMoveDownAction() {
		return aMoveDownAction;
	}

	/**
	 * Buttons are grouped by separators into insert, move, remove and undo/redo; each is made
	 * non-focusable so clicking it leaves keyboard focus on the tree or table.
	 */
	protected JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		
		JButton bAddChild = new JButton(aAddChild);
		bAddChild.setFocusable(false);
		bar.add(bAddChild);
		JButton bAddSibling = new JButton(aAddSibling);
		bAddSibling.setFocusable(false);
		bar.add(bAddSibling);
		JButton bInsertBeforAction = new JButton(aInsertBeforAction);
		bInsertBeforAction.setFocusable(false);
		bar.add(bInsertBeforAction);
		JButton bInsertAfterAction = new JButton(aInsertAfterAction);
		bInsertAfterAction.setFocusable(false);
		bar.add(bInsertAfterAction);
		bar.addSeparator();
		JButton bReqMoveUpAction = new JButton(aReqMoveUpAction);
		bReqMoveUpAction.setFocusable(false);
		bar.add(bReqMoveUpAction);
		JButton bMoveDownAction = new JButton(aMoveDownAction);
		bMoveDownAction.setFocusable(false);
		bar.add(bMoveDownAction);
		bar.addSeparator();
		JButton bRemoveReqAction = new JButton(aRemoveReqAction);
		bRemoveReqAction.setFocusable(false);
		bar.add(bRemoveReqAction);

		bar.addSeparator();
		
		// Undo and redo come from the shared MActionList, not from this panel, and show only their
		// icon.
		JButton bUndo = new JButton(MActionList.getUndoAction());
		bUndo.setFocusable(false);
		bUndo.setHideActionText(true);
		bar.add(bUndo);
		
		JButton bRedo = new JButton(MActionList.getRedoAction());
		bRedo.setFocusable(false);
		bRedo.setHideActionText(true);
		bar.add(bRedo);
		
		return bar;
	}
	
	/**
	 * The popup holds the actions that need two rows: the current row and the row that was
	 * right-clicked, stored in clicedIndex.
	 */
	protected void createTreePopupMenu() {
		treePopupMenu = new JPopupMenu();
		treePopupMenu.add(aReqMoveAfterAction);
		treePopupMenu.add(aMoveBeforAction);
		treePopupMenu.add(aChangeParentAction);
		treePopupMenu.addSeparator();
		treePopupMenu.add(aCreateInLinkAction);
		treePopupMenu.add(aCreateOutLinkAction);
	}

	public MReqModel getModel() {
		return model;
	}

	/**
	 * Rewires every component to the new model; the table's and tree's selection models are set
	 * only after setModel because they are taken from the new model.
	 */
	public void setModel(MReqModel model) {
		this.model = model;
		model.setTable(table);
		table.setModel(model);
		tree.setModel(model);
		table.setSelectionModel(model.getTableSelectionModel());
		tree.setSelectionModel(model.getTreeSelectionModel());
		// A new sorter is needed because a TableRowSorter is bound to the model it was built with.
		table.setRowSorter(new TableRowSorter<MReqModel>(model));
		attrPanel.setReqModel(model);
		findPanel.setModel(model);
		
		// Each new model gets its own listener so its active-row changes reach the attribute
		// panel.
		model.addChangeActiveRowListener(new ActiveRowChangeListener());

		MTreeTableRow root = (MTreeTableRow) model.getRoot();
		model.setSelected(root.getIndex());
	}

	public JTable getTable() {
		return table;
	}

	public JTree getTree() {
		return tree;
	}

	public MReqAttrPanel getAttrPanel() {
		return attrPanel;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * The chooser opens in the directory of the current file with that file preselected, or in the
	 * working directory when no file is set yet.
	 */
	public void saveModelAs() {
		MLog.d_start("MReqPanel","saveModelAs");
		try {
			JFileChooser fileChooser = new JFileChooser();
			if (file != null) {
				fileChooser.setCurrentDirectory(file.getParentFile());
				fileChooser.setSelectedFile(file);
			} else {
				fileChooser.setCurrentDirectory(new File("."));
			}
			fileChooser.setFileFilter(new ReqFilter());
			if (fileChooser.showDialog(null, MStringsX.getString("Save")) == JFileChooser.APPROVE_OPTION) {
				file = fileChooser.getSelectedFile();
				// A missing file is created empty before the loader writes to it; an IOException
				// from this step lands in the first catch below.
				if (!file.exists()) {
					file.createNewFile();
				}
				MReqLoaderXML loader = new MReqLoaderXML(file);
				loader.save(model);
				
				// The root requirement's name becomes the recent-project label; it stays null when
				// the root row or its object is null.
				MTreeTableRow row = (MTreeTableRow)model.getRoot();
				String name = null;
				if(row!=null) {
					MReq req = (MReq)row.getObj();
					if(req!=null) {
						name = req.getName();
					}
				}
				
				
				// The path is added to the recent list, the whole list is turned into one string,
				// stored under RecentProjects and written to disk; a failed write raises
				// M_PROPERIES_NOT_SAVED.
				MRecentProjectsX.getRecentProjects().addProject(name, file.getAbsolutePath());
				String srp = ((MRecentProjectsO)MRecentProjectsX.getRecentProjects()).getListStr();
				MPropertiesX.getProperties().setProperty("RecentProjects", srp);
				MPropertiesX.getProperties().save();
				
			}
			
		} catch (IOException e) {
			MLog.d_error("MReqPanel","saveModelAs",e);
			MMessageX.showError(MStringsX.getString("m.req.MEReqSaveError.message"));
			MMessageX.showError(e);
			return;
		} catch (MEReqSaveError e) {
			MLog.d_error("MReqPanel","saveModelAs",e);
			MMessageX.showError(MStringsX.getString("m.req.MEReqSaveError.message"));
			MMessageX.showError(e);
			return;
		} catch (M_PROPERIES_NOT_SAVED e) {
			MLog.d_error("MReqPanel","saveModelAs",e);
			MMessageX.showError(MStringsX.getString("M_PROPERIES_NOT_SAVED.Name"));
			MMessageX.showError(e);
			return;
		} finally {
			MLog.d_stop("MReqPanel","saveModelAs");
		}
	}

	/**
	 * With a known file this writes to it directly with no dialog and then updates the
	 * recent-projects list the same way saveModelAs does.
	 */
	public void saveModel() {
		MLog.d_start("MReqPanel","saveModel");
		try {
			if (file == null) {
				saveModelAs();
			} else {
				MReqLoaderXML loader = new MReqLoaderXML(file);
				loader.save(model);
				
				MTreeTableRow row = (MTreeTableRow)model.getRoot();
				String name = null;
				if(row!=null) {
					MReq req = (MReq)row.getObj();
					if(req!=null) {
						name = req.getName();
					}
				}
				
				MRecentProjectsX.getRecentProjects().addProject(name, file.getAbsolutePath());
				String srp = ((MRecentProjectsO)MRecentProjectsX.getRecentProjects()).getListStr();
				MPropertiesX.getProperties().setProperty("RecentProjects", srp);
				MPropertiesX.getProperties().save();
			}
			
		} catch (MEReqSaveError e) {
			MLog.d_error("MReqPanel","saveModel",e);
			MMessageX.showError(MStringsX.getString("m.req.MEReqSaveError.message"));
			MMessageX.showError(e);
			return;
		} catch (M_PROPERIES_NOT_SAVED e) {
			MLog.d_error("MReqPanel","saveModel",e);
			MMessageX.showError(MStringsX.getString("M_PROPERIES_NOT_SAVED.Name"));
			MMessageX.showError(e);
			return;
		} finally {
			MLog.d_stop("MReqPanel","saveModel");
		}
	}

	/**
	 * The project is chosen in MReqStartDialog; nothing changes unless its result is load.
	 */
	public void loadModel() {
		MLog.d_start("MReqPanel","loadModel");
		try {
			MReqStartDialog rsd = new MReqStartDialog(true);
			rsd.setVisible(true);
			if (rsd.getResult() == MReqStartDialog.Result.load) {
				MReqLoaderXML loader = new MReqLoaderXML(rsd.getSelectedFile());
				MReqModel m1 = loader.load();
				// The file field and the model are updated only after load returns, so a failed
				// load leaves the current project and file in place.
				file = rsd.getSelectedFile();
				setModel(m1);
				
				// The undo history is cleared because the recorded actions were built with the
				// previous model.
				MActionList.reset();
			}

		} catch (MEReqLoadError e) {
			MLog.d_error("MReqPanel","loadModel",e);
			MMessageX.showError(MStringsX.getString("m.req.MEReqLoadError.message"));
			MMessageX.showError(e);
			return;
		} finally {
			MLog.d_stop("MReqPanel","loadModel");
		}
	}

	/**
	 * Refuses the link when either the source's out-links or the target's in-links already report
	 * it through checkLink; otherwise the MACreateLink is executed and recorded for undo.
	 */
	protected void createLink(MTreeTableRow from, MTreeTableRow to) {
		MLog.d_start("MReqPanel","createLink");
		try {
			MReq reqFrom = (MReq) from.getObj();
			MReq reqTo = (MReq) to.getObj();
			
			if (reqFrom.getOutLinks().checkLink(reqTo) || reqTo.getInLinks().checkLink(reqFrom)) {
				String s = MStringsX.getString("m.req.link.MELinkExists.message");
				MLog.d_error("MReqPanel","createLink",s);
				MMessageX.showError(s);
			} else {
				MACreateLink cl = new MACreateLink(from, to);
				cl.execute();
				MActionList.add(cl);
			}
		} finally {
			MLog.d_stop("MReqPanel","createLink");
		}
	}
	
	/**
	 * Each flag is set while one view's listener pushes its selection into the other view, so the
	 * other listener skips its work instead of pushing the change back; both are cleared in
	 * finally even when an exception is thrown.
	 */
	protected boolean bTreeSelectionAnalized = false;
	protected boolean bTableSelectionAnalized = false;

	/**
	 * Mirrors a table selection change into the tree and shows the first changed row in the
	 * attribute panel.
	 */
	protected class TableSL implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			try {
				if (!bTreeSelectionAnalized) {
					bTableSelectionAnalized = true;
					// Event indices are view rows and must be converted to model rows before
					// asking the model for a path.
					int selRow = table.convertRowIndexToModel(event.getFirstIndex());
					// The first index replaces the tree selection and the rest of the range is
					// added to it; for an event with first index 2 and last index 4, row 2 is set,
					// then rows 3 and 4 are added.
					tree.getSelectionModel().setSelectionPath(model.getPath(selRow));
					for (int i = event.getFirstIndex() + 1; i <= event.getLastIndex(); i++) {
						int row = table.convertRowIndexToModel(i);
						tree.addSelectionPath(model.getPath(row));
					}
					MReq req = (MReq) model.getRow(selRow).getObj();
					attrPanel.setReq(req);
				}
			} catch (METreeTableRowIndex e) {
				MLog.d_error("TableSL","valueChanged",e);
				MMessageX.showError(MStringsX.getString("MReqPanel.TableSL.selectionError"));
				MMessageX.showError(e);
				return;
			} finally {
				bTableSelectionAnalized = false;
			}
		}
	}

	/**
	 * Mirrors a tree selection change into the table and shows the new lead row in the attribute
	 * panel.
	 */
	protected class TreeSL implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			try {
				if (!bTableSelectionAnalized) {
					bTreeSelectionAnalized = true;
					TreePath[] tp = event.getPaths();
					for (int i = 0; i < tp.length; i++) {
						// Each changed path maps to its model row index, which is converted to a
						// view row because the table may be sorted.
						int row = ((MTreeTableRow) tp[i].getLastPathComponent()).getIndex();
						row = table.convertRowIndexToView(row);
						// Added paths select their single table row and removed paths clear it, so
						// rows not in the event keep their state.
						if (event.isAddedPath(i)) {
							table.getSelectionModel().addSelectionInterval(row, row);
						} else {
							table.getSelectionModel().removeSelectionInterval(row, row);
						}
					}
					MReq req = (MReq) ((MTreeTableRow) event.getNewLeadSelectionPath().getLastPathComponent()).getObj();
					attrPanel.setReq(req);
				}
			} finally {
				bTreeSelectionAnalized = false;
			}
		}
	}

	protected class AddChildAction extends AbstractAction {
		/**
		 * Uses the icon when it loaded with a positive height and falls back to a text name
		 * otherwise; the tooltip is set in both cases.
		 */
		public AddChildAction() {
			super();

			ImageIcon ii = MIconUtils.getImageIcon("AddChildReq.gif");
			if (ii != null && ii.getIconHeight() > 0) {
				putValue(SMALL_ICON, ii);
			} else {
				putValue(NAME, MStringsX.getString("MRequiresFrame.AddChildReqAction.Name"));
			}
			
			putValue(SHORT_DESCRIPTION, MStringsX.getString("MRequiresFrame.AddChildReqAction."));
		}

		/**
		 * Adds a child under the model's current row; METreeTableRowIndex can come from building
		 * or executing the action, and then nothing is recorded.
		 */
		public void actionPerformed(ActionEvent arg0) {
			int cr = model.getCurrentRowIndex();
			try {
				MAReqAddChild a = new MAReqAddChild(tree, model, cr);
				a.execute();
				MActionList.add(a);
			} catch (METreeTableRowIndex e) {
				MLog.d_error("AddChildAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("AddChildAction.Error"));
				MMessageX.showError(e);
			}
		}
	}

	protected class AddSiblingAction extends AbstractAction {
		public AddSiblingAction() {
			super();

			ImageIcon ii = MIconUtils.getImageIcon("AddSiblingReq.gif");
			if (ii != null && ii.getIconHeight() > 0) {
				putValue(SMALL_ICON, ii);
			} else {
				putValue(NAME, MStringsX.getString("MRequiresFrame.AddSiblingReqAction.Name"));
			}
			putValue(SHORT_DESCRIPTION, MStringsX.getString("MRequiresFrame.AddSiblingReqAction.Dsc"));
		}

		public void actionPerformed(ActionEvent arg0) {
			int cr = model.getCurrentRowIndex();
			// Index 0 is treated as the root, which cannot get a sibling, so only a warning is
			// shown and no action is built.
			if (cr == 0) {
				String s = MStringsX.getString("RootCreateSibling.Error");
				MLog.d_error("AddSiblingAction","actionPerformed",s);
				MMessageX.showWarning(s);
				return;
			}

			try {
				MAReqAddSibling a = new MAReqAddSibling(tree, model, cr);
				a.execute();
				MActionList.add(a);
			} catch (METreeTableRowIndex e) {
				MLog.d_error("AddSiblingAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("AddSiblingAction.Error"));
				MMessageX.showError(e);
			}
		}
	}

	protected class InsertBeforAction extends AbstractAction {
		public InsertBeforAction() {
			super();

			ImageIcon ii = MIconUtils.getImageIcon("InsertBeforReq.gif");
			if (ii != null && ii.getIconHeight() > 0) {
				putValue(SMALL_ICON, ii);
			} else {
				putValue(NAME, MStringsX.getString("InsertBeforAction.Name"));
			}
			putValue(SHORT_DESCRIPTION, MStringsX.getString("InsertBeforAction.Dsc"));
		}

		/**
		 * Inserts relative to the current row; the action is recorded only after execute returns
		 * without an exception.
		 */
		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("MReqPanel","actionPerformed");
			try {
				int cr = model.getCurrentRowIndex();
				MAREqInsertBefor a = new MAREqInsertBefor(tree, model, cr);
				a.execute();
				MActionList.add(a);
			} catch (METreeTableRowIndex e) {
				MLog.d_error("InsertBeforAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAREqInsertBefor.execute.Error"));
				MMessageX.showError(e);
			} finally {
				MLog.d_stop("MReqPanel","actionPerformed");
			}
		}
	}

	protected class InsertAfterAction extends AbstractAction {
		public InsertAfterAction() {
			super();

			ImageIcon ii = MIconUtils.getImageIcon("InsertAfterReq.gif");
			if (ii != null && ii.getIconHeight() > 0) {
				putValue(SMALL_ICON, ii);
			} else {
				putValue(NAME, MStringsX.getString("InsertAfterAction.Name"));
			}
			putValue(SHORT_DESCRIPTION, MStringsX.getString("InsertAfterAction.dsc"));
		}

		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("MReqPanel","actionPerformed");
			try {
				int cr = model.getCurrentRowIndex();
				// Shares its error message key with the insert-before action.
				MAReqInsertAfter a = new MAReqInsertAfter(tree, model, cr);
				a.execute();
				MActionList.add(a);
			} catch (METreeTableRowIndex e) {
				MLog.d_error("InsertAfterAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAREqInsertBefor.execute.Error"));
				MMessageX.showError(e);
			} finally {
				MLog.d_stop("MReqPanel","actionPerformed");
			}
		}

	}

	protected class RemoveReqAction extends AbstractAction {
		public RemoveReqAction() {
			super();

			ImageIcon ii = MIconUtils.getImageIcon("DeleteReq.gif");
			if (ii != null && ii.getIconHeight() > 0) {
				putValue(SMALL_ICON, ii);
			} else {
				putValue(NAME, MStringsX.getString("DeleteAction.Name"));
			}
			putValue(SHORT_DESCRIPTION, MStringsX.getString("DeleteReqAction.Dsc"));

		}

		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("MReqPanel","actionPerformed");
			try {
				// The remove action is added to the history first and then executed.
				int cr = model.getCurrentRowIndex();
				MAReqRemove a = new MAReqRemove(tree, model, cr);
				MActionList.add(a);
				a.execute();
			} catch (METreeTableRowIndex e) {
				MLog.d_error("RemoveReqAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAReqRemove.execute.error"));
				MMessageX.showError(e);
			} finally {
				MLog.d_stop("MReqPanel","actionPerformed");
			}
		}
	}

	protected class ReqMoveUpAction extends AbstractAction {
		public ReqMoveUpAction() {
			super();

			ImageIcon ii = MIconUtils.getImageIcon("Up.gif");
			if (ii != null && ii.getIconHeight() > 0) {
				putValue(SMALL_ICON, ii);
			} else {
				putValue(NAME, MStringsX.getString("ReqMoveUpAction.Name"));
			}
			putValue(SHORT_DESCRIPTION, MStringsX.getString("MoveUpAction.dsc"));
		}

		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("MReqPanel","actionPerformed");
			try {
				// The row index is read before the move, so the recorded action receives the
				// position the row had before model.moveUp changed it.
				int cr = model.getCurrentRowIndex();
				// Here the model performs the move itself; the MAReqMoveUp object is only built
				// and recorded, not executed.
				model.moveUp(model.getRow(cr));
				MAReqMoveUp a = new MAReqMoveUp(tree, model, cr);
				MActionList.add(a);
			} catch (MReqMoveError e) {
				MLog.d_error("MReqPanel","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAReqMoveUp.execute.error"));
				MMessageX.showError(e);
			} catch (METreeTableRowIndex e) {
				MLog.d_error("MReqPanel","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAReqMoveUp.execute.error"));
				MMessageX.showError(e);
			} finally {
				MLog.d_stop("MReqPanel","actionPerformed");
			}
		}
	}

	protected class MoveDownAction extends AbstractAction {
		public MoveDownAction() {
			super();

			ImageIcon ii = MIconUtils.getImageIcon("Down.gif");
			if (ii != null && ii.getIconHeight() > 0) {
				putValue(SMALL_ICON, ii);
			} else {
				putValue(NAME, MStringsX.getString("MoveDownAction.Name"));
			}
			putValue(SHORT_DESCRIPTION, MStringsX.getString("MoveDownAction.dsc"));
		}

		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("MReqPanel","actionPerformed");
			try {
				// Same order as the move-up action: index read first, model.moveDown does the
				// move, then the action is recorded.
				int cr = model.getCurrentRowIndex();
				model.moveDown(model.getRow(cr));
				MAReqMoveDown a = new MAReqMoveDown(tree, model, cr);
				MActionList.add(a);
			} catch (MReqMoveError e) {
				MLog.d_error("MoveDownAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAReqMoveDown.execute.Error"));
				MMessageX.showError(e);
			} catch (METreeTableRowIndex e) {
				MLog.d_error("MoveDownAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAReqMoveDown.execute.Error"));
				MMessageX.showError(e);
			} finally {
				MLog.d_stop("MReqPanel","actionPerformed");
			}
		}
	}

	protected class ReqMoveAfterAction extends AbstractAction {
		public ReqMoveAfterAction() {
			super();

			putValue(NAME, MStringsX.getString("ReqMoveAfterAction.Name"));
		}

		/**
		 * Moves the current row after the right-clicked row; when both are the same row nothing
		 * happens.
		 */
		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("MReqPanel","actionPerformed");
			try {
				int cr = model.getCurrentRowIndex();
				if(cr==clicedIndex) return;

				MAReqMoveAfter a = new MAReqMoveAfter(tree, model, cr, clicedIndex);
				a.execute();
				MActionList.add(a);
			} catch (METreeTableRowIndex e) {
				MLog.d_error("ReqMoveAfterAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAReqMoveAfter.execute.Error"));
				MMessageX.showError(e);
			} catch (M_TREE_ROOT_MOVE e) {
				MLog.d_error("ReqMoveAfterAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAReqMoveAfter.execute.Error"));
				MMessageX.showError(e);
			} finally {
				MLog.d_stop("MReqPanel","actionPerformed");
			}
		}
	}

	protected class MoveBeforAction extends AbstractAction {
		public MoveBeforAction() {
			super();

			putValue(NAME, MStringsX.getString("MoveBeforAction.Name"));
		}

		/**
		 * Moves the current row before the right-clicked row; both rows are resolved here so an
		 * invalid index is reported before any action exists.
		 */
		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("MReqPanel","actionPerformed");
			try {
				int cr = model.getCurrentRowIndex();
				if(cr==clicedIndex) return;

				MTreeTableRow movedRow = model.getRow(cr);
				MTreeTableRow anchorRow = model.getRow(clicedIndex);
				
				MAReqMoveBefor a = new MAReqMoveBefor(model, movedRow, anchorRow);
				a.execute();
				MActionList.add(a);
			} catch (METreeTableRowIndex e) {
				MLog.d_error("MoveBeforAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAReqMoveBefor.execute.Error"));
				MMessageX.showError(e);
			} finally {
				MLog.d_stop("MReqPanel","actionPerformed");
			}
		}
	}
	
	protected class ChangeParentAction extends AbstractAction {
		public ChangeParentAction() {
			super();

			putValue(NAME, MStringsX.getString("ChangeParentAction.Name"));
		}

		/**
		 * The right-clicked row becomes the new parent of the current row; choosing the row itself
		 * is ignored.
		 */
		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("MReqPanel","actionPerformed");
			try {
				int cr = model.getCurrentRowIndex();
				if(cr==clicedIndex) return;

				MTreeTableRow movedRow = model.getRow(cr);
				MTreeTableRow newParent = model.getRow(clicedIndex);
				
				// MReqMoveError can arise while building this action, in which case nothing is
				// recorded.
				MAReqChangeParent a = new MAReqChangeParent(model, movedRow, newParent);
				MActionList.add(a);
			} catch (METreeTableRowIndex e) {
				MLog.d_error("ChangeParentAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAReqChangeParent.execute.Error"));
				MMessageX.showError(e);
			} catch (MReqMoveError e) {
				MLog.d_error("ChangeParentAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("MAReqChangeParent.execute.Error"));
				MMessageX.showError(e);
			} finally {
				MLog.d_stop("MReqPanel","actionPerformed");
			}
		}
	}
	
	protected class CreateInLinkAction extends AbstractAction {
		public CreateInLinkAction() {
			super();

			putValue(NAME, MStringsX.getString("CreateInLinkAction.name"));
		}

		/**
		 * The link runs from the right-clicked row into the current row: with current row 3 and
		 * clicked row 7, createLink gets 7 as source and 3 as target.
		 */
		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("MReqPanel","actionPerformed");
			try {
				int cr = model.getCurrentRowIndex();
				if(cr==clicedIndex) return;

				MTreeTableRow toRow = model.getRow(cr);
				MTreeTableRow fromRow = model.getRow(clicedIndex);

				createLink(fromRow, toRow);
				
			} catch (METreeTableRowIndex e) {
				MLog.d_error("CreateInLinkAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("CreateInLinkAction.error"));
				MMessageX.showError(e);
			} finally {
				MLog.d_stop("MReqPanel","actionPerformed");
			}
		}
	}

	protected class CreateOutLinkAction extends AbstractAction {
		public CreateOutLinkAction() {
			super();

			putValue(NAME, MStringsX.getString("CreateOutLinkAction.Name"));
		}

		/**
		 * The link runs from the current row out to the right-clicked row: with current row 3 and
		 * clicked row 7, createLink gets 3 as source and 7 as target.
		 */
		public void actionPerformed(ActionEvent arg0) {
			MLog.d_start("MReqPanel","actionPerformed");
			try {
				int cr = model.getCurrentRowIndex();
				if(cr==clicedIndex) return;

				MTreeTableRow fromRow = model.getRow(cr);
				MTreeTableRow toRow = model.getRow(clicedIndex);

				createLink(fromRow, toRow);
				
			} catch (METreeTableRowIndex e) {
				MLog.d_error("CreateOutLinkAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("CreateOutLinkAction.Error"));
				MMessageX.showError(e);
			} finally {
				MLog.d_stop("MReqPanel","actionPerformed");
			}
		}
	}

	/**
	 * Shows the requirement of the model's new active row in the attribute panel, reporting a bad
	 * row index to the user.
	 */
	private class ActiveRowChangeListener implements MChangeActiveRowListener {
		public void activeRowChange(MChangeActiveRowObject caro) {
			MLog.d_start("MReqPanel","activeRowChange");
			try {
				MReq req = model.getReq(caro.getRow());
				
				attrPanel.setReq(req);
			} catch (METreeTableRowIndex e) {
				MLog.d_error("MReqPanel","activeRowChange",e);
				MMessageX.showError(MStringsX.getString("MReqPanel.activeRowChange.Error"));
				MMessageX.showError(e);
			} finally {
				MLog.d_stop("MReqPanel","activeRowChange");
			}
		}
	}
	
	/**
	 * Handles right clicks only; it records the clicked row for the popup actions but does not
	 * change the tree selection, so those actions combine the selected row with the clicked one.
	 */
	private class TreeMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent event) {
			if(SwingUtilities.isRightMouseButton(event)) {
				int x = event.getX();
				int y = event.getY();
				
				TreePath tp = tree.getPathForLocation(x, y);
				// A click on empty space has no path and leaves both clicedIndex and the menu
				// untouched.
				if (tp == null) {
					return;
				}
				MTreeTableRow row = (MTreeTableRow)tp.getLastPathComponent();
				
				// Stored before the menu is shown so any popup action chosen afterwards reads this
				// row.
				clicedIndex = row.getIndex();
				
				treePopupMenu.show(tree, x, y);
			}
		}
	}
	
	/**
	 * Passes the root row and a two-space string to the model's printNode; its label is a fixed
	 * English text rather than a localized string.
	 */
	private class PrintTreeAction extends AbstractAction {
		
		public PrintTreeAction() {
			super();
			
			putValue(NAME, "Print tree");
		}
		
		public void actionPerformed(ActionEvent event) {
			model.printNode((MTreeTableRow)model.getRoot(), "  ");
		}
	}
	
}
