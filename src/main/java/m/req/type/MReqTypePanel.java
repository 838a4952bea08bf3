/*
 * A Swing panel for editing requirement types and their attributes. It holds a toolbar and table
 * of types, a table of the selected type's current attributes with its own toolbar, and a panel
 * listing every available attribute. All three table models come from the MReqTypeArray store, and
 * a selection in the types table is passed to it as a model row through setSelectedType. Each
 * toolbar action commits pending cell edits, builds a command object, calls execute() and
 * registers it with MActionList, which drives the shared undo and redo buttons. setTypeArray swaps
 * in another store and rebinds all three tables.
 */
package m.req.type;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import m.action.MActionList;
import m.icon.MIconUtils;
import m.log.MLog;
import m.message.MMessageX;
import m.req.attribute.MReqAttributeType;
import m.req.attribute.MReqAttributeTypePanel;
import m.req.attribute.MReqAttributeTypeTable;
import m.strings.MStringsX;
import m.table.MTableUtil;
import m.utils.GBC;

/**
 * Панель для хранения данных по типам требований и их атрибутам.
 * Содержит таблицу с типами, таблицу с атрибутами для текущего типа
 * и панель со всеми доступными атрибутами.
 * Методы:
 * 		конструктор - Принимает ссылку на данные - на массив типов требоваений.
 *		completeEditing - метод завершения всех незавершенных изменений
 *      getTypeArray - возвращает текущий массив
 *      setTypeArray - устанавливает новый массив и модели таблиц
 */
public class MReqTypePanel extends JPanel {
	
//-------------------------------------
//	типы требований
	private MReqTypeTable tTypes = null;
	/**
	 * Model of the types table, taken from reqTypeArray; setTypeArray replaces it so it always
	 * belongs to the current store.
	 */
	private MReqTypeTM mTypes = null;
//-------------------------------------
//	атрибуты
	private MReqAttributeTypePanel attrTypePanel = null;
	/**
	 * Table of the selected type's attributes; the attribute actions read its selected view row,
	 * and the delete action converts it to a model row.
	 */
	public MReqAttributeTypeTable tAttrTypesCurrent = null;
	/**
	 * Model behind tAttrTypesCurrent, also from reqTypeArray; DownAttrTypeAction uses its row
	 * count to detect the last row.
	 */
	private MReqTypeAttrTM  mAttrTypesCurrent = null;	

	/**
	 * Хранилище данных для типов требований
	 */
	private MReqTypeArray reqTypeArray = null;
	
	/**
	 * Если false - то нельзя удалять новые типы и атрибуты 
	 */
	private boolean allowDelete = true; 

	/**
	 * Конструктор
	 * @param reqTypeArray - данные для хранилища массива требований
	 * @param allowDelete - разрешено ли удаление типов и атрибутов
	 */
	public MReqTypePanel (MReqTypeArray reqTypeArray, boolean allowDelete) {
		// The store and both models must be assigned before construct(), because construct()
		// builds the tables from mTypes and mAttrTypesCurrent and reads allowDelete.
		this.reqTypeArray = reqTypeArray;
		this.mTypes = reqTypeArray.getTypeTableModel();
		this.mAttrTypesCurrent = reqTypeArray.getCurAttrTableModel();
		this.allowDelete = allowDelete;
		this.construct();
	}	//MReqTypePanel------------------------------------------------------------------------
	
