package m.req.attribute;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Таблица со специальным редактированием для формирования списков
 * <br>
 * Будет вызываться если тип свойства LIST
 */
@SuppressWarnings("serial")
public class MReqAttributeTypeTable extends JTable {

	/**
	 * Редактор для свойств
	 */
	TableCellEditor		tceList		= null;

	/**
	 * Создание таблицы
	 * @param model таблица с данными
	 */
	public MReqAttributeTypeTable( AbstractTableModel model ) {
		super( model );

		MReqAttrType[] list = new MReqAttrType[ 4 ];
		list[ 0 ] = new MReqAttrType( MReqAttrType.RAType.STRING );
		list[ 1 ] = new MReqAttrType( MReqAttrType.RAType.DATE );
		list[ 2 ] = new MReqAttrType( MReqAttrType.RAType.FLOAT );
		list[ 3 ] = new MReqAttrType( MReqAttrType.RAType.LIST );
		
		// All rows of the first column share one combo box editor, which offers the four RAType
		// values in this order.
		tceList = new DefaultCellEditor( new JComboBox( list ) );
	}

	/**
	 * Перекрытый метод определения редактора
	 */
	@Override
	public TableCellEditor getCellEditor( int row, int col ) {
		// Column 0 always gets the type combo box, whatever the model reports. Every other column
		// uses the standard JTable lookup.
		TableCellEditor ret = null;

		//по умолчанию
		if( col > 0 ) {
			ret = super.getCellEditor( row, col );
		} else {
			//если первая колонка то вернем специальный и для других типов 
			ret = tceList;
		}

		return ret;
	}

    

}
