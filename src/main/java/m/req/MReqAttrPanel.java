/*
 * Shows and edits one requirement: a read-only id, its name, a type combo, an attribute table, an
 * HTML description editor, link tabs and a file panel. setReq first flushes pending edits into the
 * previous requirement and unsubscribes from it, then loads the new one and listens to its change
 * events. User edits to the name, type and description are recorded as actions in MActionList.
 * Three flags stop feedback loops: isReqSetting while setReq fills the fields, isChange while the
 * panel itself writes to the requirement, and isReqChangeListener while the panel refreshes from a
 * change event.
 */
package m.req;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

import m.action.MActionList;
import m.log.MLog;
import m.req.attribute.MReqAttributeValue;
import m.req.file.MReqFilePanel;
import m.req.link.MReqLinkTabbedPane;
import m.req.link.MReqLinksUndo;
import m.req.type.MReqType;
import m.strings.MStringsX;
import m.te.TEPanelEmbed;
import m.utils.GBC;

/**
 * Панель с атрибутами требования
 */
public class MReqAttrPanel extends JPanel {

	/** Модель документа со списком требований */
	protected MReqModel reqModel = null;
	
	/** Текущее требование */
	protected MReq req = null;
	
	/** Таблица атрибутов */
	protected MReqAttrTable table = null;
	
	/** Модель таблицы с атрибутами */
	protected MReqAttrTableModel tableModel = null;

	/** Поле с идентефикатором требования */
	protected JTextField tfID = null;

	/** Поле с именем требования */
	protected JTextField tfName = null;

	/** Выпадающие список с типом требования */
	protected JComboBox cbType = null;
	
	/** Описание требования */
	protected TEPanelEmbed editor = null;
	
	/** Входящие и исходящие линки */
	protected  MReqLinkTabbedPane linkPane = null;

	/** Файлы связанные с требованием */
	protected MReqFilePanel filePanel = null;
	
	/** Слушатель изменений текущего требования */
	protected ReqChangeListener reqChangeListener = null;

	public MReqAttrPanel() {
		tableModel = new MReqAttrTableModel();
		table = new MReqAttrTable(tableModel);
		// With this set, typing into a cell moves focus into the cell editor, so keystrokes go
		// straight into the value being edited.
		table.setSurrendersFocusOnKeystroke(true);
		reqChangeListener = new ReqChangeListener();
		construct();
	}

