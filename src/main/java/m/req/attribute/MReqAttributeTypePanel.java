/*
 * Edits a set of attribute types in a Swing panel: the upper table lists the types, and the lower
 * sub-panel lists the values of the selected type when it is a list type. Every toolbar action
 * first commits any open cell edit in both tables. When the action has a valid target, it builds
 * an MAAttr command on a table and its model, executes it and passes it to MActionList. A
 * selection listener on the type table decides which values appear below and enables the value
 * actions only for MReqAttributeTypeList rows. Callers load types with setData or
 * setAttrTableModel and read them back with getData.
 */
package m.req.attribute;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import m.action.MActionList;
import m.icon.MIcon;
import m.icon.MIconCellEditor;
import m.icon.MIconUtils;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.table.MTableUtil;
import m.utils.GBC;

public class MReqAttributeTypePanel extends JPanel {
	/**
	 * Upper table showing the attribute types; its selection drives what the values table shows.
	 */
	private JTable						table				= null;
	/**
	 * Lower table showing the values of the selected list type.
	 */
	private JTable						tValues				= null;
	
	/**
	 * Read by every inner action at click time, so after setAttrTableModel replaces it, all
	 * actions work on the new model.
	 */
	private MReqAttributeTypeTableModel		model				= null;
	/**
	 * Holds the values of the currently selected list type, or is cleared with null when the
	 * selection is not a list type.
	 */
	private MReqAttributeTypeListValueTM	mValues				= null;
	private JPanel						pValueList			= null;
	private JToolBar					tbValues		= null;
	
	/**
	 * Kept as fields, unlike the type actions, because TypeTableListener switches their enabled
	 * state on each selection change.
	 */
	private AddValueAction				addValueAction		= null;
	private DeleteValueAction			deleteValueAction	= null;
	private ValueMoveUp					valueMoveUp			= null;

	private ValueMoveDown				valueMoveDown		= null;
	
	/**
	 * When false, the delete buttons are left off both toolbars; deleteValueAction is still
	 * created and toggled but never shown.
	 */
	private boolean allowDelete = true;

	/**
	 * Models, tables and value actions must exist before construct() runs, because it places them
	 * in the layout. The value actions start disabled because no type is selected yet.
	 */
	public MReqAttributeTypePanel(boolean allowDelete) {
		this.allowDelete = allowDelete;
		model = new MReqAttributeTypeTableModel();
		table = new JTable(model);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new TypeTableListener());
		
		mValues = new MReqAttributeTypeListValueTM();
		tValues = new JTable(mValues);
		// Cells of class MIcon in the values table are edited with MIconCellEditor, which gets
		// this panel and the localized open-file label.
		tValues.setDefaultEditor(MIcon.class, new MIconCellEditor(this,MStringsX.getString("OpenFileAction.Name")));
		