	/**
	 * создание панели
	 *
	 */
	private void construct() {
		JToolBar tbType;
//-----------------------------------		
		this.setLayout (new GridBagLayout());
		// The panel asks for 700x700, while the two attribute areas each ask for 300x350, so
		// GridBagLayout weights decide how the extra space is shared.
		this.setPreferredSize( new Dimension(700, 700));
		
		// The types area is a nested GridBagLayout: toolbar in row 0 with no vertical weight, and
		// the scrolling table in row 1 taking all the extra height.
		JPanel pType = new JPanel();
		pType.setBorder( new TitledBorder( new EtchedBorder(), MStringsX.getString("MReqTypeFrame.Tytle")));  //заголовок панели
		pType.setLayout( new GridBagLayout());
			
		tbType = new JToolBar(); 	//Панель ссумнопками операций
		tbType.setBorderPainted(true);
		tbType.setFloatable(false);
		tbType.add(new AddTypeAction());
		// allowDelete is read only here and in the attribute toolbar below, so changing the field
		// after construction does not add or remove the delete buttons.
		if ( this.allowDelete) {
			tbType.add(new DeleteType());
		}
		tbType.addSeparator();
		tbType.add(new MoveTypeUp());
		tbType.add(new MoveTypeDown());
		tbType.addSeparator();
		// The undo and redo buttons are the shared actions from MActionList, the same list every
		// toolbar action in this panel registers its commands with.
		tbType.add(MActionList.getUndoAction());
		tbType.add(MActionList.getRedoAction());
		pType.add(tbType, GBC.createGBC(0, 0).setWeight(100f, 0f).setFill(GridBagConstraints.BOTH));

		this.tTypes = new MReqTypeTable(this.mTypes);	//Таблица
		// Every selection change in the types table reaches TypeTableListener, which tells the
		// store which type is current.
		tTypes.getSelectionModel().addListSelectionListener( new TypeTableListener());  //слушатель смены выделения строки

		pType.add( new JScrollPane(tTypes), GBC.createGBC(0, 1).setWeight(100f, 100f).setFill(GridBagConstraints.BOTH));

//_______________		
		this.attrTypePanel = new MReqAttributeTypePanel( false);  //панель с таблицей

		this.attrTypePanel.setPreferredSize(new Dimension(300, 350));
		this.attrTypePanel.setBorder(new TitledBorder(	new EtchedBorder(),
				MStringsX.getString("MReqTypePanel.pAvailable.Caption")));  //Доступные атрибуты

		// Binds the all-attributes panel to the store's model of every attribute; setTypeArray
		// repeats this when the store is replaced.
		this.attrTypePanel.setAttrTableModel( this.reqTypeArray.getAllAttrTableModel()); //панели таблицу для связи

		JToolBar tbAttr = new JToolBar(JToolBar.HORIZONTAL); 	//Панель ссумнопками операций
		tbAttr.setAlignmentX(JToolBar.RIGHT_ALIGNMENT);
		tbAttr.setFloatable(false);
		tbAttr.setBorder(new EtchedBorder());
		tbAttr.add(new AddAttributeAction());
		if ( this.allowDelete) {
			tbAttr.add(new DeleteAttributeAction());
		}
		tbAttr.addSeparator();
		tbAttr.add(new UpAttrTypeAction());
		tbAttr.add(new DownAttrTypeAction());

		// The current-attributes table is built on mAttrTypesCurrent, the model the store exposes
		// for the selected type.
		this.tAttrTypesCurrent = new MReqAttributeTypeTable( this.mAttrTypesCurrent);
		JScrollPane spCurrent = new JScrollPane( this.tAttrTypesCurrent);
		spCurrent.setPreferredSize(new Dimension(300, 350));
		spCurrent.setMinimumSize(new Dimension(300, 100));
		spCurrent.setBorder(new TitledBorder(	new EtchedBorder(), 
				MStringsX.getString("MReqTypePanel.pCurrent.Caption")));  //Текущие атрибуты		
		
		// Outer grid: the types area sits at gridy 0 spanning two rows, then the current
		// attributes at gridy 2, their toolbar at gridy 3 with zero vertical weight, and the
		// all-attributes panel at gridy 4 spanning two rows.
		this.add( pType,             GBC.createGBC(0, 0).setWeight(100f, 90f).setFill(GridBagConstraints.BOTH).setHeight(2));
		this.add( spCurrent,     GBC.createGBC(0, 2).setWeight(50f, 50f).setFill(GridBagConstraints.BOTH));
		this.add( tbAttr,              GBC.createGBC(0, 3).setWeight(100f, 0f).setFill(GridBagConstraints.HORIZONTAL));
		this.add( this.attrTypePanel, GBC.createGBC(0, 4).setWeight( 40f,100f).setFill(GridBagConstraints.BOTH).setHeight(2));
} //construct----------------------------------------------------------------------
	
