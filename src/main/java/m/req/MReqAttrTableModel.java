package m.req;

import javax.swing.table.AbstractTableModel;

import m.action.MActionList;
import m.req.attribute.MReqAttributeValue;
import m.strings.MStringsX;

/**
 * Модель таблицы атрибутов требования
 * Связана с MReqAttrPanel
 */
public class MReqAttrTableModel extends AbstractTableModel {

	/** Отображаемые данные */
	protected MReqAttributeValue data[] = null;
	
	/** Требование, изменения атрибутов которого регистрируются
	 * в списке операций, чтоб было можно отменить
	 */
	protected MReq req = null;
	
	public MReqAttrTableModel() {
		// Starts with an empty array so getRowCount works before setReq.
		data = new MReqAttributeValue[0];
	}

	public MReqAttrTableModel(MReqAttributeValue[] attributeValueList) {
		super();
		if (attributeValueList != null) {
			data = attributeValueList;
		} else {
			data = new MReqAttributeValue[0];
		}
	}

	@Override
	public int getColumnCount() {
		// name, value
		return 2;
	}

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public Object getValueAt(int row, int col) {
		MReqAttributeValue av = data[row];
		if (col == 0) {
			return (av.getAttrType().getName());
		} else if (col == 1) {
			return (av.getValue());
		}
		return null;
	}

	/**
	 * @return Returns the data.
	 */
	public MReqAttributeValue[] getData() {
		return data;
	}

	/**
	 * @param data The data to set.
	 */
	public void setData(MReqAttributeValue[] data) {
		this.data = data;
		fireTableDataChanged();
	}

	/**
	 * @param index - номер атрибута
	 * @return атрибут с указанным номером
	 */
	public MReqAttributeValue getAttribute(int index) {
		return data[index];
	}

	/** Редактируемыые только 2 колонка */
	@Override
	public boolean isCellEditable(int row, int col) {
		// Only the value column is editable; setValueAt also ignores column 0.
		if (col == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Имена колонок
	 */
	@Override
	public String getColumnName(int col) {
		switch (col) {
			case 0: return MStringsX.getString("MReqAttrTableModel.col.AttrName");
			case 1: return MStringsX.getString("MReqAttrTableModel.col.AttrValue");
		}
		return null;
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
		// в 0 колонке не должны быть изменяем 
		if (col == 0) {
			return;
		}
		MReqAttributeValue av = data[row];
		// The action is created before setValue, so it is built while the attribute still holds
		// its previous value.
		MAReqAttrSetValue action = new MAReqAttrSetValue(req, av, value, this, row);
		MActionList.add(action);
		av.setValue(value);
	}

	/**
	 * @param req The req to set.
	 */
	public void setReq(MReq req) {
		this.req = req;
		// getAttributes realigns the requirement's values to its type order, so the row number
		// equals the type's attribute order. req must already have a type.
		setData(req.getAttributes());
	}
}
