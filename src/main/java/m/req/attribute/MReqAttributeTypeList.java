/*
 * Attribute type of kind LIST whose allowed values are an array of MReqAttributeTypeListValue. It
 * holds a table cell editor built from a JComboBox over that array, rebuilt by each constructor
 * and by every setList call, so the combo always shows the current array. It also looks values up
 * by their number n and reports the largest n.
 */
package m.req.attribute;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import m.strings.MStringsX;

public class MReqAttributeTypeList extends MReqAttributeType {

	protected MReqAttributeTypeListValue[] list = null;
	
	protected boolean showIconInTree = false;
	
	/**
	 * A null name or dsc is replaced by a localized default; the list array is stored as given,
	 * not copied.
	 */
	public MReqAttributeTypeList(MReqAttributeTypeListValue[] list, String name, String dsc,
			int n, boolean showInTable) {
		
		type = new MReqAttrType(MReqAttrType.RAType.LIST);
		
		if(name == null) {
			this.name = MStringsX.getString("MReqAttributeTypeList.name"); //$NON-NLS-1$
		} else {
			this.name = name;
		}
		if(dsc == null) {
			this.dsc = MStringsX.getString("MReqAttributeTypeList.dsc"); //$NON-NLS-1$
		} else {
			this.dsc = dsc;
		}
		this.n = n;
		this.showInTable = showInTable;

		this.list = list;
		
		createCellEditor();
	}
	
	/**
	 * Takes its number from MReqAttributeTypeSQ.getNext and starts with an empty values array.
	 */
	public MReqAttributeTypeList() throws MEReqAttributeTypeArrayIsNull {
		
		type = new MReqAttrType(MReqAttrType.RAType.LIST);
		name = MStringsX.getString("MReqAttributeTypeList.name"); //$NON-NLS-1$
		dsc = MStringsX.getString("MReqAttributeTypeList.dsc"); //$NON-NLS-1$
		n = MReqAttributeTypeSQ.getNext();
		
		list = new MReqAttributeTypeListValue[0];
		
		createCellEditor();
	}
	
	private void createCellEditor() {
		// The combo is built from the array as it is now, so later changes must go through setList
		// for the editor to show them.
		JComboBox cb = new JComboBox(list);
		cb.addFocusListener(new ComboBoxFocusListener());
		cellEditor = new DefaultCellEditor(cb);
	}
	
	public MReqAttributeTypeListValue[] getList() {
		return list;
	}

	public void setList(MReqAttributeTypeListValue[] data) {
		this.list = data;
		createCellEditor();
	}

	public boolean isShowIconInTree() {
		return showIconInTree;
	}

	public void setShowIconInTree(boolean showIconInTree) {
		this.showIconInTree = showIconInTree;
	}

	/**
	 * Linear scan that returns the first value whose n matches, or null when none does.
	 */
	public MReqAttributeTypeListValue findByN(int value) {
		for(int i = 0; i < list.length; i++) {
			MReqAttributeTypeListValue lv = list[i];
			if(lv.getN() == value) {
				return lv;
			}
		}
		return null;
	}

	/**
	 * Starts from 0, so an empty list or only negative numbers give 0; for n values 3, 7, 5 it
	 * returns 7.
	 */
	public int getMaxValueN() {
		int max = 0;
		for(int i = 0; i < list.length; i++) {
			if(max < list[i].getN()) {
				max = list[i].getN();
			}
		}
		return max;
	}

	class ComboBoxFocusListener implements FocusListener {
		
		public void focusGained(FocusEvent event) {
		}
		
		public void focusLost(FocusEvent event) {
			// Temporary focus loss is ignored; a permanent one commits the combo's choice through
			// stopCellEditing.
			if (event.isTemporary()) {
				return;
			}
			
			cellEditor.stopCellEditing();
		}
	}
}