	/**
	 * устанавливает массив атрибутов данного типа для отображения на панели
	 * @param data - массив атрибутов
	 */
	private void setAttrTypes( MReqAttributeType[] data){
		// The d_start and d_stop tracing is done only at log level 2 or higher, and d_stop sits in
		// finally so the trace is closed even when setData throws.
		if ( MLog.getLevel() >= 2)
			MLog.d_start("MReqTypePanel", "setAttrTypes");
		try {
			this.attrTypePanel.setData(data);	
		} finally {
			if ( MLog.getLevel() >= 2) 
				MLog.d_stop("MReqTypePanel", "setAttrTypes");
		}
	} //setAttrTypes------------------------------------------------------------------
	
	/**
	 * @return текущий массив данных по типам и их атрибутам
	 */
	public MReqTypeArray getTypeArray() {
		return this.reqTypeArray;
	} //getTypeArray----------------------------------------------------------------------
	
	/**
	 * @param model - массив 
	 */
	public void setTypeArray( MReqTypeArray model) {
		// Replaces the store and rebinds each table to the new store's models.
		// fireTableDataChanged makes the tables redraw their rows, and the all-attributes panel
		// gets the new model last. A null model fails at the next line.
		this.reqTypeArray = model;
		this.mTypes = reqTypeArray.getTypeTableModel();
		this.tTypes.setModel( mTypes);
		mTypes.fireTableDataChanged();
		
		this.mAttrTypesCurrent = reqTypeArray.getCurAttrTableModel();
		this.tAttrTypesCurrent.setModel( mAttrTypesCurrent);
		mAttrTypesCurrent.fireTableDataChanged();
		
		this.attrTypePanel.setAttrTableModel( this.reqTypeArray.getAllAttrTableModel()); //панели таблицу для связи
		
	} //setTypeArray----------------------------------------------------------------------
	
	/**
	 * @return панель со всеми атрибутами
	 */
	public MReqAttributeTypePanel getAllAtrrPanel() {
	 // Returns the all-attributes panel created in construct(), not a copy.
	 return this.attrTypePanel;
	} //getAllAtrrPanel-----------------------------------------------------
	