		addValueAction = new AddValueAction();
		addValueAction.setEnabled(false);
		deleteValueAction = new DeleteValueAction();
		deleteValueAction.setEnabled(false);
		valueMoveUp = new ValueMoveUp();
		valueMoveUp.setEnabled(false);
		valueMoveDown = new ValueMoveDown();
		valueMoveDown.setEnabled(false);
		construct();
	}

	/**
	 * Grid rows: toolbar at row 0 with no vertical weight, then the type table (row 1) and the
	 * values sub-panel (row 2), which split the extra height 50/50.
	 */
	protected void construct() {
		setLayout(new GridBagLayout());
		
		JToolBar tbMain = new JToolBar();
		tbMain.setFloatable(false);
		tbMain.add(new AddStringTypeAction());
		tbMain.add(new AddDateTypeAction());
		tbMain.add(new AddFloatTypeAction());
		tbMain.add(new AddListTypeAction());
		tbMain.addSeparator();		
		if (allowDelete) {
			tbMain.add(new DeleteTypeAction());
		}
		tbMain.addSeparator();
		tbMain.add(new MoveTypeUp());
		tbMain.add(new MoveTypeDown());
		
		add(tbMain,GBC.createGBC(0,0).setWeight(100,0).setFill(GridBagConstraints.HORIZONTAL));
		add(new JScrollPane(table),GBC.createGBC(0,1).setWeight(100,50).setFill(GridBagConstraints.BOTH));
		
		pValueList = new JPanel();
		pValueList.setLayout(new GridBagLayout());
		pValueList.add(new JLabel(MStringsX.getString("MReqAttributeTypePanel.ValueList.Label")));
		pValueList.add(new JScrollPane(tValues),GBC.createGBC(0,1).setWeight(100,100).setFill(GridBagConstraints.BOTH));
		
		tbValues = new JToolBar();
		tbValues.setFloatable(false);
		tbValues.add(addValueAction);
		if (allowDelete) {
			tbValues.add(deleteValueAction);
		}
		tbValues.addSeparator();
		tbValues.add(valueMoveUp);
		tbValues.add(valueMoveDown);
		pValueList.add(tbValues,GBC.createGBC(0,2).setWeight(100,0).setFill(GridBagConstraints.BOTH));
		
		add(pValueList,GBC.createGBC(0,2).setWeight(100,50).setFill(GridBagConstraints.BOTH));
	}
	
	/**
	 * Replaces the contents of the current model without swapping it, so the table keeps its model
	 * and listeners.
	 */
	public void setData(MReqAttributeType[] data) {
		model.setData(data);
	}

	/**
	 * fireTableDataChanged makes the table reread every row from the new model. The selection
	 * listener remains attached because it is registered on the table's selection model, not on
	 * the table model.
	 */
	public void setAttrTableModel(MReqAttributeTypeTableModel model) {
		this.model = model;
		this.table.setModel(this.model);
		this.model.fireTableDataChanged();
	}

	/**
	 * Commits pending cell edits first, so text typed into a cell that is still open is included
	 * in the returned array.
	 */
	public MReqAttributeType[] getData() {
		compliteEditing();
		return model.getData();
	}
	
	/**
	 * Converts the view row to a model index so the right type is returned even if the view order
	 * differs from the model; returns null when nothing is selected.
	 */
	public MReqAttributeType getSelectedType() {
		int row = table.getSelectedRow();
		
		if (row<0) {
			return null;
		}
		return model.getType(table.convertRowIndexToModel(row));
	}

	/**
	 * Same conversion as getSelectedType, returning -1 instead of null when no row is selected.
	 */
	public int getSelectedRow() {
		int row = table.getSelectedRow();
		
		if (row<0) {
			return -1;
		}
		return table.convertRowIndexToModel(row);
	}
	
	/**
	 * Ends editing in both tables through MTableUtil; each action calls this first so a command
	 * never runs while a cell editor still holds unsaved input.
	 */
	public void compliteEditing() {
		MTableUtil.stopEditing(table);
		MTableUtil.stopEditing(tValues);
	}

	/**
	 * Appends a new string-typed attribute through an undoable-style command recorded in
	 * MActionList.
	 */
	private class AddStringTypeAction extends AbstractAction {
		public AddStringTypeAction() {
			putValue(Action.NAME, MStringsX.getString("MReqAttributeTypePanel.AddStringType.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypePanel.AddStringType.Dsc"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Start and stop trace entries are written only at log level 2 or above; the finally
			// block pairs the stop with the start on every exit path.
			if (MLog.getLevel()>=2) {
				MLog.d_start("AddStringType", "actionPerformed");
			}
			try {
				compliteEditing();
				MAAttrTypeAdd action = new MAAttrTypeAdd(table,model,new MReqAttributeTypeString());
				action.execute();
				MActionList.add(action);
				// Opens an editor on column 0 of the last row, ready for typing.
				table.editCellAt(model.getRowCount()-1,0);
			} catch (MEReqAttributeTypeArrayIsNull ex) {
				MLog.d_error("AddStringTypeAction", "actionPerformed", ex);
				MMessageX.showError(MStringsX.getString("MReqAttributeTypePanel.AddStringTypeAction.error"));
				MMessageX.showError(ex);
				return;
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("AddStringType", "actionPerformed");
				}
			}
		}
	}
	
	/**
	 * Same flow as AddStringTypeAction, adding a MReqAttributeTypeDate.
	 */
	private class AddDateTypeAction extends AbstractAction {
		public AddDateTypeAction() {
			putValue(Action.NAME, MStringsX.getString("MReqAttributeTypePanel.AddDateTypeAction.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypePanel.AddDateTypeAction.Dsc"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("AddDateTypeAction", "actionPerformed");
			}			
			try {
				compliteEditing();
				MAAttrTypeAdd action = new MAAttrTypeAdd(table,model,new MReqAttributeTypeDate());
				action.execute();
				MActionList.add(action);
				table.editCellAt(model.getRowCount()-1,0);
			} catch (MEReqAttributeTypeArrayIsNull ex) {
				MLog.d_error("AddDateTypeAction", "actionPerformed", ex);
				MMessageX.showError(MStringsX.getString("MReqAttributeTypePanel.AddDateTypeAction.error"));
				MMessageX.showError(ex);
				return;
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("AddDateTypeAction", "actionPerformed");
				}
			}
		}
	}

	/**
	 * Same flow as AddStringTypeAction, adding a MReqAttributeTypeFloat.
	 */
	private class AddFloatTypeAction extends AbstractAction {
		public AddFloatTypeAction() {
			putValue(Action.NAME, MStringsX.getString("MReqAttributeTypePanel.AddFloatTypeAction.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypePanel.AddFloatTypeAction.Dsc"));
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("AddFloatTypeAction", "actionPerformed");
			}
			try {
				compliteEditing();
				MAAttrTypeAdd action = new MAAttrTypeAdd(table,model,new MReqAttributeTypeFloat());
				action.execute();
				MActionList.add(action);
				table.editCellAt(model.getRowCount()-1,0);
			} catch (MEReqAttributeTypeArrayIsNull ex) {
				MLog.d_error("AddFloatTypeAction", "actionPerformed", ex);
				MMessageX.showError(MStringsX.getString("MReqAttributeTypePanel.AddFloatTypeAction.error"));
				MMessageX.showError(ex);
				return;
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("AddFloatTypeAction", "actionPerformed");
				}
			}
		}
	}

	/**
	 * Same flow as AddStringTypeAction, adding a MReqAttributeTypeList, whose values can then be
	 * edited in the lower table once it is selected.
	 */
	private class AddListTypeAction extends AbstractAction {
		public AddListTypeAction() {
			putValue(Action.NAME, MStringsX.getString("MReqAttributeTypePanel.AddListTypeAction.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypePanel.AddListTypeAction.Dsc"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("AddListTypeAction", "actionPerformed");
			}
			try {
				compliteEditing();
				MAAttrTypeAdd action = new MAAttrTypeAdd(table,model,new MReqAttributeTypeList());
				action.execute();
				MActionList.add(action);
				table.editCellAt(model.getRowCount()-1,0);
			} catch (MEReqAttributeTypeArrayIsNull ex) {
				MLog.d_error("AddListTypeAction", "actionPerformed", ex);
				MMessageX.showError(MStringsX.getString("MReqAttributeTypePanel.AddListTypeAction.error"));
				MMessageX.showError(ex);
				return;
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("AddListTypeAction", "actionPerformed");
				}
			}
		}
	}

	private class DeleteTypeAction extends AbstractAction {

		public DeleteTypeAction() {
			// Uses the icon only when it loaded with a positive height; otherwise it falls back to
			// a text label. The tooltip is set in both cases.
			ImageIcon ii = MIconUtils.getImageIcon("Delete.gif");
			if (ii != null && ii.getIconHeight()>0) {
				putValue(Action.SMALL_ICON, ii);
			} else {
				putValue(Action.NAME, MStringsX.getString("MReqAttributeTypePanel.DeleteTypeAction.Name"));
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypePanel.DeleteTypeAction.Dsc"));
			
		}
		
		@Override
		public void actionPerformed(ActionEvent ae) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("DeleteTypeAction", "actionPerformed");
			}
			try {
				compliteEditing();
				int row = table.getSelectedRow();
				if (row >= 0) {
					// The view row is converted to a model index before the delete command is
					// built.
					MAAttrTypeDelete action = new MAAttrTypeDelete(table,model,table.convertRowIndexToModel(row));
					action.execute();
					MActionList.add(action);
				} else {
					String s = MStringsX.getString("RecordNotSelected");
					MLog.d_error("DeleteTypeAction", "actionPerformed", s);
					MMessageX.showError(s);
				}
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("DeleteTypeAction", "actionPerformed");
				}
			}
		}
	}
	
	private class MoveTypeUp extends AbstractAction {
		public MoveTypeUp() {
			ImageIcon ii = MIconUtils.getImageIcon("ArrowUp.gif");
			if (ii != null && ii.getIconHeight()>0) {
				putValue(Action.SMALL_ICON, ii);
			} else {
				putValue(Action.NAME, MStringsX.getString("MReqAttributeTypePanel.MoveTypeUp.Name"));
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypePanel.MoveTypeUp.Dsc"));
		}

		@Override
		public void actionPerformed(ActionEvent ae) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("MoveTypeUp", "actionPerformed");
			}
			try {
				compliteEditing();
				int row = table.getSelectedRow();
				// The top row cannot move up, so the action returns without creating a command and
				// nothing is added to MActionList.
				if (row == 0) {
					return;
				}
				if (row >= 0) {
					MAAttrTypeMoveUp action = new MAAttrTypeMoveUp(table,model,row);
					action.execute();
					MActionList.add(action);
				} else {
					String s = MStringsX.getString("RecordNotSelected");
					MLog.d_error("MoveTypeUp", "actionPerformed", s);
					MMessageX.showError(s);
				}
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("MoveTypeUp", "actionPerformed");
				}
			}
		}
	}

	/**
	 * Mirrors MoveTypeUp, moving the selected type one row down.
	 */
	private class MoveTypeDown extends AbstractAction {

		public MoveTypeDown() {
			ImageIcon ii = MIconUtils.getImageIcon("ArrowDown.gif");
			if (ii != null && ii.getIconHeight()>0) {
				putValue(Action.SMALL_ICON, ii);
			} else {
				putValue(Action.NAME, MStringsX.getString("MReqAttributeTypePanel.MoveTypeDown.Name"));
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypePanel.MoveTypeDown.Dsc"));
		}
		@Override
		public void actionPerformed(ActionEvent ae) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("MoveTypeDown", "actionPerformed");
			}
			try {
				compliteEditing();
				int row = table.getSelectedRow();
				if (row >= 0) {
					// With 5 rows, row 4 is the last one; the action returns here so no empty move
					// is recorded.
					if (row == model.getRowCount()-1) {
						return;
					}
					MAAttrTypeMoveDown action = new MAAttrTypeMoveDown(table,model,row);
					action.execute();
					MActionList.add(action);
				} else {
					String s = MStringsX.getString("RecordNotSelected");
					MLog.d_error("MoveTypeUp", "actionPerformed", s);
					MMessageX.showError(s);
				}
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("MoveTypeDown", "actionPerformed");
				}
			}
		}
	}
	
	private class AddValueAction extends AbstractAction {
		public AddValueAction() {
			ImageIcon ii = MIconUtils.getImageIcon("PlusGreen.gif");
			// Unlike the other icon actions, the text name is set even when the icon loads, so the
			// button shows both.
			if (ii != null && ii.getIconHeight()>0) {
				putValue(Action.SMALL_ICON, ii);
			}
			putValue(Action.NAME, MStringsX.getString("MReqAttributeTypePanel.AddValueAction.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypePanel.AddValueAction.Dsc"));
		}
		@Override
		public void actionPerformed(ActionEvent ae) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("AddValueAction", "actionPerformed");
			}
			try {
				compliteEditing();
				MReqAttributeTypeListValue val = new MReqAttributeTypeListValue();
				// Each new value is numbered from MReqAttributeTypeListValueSQ.getNext() before it
				// is added.
				val.setN(MReqAttributeTypeListValueSQ.getNext());
				
				// Works on the values table and model, which hold the values of the list type
				// currently selected above.
				MAAttrValueAdd action = new MAAttrValueAdd(tValues,mValues,val);
				action.execute();
				MActionList.add(action);
				// Opens an editor on column 0 of the last value row.
				tValues.editCellAt(mValues.getRowCount()-1,0);
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("AddValueAction", "actionPerformed");
				}
			}
		}
	}

	private class DeleteValueAction extends AbstractAction {
		public DeleteValueAction() {
			ImageIcon ii = MIconUtils.getImageIcon("Delete.gif");
			if (ii != null && ii.getIconHeight()>0) {
				putValue(Action.SMALL_ICON, ii);
			} else {
				// Falls back to the shared "delete" string rather than a panel-specific key.
				putValue(Action.NAME, MStringsX.getString("delete"));
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypePanel.DeleteValueAction.Dsc"));
		}

		@Override
		public void actionPerformed(ActionEvent ae) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("DeleteValueAction", "actionPerformed");
			}
			try {
				compliteEditing();
				int selectedRow = tValues.getSelectedRow();
				
				// Nothing selected: the message is logged and shown, and the action returns before
				// any command is built.
				if (selectedRow<0) {
					String s = MStringsX.getString("RecordNotSelected");
					MLog.d_error("DeleteValueAction", "actionPerformed", s);
					MMessageX.showError(s);
					return;
				}
				MAAttrValueDelete action = new MAAttrValueDelete(tValues,mValues,selectedRow);
				action.execute();
				MActionList.add(action);
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("DeleteValueAction", "actionPerformed");
				}
			}
		}
	}
	
	/**
	 * Reloads the values table and toggles the four value actions whenever the type selection
	 * changes.
	 */
	private class TypeTableListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("TypeTableListener", "valueChanged");
			}
			try {
				int selectedRow = table.convertRowIndexToModel(table.getSelectedRow());
				// No type is selected: the value actions are disabled and the values table is
				// emptied.
				if (selectedRow<0) {
					addValueAction.setEnabled(false);
					deleteValueAction.setEnabled(false);
					valueMoveUp.setEnabled(false);
					valueMoveDown.setEnabled(false);
					mValues.setData(null);
					return;
				}
	
				MReqAttributeType type = model.getType(selectedRow);
				
				// Only list types have editable values, so only then are the value actions enabled
				// and the type's values loaded into mValues.
				if (type instanceof MReqAttributeTypeList) {
					addValueAction.setEnabled(true);
					deleteValueAction.setEnabled(true);
					valueMoveUp.setEnabled(true);
					valueMoveDown.setEnabled(true);
					mValues.setData((MReqAttributeTypeList)type);
				} else {
					addValueAction.setEnabled(false);
					deleteValueAction.setEnabled(false);
					valueMoveUp.setEnabled(false);
					valueMoveDown.setEnabled(false);
					mValues.setData(null);
				}
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("TypeTableListener", "valueChanged");
				}
			}
		}
	}
	
	private class ValueMoveUp extends AbstractAction {
		public ValueMoveUp() {
			ImageIcon ii = MIconUtils.getImageIcon("ArrowUp.gif");
			if (ii != null && ii.getIconHeight()>0) {
				putValue(Action.SMALL_ICON, ii);
			} else {
				putValue(Action.NAME, MStringsX.getString("MReqAttributeTypePanel.ValueMoveUp.Name"));
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypePanel.ValueMoveUp.Dsc"));
		}
		@Override
		public void actionPerformed(ActionEvent ae) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("ValueMoveUp", "actionPerformed");
			}
			try {
				compliteEditing();
				int row = tValues.getSelectedRow();
				if (row<0) {
					String s = MStringsX.getString("RecordNotSelected");
					MLog.d_error("DeleteValueAction", "actionPerformed", s);
					MMessageX.showError(s);
					return;
				}
				// Row 0 is already at the top, so no command is made; focus still returns to the
				// values table below.
				if (row>0) {
					MAAttrValueMoveUp action = new MAAttrValueMoveUp(tValues,mValues,row);
					action.execute();
					MActionList.add(action);
				}
				// Moves keyboard focus back to the values table after the toolbar click.
				tValues.grabFocus();
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("ValueMoveUp", "actionPerformed");
				}
			}
		}
	}
	
	/**
	 * Mirrors ValueMoveUp, moving the selected value one row down.
	 */
	private class ValueMoveDown extends AbstractAction {
		public ValueMoveDown() {
			ImageIcon ii = MIconUtils.getImageIcon("ArrowDown.gif");
			if (ii != null && ii.getIconHeight()>0) {
				putValue(Action.SMALL_ICON, ii);
			} else {
				putValue(Action.NAME, MStringsX.getString("MReqAttributeTypePanel.ValueMoveDown.Name"));
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypePanel.ValueMoveDown.Dsc"));
		}
		@Override
		public void actionPerformed(ActionEvent ae) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("ValueMoveDown", "actionPerformed");
			}
			try {
				compliteEditing();
				int row = tValues.getSelectedRow();
				if (row<0) {
					String s = MStringsX.getString("RecordNotSelected");
					MLog.d_error("DeleteValueAction", "actionPerformed", s);
					MMessageX.showError(s);
					return;
				}
				// With 3 values, row 2 is the last one and is left in place; rows 0 and 1 move
				// down.
				if (row<mValues.getRowCount()-1) {
					MAAttrValueMoveDown action = new MAAttrValueMoveDown(tValues,mValues,row);
					action.execute();
					MActionList.add(action);
				}
				tValues.grabFocus();
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("ValueMoveDown", "actionPerformed");
				}
			}
		}
	}
}
