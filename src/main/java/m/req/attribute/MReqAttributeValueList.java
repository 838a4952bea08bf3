package m.req.attribute;

import m.req.MReq;

/**
 * Значение из списка
 */
public class MReqAttributeValueList extends MReqAttributeValue {
	/**
	 * This holds an index into the type's list, not the item itself. null means nothing is
	 * selected.
	 */
	protected Integer	value	= null;
	
	/**
	 * Создание нового значения
	 * @param type тип
	 * @param req требование
	 */
	public MReqAttributeValueList( MReqAttributeTypeList type, MReq req ) {
		super( type, req );
	}
	
    /**
     * Текстовое представление
     * @return  строка с текущим значением списка
     */
    @Override
        public String toString() {
		MReqAttributeTypeListValue av = getValue();
		return av != null ? av.getValue() : "";	
	}

	/**
	 * Получить текущий индекс
	 * @return индекс или -1, если значение не выбрано
	 */
	public int getSelectedPos() {
		if( value != null )
			return value;
		else
			return -1;
	}

	/**
	 * Установить выбранный индекс
	 * @param value индекс
	 */
	public void setSelectedPos( int value ) {
		this.value = value;
		req.change();
	}

	/**
	 * Получить значение
	 * @return null если пусто или объект значения
	 */
	@Override
	public MReqAttributeTypeListValue getValue() {
		// A negative index also means nothing is selected. The index is assumed to be within the
		// type's current list.
		if( ( value != null ) && ( value >= 0 ) )
			return ( (MReqAttributeTypeList)type ).getList()[ value ];
		else
			return null;
	}

    @Override
	public void setValue( Object value ) {
		//проверим переданный объект
		if( value == null ) {
			// Clearing the value does not call req.change().
			this.value = null;
			return ;
		}
		
		MReqAttributeTypeListValue v = (MReqAttributeTypeListValue)value;
		//найдем позицию в списке
		for( int i = 0; i < ( (MReqAttributeTypeList)type ).getList().length; i++ ) {
			// Items are matched by identity, not equals. An item not in the list leaves the
			// selection unchanged without notice.
			if( v == ((MReqAttributeTypeList)type ).getList()[ i ] ) {
				setSelectedPos( i );
				return;
			}
		}
	}

}