	/**
	 * Процедура остановки редактирования ячеек во всех таблицах панели
	 */
	public void completeEditing( ) {
		
		if ( MLog.getLevel() >= 2)
			MLog.d_start("MReqTypePanel", "completeEditing");
		try {
			// Stopping edits in all three tables commits any half-typed cell value to its model,
			// so the commands that follow read up-to-date data.
			MTableUtil.stopEditing( tTypes);  //Завершение редактирования таблицы типов
			MTableUtil.stopEditing( tAttrTypesCurrent);  //Завершение редактирования таблицы текущих атрибутов
			// compliteEditing is the all-attributes panel's own method for ending its editing.
			this.attrTypePanel.compliteEditing();
		} finally {
			if ( MLog.getLevel() >= 2)
				MLog.d_stop("MReqTypePanel", "completeEditing");
		}
} //completeEditing

//********************************************************************************************
	/**
	 * Добавлеие в хранилище элемент и добавление строки в таблицу с типами
	 *
	 */
	private class AddTypeAction extends AbstractAction {
//Конструктор--------------------------------------------------------------------------
		public AddTypeAction() {
			// The icon is used only when it loaded with a positive height. The name is set
			// regardless, so this button shows both icon and text, unlike the other actions, which
			// show text only when the icon is missing.
			ImageIcon icon = MIconUtils.getImageIcon("PlusGreen.gif");
			if ( icon != null && icon.getIconHeight() > 0)
				this.putValue (Action.SMALL_ICON, icon);
			this.putValue ( Action.NAME, MStringsX.getString("AddAction.Name"));
			this.putValue ( Action.SHORT_DESCRIPTION, MStringsX.getString("MReqTypePanel.AddTypeAction.Dsc"));
		}
		public void actionPerformed( ActionEvent ev) {
			if ( MLog.getLevel() >= 2)
				MLog.d_start("MReqTypePanel.AddTypeAction", "actionPerformed");
			try {
				// Commits any edit in progress in the types table before the new row is added.
				MTableUtil.stopEditing(MReqTypePanel.this.tTypes); //завершаем редактирование таблицы типов
				MReqType newType = new MReqType();
				// MReqTypeSQ.getNext pre-increments a static counter that starts at -1, so the
				// first new type gets 0, the next 1, and so on. The counter is shared by every
				// panel in the process.
				newType.setN( MReqTypeSQ.getNext());
				MAReqTypeAdd action = new MAReqTypeAdd( MReqTypePanel.this.reqTypeArray, newType, MReqTypePanel.this.tTypes);
				// The add is performed through a command object so MActionList can undo it.
				// execute() runs before registration, so only an add that did not throw is
				// recorded.
				action.execute();
				// After registration the editor opens in column 0 of row getRowCount()-1 of the
				// type model. For example, with three types before the add, there are four after
				// it and the editor opens on row 3.
				MActionList.add(action);
				
				//переходим в режим редактирования для нового типа 
				MReqTypePanel.this.tTypes.editCellAt( reqTypeArray.getTypeTableModel().getRowCount()-1, 0);
			} finally {
				if ( MLog.getLevel() >= 2)
					MLog.d_stop("MReqTypePanel.AddTypeAction", "actionPerformed");
			}
		} //actionPerformed

	} //AddTypeAction

//*********************************************************************************************
	/**
	 * Удаление типа
	 *
	 */
	private class DeleteType extends AbstractAction {
  //Конструктор-------------------------------------------------------
		public DeleteType() {
			ImageIcon icon = MIconUtils.getImageIcon("Delete.gif");
			if ( icon != null && icon.getIconHeight() > 0) {
				this.putValue (Action.SMALL_ICON, icon);
			} else {
				this.putValue ( Action.NAME, MStringsX.getString("DeleteAction.Name"));
			}
			this.putValue ( Action.SHORT_DESCRIPTION,
			        MStringsX.getString("MReqTypePanel.DeleteType.Dsc"));
		}
   //actionPerformed--------------------------------------------------
		public void actionPerformed( ActionEvent ev) {
			if ( MLog.getLevel() >= 2)
				MLog.d_start("MReqTypePanel.DeleteType", "actionPerformed");
			try {
				// getSelectedRow gives -1 when nothing is selected, which leads to the warning
				// below.
				int rowNumber = tTypes.getSelectedRow();  //номер выделеной строки в ПРЕДСТАВЛЕНИИ
				if ( rowNumber >= 0	) {  //если выделена
					// The view index is converted to a model index because the table may show rows
					// in a different order from the store.
					rowNumber = tTypes.convertRowIndexToModel( rowNumber);  //к номеру строки в НАБОРЕ ДАННЫХ
					// The delete command gets the table as well as the model row.
					MAReqTypeDelete action = new MAReqTypeDelete( reqTypeArray, tTypes, rowNumber);
					action.execute();					
					MActionList.add(action);
				} else {  //нет выделной строки
					MMessageX.showWarning( MStringsX.getString("RecordNotSelected"));
				}
			} finally {
				if ( MLog.getLevel() >= 2)
					MLog.d_stop("MReqTypePanel.DeleteType", "actionPerformed");
			}
		} //actionPerformed

	} //DeleteType
//**************************************************************************
	private class AddAttributeAction extends AbstractAction {
//Конструктор-------------------------------------------------------
		public AddAttributeAction() {
		    ImageIcon icon = MIconUtils.getImageIcon( "ArrowUpGreen.gif");
			if ( icon != null && icon.getIconHeight() > 0)
			{
				this.putValue (Action.SMALL_ICON, icon);				
			} else
			this.putValue ( Action.NAME, MStringsX.getString("AddAction.Name"));
			this.putValue ( Action.SHORT_DESCRIPTION,
			        MStringsX.getString("MReqTypePanel.AddAttributeAction.Dsc"));
		}
		public void actionPerformed( ActionEvent ev) {
			if ( MLog.getLevel() >= 2)
				MLog.d_start("AddAttributeAction", "actionPerformed");
			try {
			    // The row selected in the all-attributes panel is passed to MAAttrAdd without
			    // conversion. The attribute is added to the store's selected type.
			    int rowNumber = attrTypePanel.getSelectedRow();  //номер выделеной строки в ПРЕДСТАВЛЕНИИ
			    
				if ( rowNumber >= 0	) {  //если выделена
					// Edits in all three tables are committed before the attribute list changes.
					MReqTypePanel.this.completeEditing();
					MAAttrAdd action = new MAAttrAdd( reqTypeArray, rowNumber);
					action.execute();					
					MActionList.add(action);
				} else {  //нет выделной строки
					MMessageX.showWarning( 
					        MStringsX.getString("MReqTypePanel.AddAttributeAction.TypeNotSelected"));
				}
			} finally {
				if ( MLog.getLevel() >= 2)
					MLog.d_stop("AddAttributeAction", "actionPerformed");
			}
		}	//actionPerformed	
	}	//private class
 //**************************************************************************
	private class DeleteAttributeAction extends AbstractAction {
  //Конструктор-------------------------------------------------------
		public DeleteAttributeAction() {
			ImageIcon icon = MIconUtils.getImageIcon("ArrowDownRed1.gif");
			if ( icon != null && icon.getIconHeight() > 0) {
				this.putValue (Action.SMALL_ICON, icon);
			} else {
				this.putValue ( Action.NAME, MStringsX.getString("DeleteAction.Name"));
			}
			this.putValue ( Action.SHORT_DESCRIPTION, 
			        MStringsX.getString("MReqTypePanel.DeleteAttributeAction.Dsc"));
		}
   //actionPerformed--------------------------------------------------
		public void actionPerformed( ActionEvent ev) {
			if ( MLog.getLevel() >= 2)
				MLog.d_start("DeleteAttributeAction", "actionPerformed");
			try {
				int rowNumber = tAttrTypesCurrent.getSelectedRow();  //номер выделеной строки в ПРЕДСТАВЛЕНИИ
				// Guard clause: with no selection it warns and returns, and finally still closes
				// the trace.
				if ( rowNumber < 0) {  /* Если не выделена*/
					MMessageX.showWarning( MStringsX.getString("RecordNotSelected"));
					return;
				}

				MReqTypePanel.this.completeEditing();
				// The view row is converted to a model row only after completeEditing has
				// committed pending edits.
				rowNumber = tAttrTypesCurrent.convertRowIndexToModel( rowNumber);  //к номеру строки в НАБОРЕ ДАННЫХ
				MAAttrDelete action = new MAAttrDelete( reqTypeArray, rowNumber);
				action.execute();					
				MActionList.add(action);
			} finally {
				if ( MLog.getLevel() >= 2)
					MLog.d_stop("DeleteAttributeAction", "actionPerformed");
			}
		} //actionPerformed
	} //DeleteAttributeAction
	
//**************************************************************************
	private class UpAttrTypeAction extends AbstractAction {
		public UpAttrTypeAction() {
			ImageIcon icon = MIconUtils.getImageIcon("ArrowUp.gif");
			if ( icon != null && icon.getIconHeight() > 0)
				this.putValue (Action.SMALL_ICON, icon);
			else
				this.putValue ( Action.NAME, MStringsX.getString("MReqTypePanel.UpAttrTypeAction.Name"));
			this.putValue ( Action.SHORT_DESCRIPTION, 
			        MStringsX.getString("MReqAttributeTypePanel.MoveTypeUp.Dsc"));
		}
		public void actionPerformed( ActionEvent ev) {
			if ( MLog.getLevel() >= 2)
				MLog.d_start("UpAttrTypeAction", "actionPerformed");
			try {
			    
				int rowNumber = tAttrTypesCurrent.getSelectedRow();  //номер выделеной строки в ПРЕДСТАВЛЕНИИ
				if ( rowNumber < 0  ) {  //если не выделена
					MMessageX.showWarning( MStringsX.getString("RecordNotSelected"));
					return;
				}
				
				// Row 0 cannot move higher, so the action silently does nothing, with no warning
				// and no command recorded.
				if (rowNumber == 0) {  //первая строка выше не двигается
					return;
				}

				MReqTypePanel.this.completeEditing();

				// The move-up command gets the view row and the table itself.
				MAAttrMoveUp action = new MAAttrMoveUp( reqTypeArray, tAttrTypesCurrent, rowNumber);
				action.execute();					
				MActionList.add(action);
			} finally {
				if ( MLog.getLevel() >= 2)
					MLog.d_stop("UpAttrTypeAction", "actionPerformed");
			}
		} //actionPerformed
	} //class
	
//**************************************************************************
	private class DownAttrTypeAction extends AbstractAction {
		public DownAttrTypeAction() {
			ImageIcon icon = MIconUtils.getImageIcon("ArrowDown.gif");
			if ( icon != null && icon.getIconHeight() > 0)
				this.putValue (Action.SMALL_ICON, icon);
			else
				this.putValue ( Action.NAME, MStringsX.getString("MReqTypePanel.DownAttrTypeAction.Name"));
			this.putValue ( Action.SHORT_DESCRIPTION, 
			        MStringsX.getString("MReqAttributeTypePanel.MoveTypeDown.Dsc"));
		}
		public void actionPerformed( ActionEvent ev) {
			if ( MLog.getLevel() >= 2)
				MLog.d_start("DownAttrTypeAction", "actionPerformed");
			try {
				int rowNumber = tAttrTypesCurrent.getSelectedRow();  //номер выделеной строки в ПРЕДСТАВЛЕНИИ
				if ( rowNumber < 0) {  //если не выделена
					MMessageX.showWarning( MStringsX.getString("RecordNotSelected"));
					return;
				}
				// Last-row check against the model's row count. With 5 attributes, selected row 4
				// gives 4 >= 4 and nothing happens. An empty table never gets here because
				// getSelectedRow is then -1 and the guard above returns.
				if ( rowNumber >= mAttrTypesCurrent.getRowCount() - 1) {
					return;  //последняя строка ниже не двигается
				}

				MReqTypePanel.this.completeEditing();

				// The move-down command gets the unconverted view row together with the table.
				MAAttrMoveDown action = new MAAttrMoveDown( reqTypeArray, tAttrTypesCurrent, rowNumber);
				action.execute();					
				MActionList.add(action);
			} finally {
				if ( MLog.getLevel() >= 2)
					MLog.d_stop("DownAttrTypeAction", "actionPerformed");
			}
			
		} //actionPerformed
		
	} //class

//**************************************************************************
	/**
	 * Перемещение выделенного типа вверх
	 */
	private class MoveTypeUp extends AbstractAction {
		public MoveTypeUp() {
			ImageIcon icon = MIconUtils.getImageIcon("ArrowUp.gif");
			if ( icon != null && icon.getIconHeight() > 0)
				this.putValue (Action.SMALL_ICON, icon);
			else
				this.putValue ( Action.NAME, MStringsX.getString("MReqTypePanel.moveTypeUp.Name"));
			this.putValue ( Action.SHORT_DESCRIPTION, 
			        MStringsX.getString("MReqTypePanel.moveTypeUp.Dsc"));
		}
		public void actionPerformed( ActionEvent ev) {
			if ( MLog.getLevel() >= 2)
				MLog.d_start("MoveTypeUp", "actionPerformed");
			try {
				int rowNumber = tTypes.getSelectedRow();  //номер выделеной строки в ПРЕДСТАВЛЕНИИ
				if ( rowNumber >= 0) {  //если выделена
					// Unlike the attribute move-up, there is no top-row check here: model row 0 is
					// passed to MAReqTypeMoveUp as is.
					rowNumber = tTypes.convertRowIndexToModel( rowNumber);  //к номеру строки в НАБОРЕ ДАННЫХ
					MAReqTypeMoveUp action = new MAReqTypeMoveUp( reqTypeArray, tTypes, rowNumber);
					action.execute();
					MActionList.add(action);
				} else {  //нет выделной строки
					MMessageX.showWarning( MStringsX.getString("RecordNotSelected"));
				}
			} finally {
				if ( MLog.getLevel() >= 2)
					MLog.d_stop("MoveTypeUp", "actionPerformed");
			}
		} //actionPerformed
	} //MoveTypeUp

//**************************************************************************
	/**
	 * Перемещение выделенного типа вниз
	 */
	private class MoveTypeDown extends AbstractAction {
		public MoveTypeDown() {
			ImageIcon icon = MIconUtils.getImageIcon("ArrowDown.gif");
			if ( icon != null && icon.getIconHeight() > 0)
				this.putValue (Action.SMALL_ICON, icon);
			else
				this.putValue ( Action.NAME, MStringsX.getString("MReqTypePanel.MoveTypeDown.Name"));
			this.putValue ( Action.SHORT_DESCRIPTION, 
			        MStringsX.getString("MReqTypePanel.MoveTypeDown.Dsc"));
		}
		public void actionPerformed( ActionEvent ev) {
			if ( MLog.getLevel() >= 2)
				MLog.d_start("MoveTypeDown", "actionPerformed");
			try {
				int rowNumber = tTypes.getSelectedRow();  //номер выделеной строки в ПРЕДСТАВЛЕНИИ
				// This check runs before the selection check. With 3 types and row 2 selected, 2
				// >= 2 returns. With no selection the row is -1: if the model is empty, -1 >= -1
				// returns silently; otherwise it falls through to the warning.
				if ( rowNumber >= reqTypeArray.getTypeTableModel().getRowCount() - 1) {
					return;  //последняя строка ниже не двигается
				}
				if ( rowNumber >= 0) {  //если выделена
					// The view row is checked against the model's count above but converted to a
					// model row only here.
					rowNumber = tTypes.convertRowIndexToModel( rowNumber);  //к номеру строки в НАБОРЕ ДАННЫХ
					MAReqTypeMoveDown action = new MAReqTypeMoveDown( reqTypeArray, tTypes, rowNumber);
					action.execute();
					MActionList.add(action);
				} else {  //нет выделной строки
					MMessageX.showWarning( MStringsX.getString("RecordNotSelected"));
				}
			} finally {
				if ( MLog.getLevel() >= 2)
					MLog.d_stop("MoveTypeDown", "actionPerformed");
			}
		} //actionPerformed
	} //MoveTypeDown

//*********************************************************************************************
	/**
	 * Этот класс - слушатель события смены строки в таблице типов
	 * (изменение типа). По этому событию устанавливаем выбранный тип в хранилище.
	 *
	 */
	private class TypeTableListener implements ListSelectionListener {
//конструктор
		public TypeTableListener(){}

		public void valueChanged( ListSelectionEvent ev){
			if ( MLog.getLevel() >= 2)
				MLog.d_start("TypeTableListener", "valueChanged");
			try {
				int rowViev, rowModel;
				// getSelectedRow returns -1 after the selection is cleared. The listener also runs
				// for every intermediate event while a selection is still being adjusted.
				rowViev = MReqTypePanel.this.tTypes.getSelectedRow();
				// With no row sorter installed, JTable returns the view index unchanged, so -1
				// passes straight through to the store.
				rowModel = MReqTypePanel.this.tTypes.convertRowIndexToModel(rowViev);
				
				// The store is told the model row of the current type.
				reqTypeArray.setSelectedType( rowModel);//номер строки НАБОРЕ ДАННЫХ
				
			} finally {
				if ( MLog.getLevel() >= 2)
					MLog.d_stop("TypeTableListener", "valueChanged");
			}
		}   //valueChanged
	}   //TypeTableListener
	
} //class MReqTypePanel