	/*
	 * Контруирование панели
	 */
	protected void construct() {
		setLayout(new GridBagLayout());
		// These defaults are set on the class, not on an instance, and they are set before any
		// createGBC call below.
		GBC.setDefaultInsets(1);
		GBC.setDefaultAnchor(GridBagConstraints.SOUTHWEST);
		
		// ID
		JLabel lID = new JLabel(MStringsX.getString("MRequiresFrame.PropertyPanel.Label.ID")); 
		add(lID, GBC.createGBC(0, 0));
		tfID = new JTextField(10);
		tfID.setEditable(false);
		add(tfID,GBC.createGBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		
		// Name
		JLabel lName = new JLabel(MStringsX.getString("MRequiresFrame.PropertyPanel.Label.Name")); 
		add(lName, GBC.createGBC(0, 1));
		tfName = new JTextField(20);
		tfName.getDocument().addDocumentListener(new NameDocumentListener());
		add(tfName,GBC.createGBC(1, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		
		// Type
		JLabel lType = new JLabel(MStringsX.getString("MRequiresFrame.PropertyPanel.Label.Type")); 
		add(lType, GBC.createGBC(0, 2));
		cbType = new JComboBox();
		cbType.addItemListener(new TypeChanged());
		add(cbType, GBC.createGBC(1, 2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));

		// Attribute
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(100,100));
		// Layout rows: attributes start at row 3, the description at row 5, links at row 7 and
		// files at row 9, each spanning two rows. Their vertical weights of 10, 90, 20 and 20
		// share any extra height, so the description grows the most.
		add(sp, GBC.createGBC(0, 3).setFill(GridBagConstraints.BOTH).setWeight(100, 10).setWidth(2).setHeight(2));
		
		// Description
		editor = new TEPanelEmbed(null);
		editor.addFocusListener(new DscFocusListener());
		JPanel pDsc = new JPanel();
		pDsc.setLayout(new GridBagLayout());
		pDsc.setBorder(BorderFactory.createEtchedBorder());
		pDsc.setPreferredSize(new Dimension(400, 300));
		pDsc.add(editor, GBC.createGBC(0, 1).setWidth(2).setHeight(1).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
		add(pDsc, GBC.createGBC(0, 5).setFill(GridBagConstraints.BOTH).setWeight(100, 90).setWidth(2).setHeight(2));

		// Закладка с линками 
		linkPane = new MReqLinkTabbedPane(reqModel);
		add(linkPane, GBC.createGBC(0, 7).setFill(GridBagConstraints.BOTH).setWeight(100, 20).setWidth(2).setHeight(2));
		
		// Файлы
		filePanel = new MReqFilePanel();
		add(filePanel, GBC.createGBC(0, 9).setFill(GridBagConstraints.BOTH).setWeight(100, 20).setWidth(2).setHeight(2));
		
	}
	

	/**
	 * Установить модель документа и заполнить список типов
	 */
	public void setReqModel(MReqModel model) {
		reqModel = model;
		fillTypeBox();
		linkPane.setReqModel(model);
	}

	/**
	 * Заполнить список типов требований
	 */
	public void fillTypeBox() {
		if (reqModel != null) {
			// The combo gets a new model built from the type table's data. If reqModel is null,
			// the combo keeps its current, empty model.
			DefaultComboBoxModel cbm = new DefaultComboBoxModel(reqModel.getTypeArray().getTypeTableModel().getData());
			cbType.setModel(cbm);
		}
	}

	/**
	 * Stays true while setReq copies a requirement into the fields, so the document and item
	 * events fired by setText and setSelectedItem are not recorded as user actions.
	 */
	protected boolean isReqSetting = false;
	
	/**
	 * Установить свойства требования
	 */
	public void setReq(MReq req) {
		try {
			// Pending edits must reach the old requirement before this.req is reassigned. Stopping
			// the cell editor commits its value through the table model, and the description is
			// saved only if the editor still has focus, because focus loss saves it otherwise.
			if (this.req != null) {
				// остановить редактирование атрибута
				TableCellEditor tce = table.getCellEditor();
				if (tce != null) {
					tce.stopCellEditing();
				}
				// сохранить описание, если редактор ещё в фокусе
				if (editor.getTextPane().hasFocus()) {
					saveDsc();
				}
				
				// отписаться от предыдущего требования
				this.req.removeReqChangeListener(reqChangeListener);
				this.req.setDscPos(editor.getPos());
			}
			// req must be non-null, since it is dereferenced right below. The finally block clears
			// the flag even if loading throws.
			isReqSetting = true;
			this.req = req;
			this.req.addReqChangeListener(reqChangeListener);
			tfID.setText(req.getID());
			tfName.setText(req.getName());
			cbType.setSelectedItem(req.getType());
			editor.setHTMLText(req.getDsc());
			tableModel.setReq(req);
			linkPane.setReq(req);
				
			// Заполняем файлы
			filePanel.setModel(req.getFiles());
		} finally {
			isReqSetting = false;
		}
	}

	/**
	 * Listener чтоб сохранить имя при потере фокуса
	 */
	protected class NameFocusListener implements FocusListener {

		/* (non-Javadoc)
		 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusGained(FocusEvent event) {
		}

		/* (non-Javadoc)
		 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusLost(FocusEvent event) {
			if (req != null) {
				req.setName(tfName.getText());
			}
		}

	}

	/** Flag -- изменение требования выполняется самой панелью
	 */
	protected boolean isChange = false;

	/** Listener на изменение имени требования 
	 * 
	 * Каждое изменение текста регистрируется как действие в MActionList.
	 */
	protected class NameDocumentListener implements DocumentListener {
		
		/**
		 * Runs on every change to the name text, so typing "ab" records two separate MAReqSetName
		 * actions. isChange is set around execute so that the change event from setName is ignored
		 * by this panel's own listener.
		 */
		protected void process() {
			if (req != null) {
				if (! isReqSetting && !isReqChangeListener) {
					MAReqSetName action = new MAReqSetName(req, tfName.getText());
					MActionList.add(action);
					isChange = true;
					try {
						action.execute();
					} finally {
						isChange = false;
					}
				}
			}
		}

		@Override
		public void changedUpdate(DocumentEvent event) {
			process();
		}

		@Override
		public void insertUpdate(DocumentEvent event) {
			process();			
		}

		@Override
		public void removeUpdate(DocumentEvent event) {
			process();
		}
		
	}
	
	/** Listener на изменение типа требования 
	 * 
	 * При смене типа атрибуты пересоздаются со значениями по умолчанию.
	 */
	protected class TypeChanged implements ItemListener {

		/* (non-Javadoc)
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		@Override
		public void itemStateChanged(ItemEvent event) {
			// The combo fires once for the deselected item and once for the selected one. For
			// example, switching from A to B first delivers A, which equals the current type and
			// returns, and then B, which proceeds.
			MLog.d_start("MReqAttrPanel", "itemStateChanged");
			try {
				if (req == null || isReqSetting || isReqChangeListener) {
					return;
				}
				
				// Getting Types
				MReqType newType = (MReqType)event.getItem();
				MReqType oldType = req.getType();
				// The old attributes are read before setType replaces them. getAttributes also
				// fills in any missing values, so the snapshot has one value per attribute of the
				// old type.
				MReqAttributeValue[] oldAttributes = req.getAttributes();
				
				// тип не изменился
				if (newType.getN() == oldType.getN()) {
					return;
				}
				
				// Built from req before setType, so it reflects the state before the change, and
				// it is passed into the recorded action.
				MReqLinksUndo reqLinkUndo = new MReqLinksUndo(req);
				isChange = true;
				
				// Changing Req
				req.setType(newType);
				tableModel.setData(req.getAttributes());
				
				MReqAttributeValue[] newAttributes = req.getAttributes();
				MAReqChangeType action = new MAReqChangeType(req, newType, newAttributes, oldType, oldAttributes, null, reqLinkUndo);
				MActionList.add(action);
			} finally {
				isChange = false;
				MLog.d_stop("MReqAttrPanel", "itemStateChanged");
			}
		}
		
	}
	
	/** Flag -- панель обновляется по событию изменения требования
	 */
	protected boolean isReqChangeListener = false;
	protected class ReqChangeListener implements MReqChangeListener {
		
		/* (non-Javadoc)
		 * @see m.req.MReqChangeListener#ReqChanged(m.req.MReqChangedEvent)
		 */
		@Override
		public void ReqChanged(MReqChangedEvent event) {
			// изменение сделано самой панелью или при смене требования
			if (isChange || isReqSetting) {
				return;
			}
			
			// Возвращаем изменение
			isReqChangeListener = true;
			try {
				tfName.setText(req.getName());
				cbType.setSelectedItem(req.getType());
				tableModel.setData(req.getAttributes());
				editor.setHTMLText(req.getDsc());
			} finally {
				isReqChangeListener = false;
			}
		}
		
	}
	
	/**
	 * Records the editor's whole HTML text as one action and applies it. It runs on focus loss and
	 * from setReq, and it records an action even when the text is unchanged, since nothing
	 * compares the texts.
	 */
	protected void saveDsc() {
		if (req != null && ! isReqSetting && !isReqChangeListener) {
			isChange = true;
			MAReqSetDsc action = new MAReqSetDsc(req, editor.getHTMLText());
			MActionList.add(action);
			try {
				action.execute();
			} finally {
				isChange = false;
			}
		}
		
	}

	/** Listener на фокус -- если потеряет фокус, сохрняется текст
	 * 
	 */
	protected class DscFocusListener implements FocusListener {

		/* (non-Javadoc)
		 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusGained(FocusEvent event) {
			
		}

		/* (non-Javadoc)
		 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusLost(FocusEvent event) {
			MLog.d_start("MReqAttrPanel", "focusLost");
			try {
				saveDsc();
			} finally {
				isChange = false;
				MLog.d_stop("MReqAttrPanel", "focusLost");
			}
			
		}
		
	}

}
