package m.req.attribute;

import m.req.MReq;

/**
 * Свойство
 */
public abstract class MReqAttributeValue {
    /**
     * Значение
     */
    protected Object        value   = null;
    /**
     * Тип свойства
     */
    protected MReqAttributeType type    = null;
    /**
     * Требование, которому принадлежит свойство
     */
    protected MReq           req     = null;
    
    /**
     * Создание нового свойства
     * @param type тип свойства
     * @param req требование
     */
    public MReqAttributeValue( MReqAttributeType type, MReq req ) {
        this.type   = type;
        this.req    = req;
    }
    
    /**
     * Получить значение
     * @return объект значения
     */
    public Object getValue() {
        // The subclasses shown keep their value in their own field of the same name and override
        // this getter. For them this base field stays null.
        return value;
    }
    
    /**
     * Установить значение
     * @param value  объект
     */
    public abstract void setValue( Object value );
    
    /**
     * Получить тип свойства
     * @return тип свойства
     */
    public MReqAttributeType getAttrType() {
        return type;
    }

    /**
     * Создание нового свойства в зависимости от типа
     * @param type тип свойства
     * @param req требование
     * @return свойство
     */
    static public MReqAttributeValue createAttribute( MReqAttributeType type, MReq req ) {
        MReqAttributeValue  a = null;
        
        // The RAType picks the value class, and the type is cast to the matching type class. A
        // type object of another class throws ClassCastException. An RAType not listed returns
        // null.
        if( type.getType().getType() == MReqAttrType.RAType.DATE )
                a = new MReqAttributeValueDate( (MReqAttributeTypeDate)type, req );
        if( type.getType().getType() == MReqAttrType.RAType.FLOAT )
                a = new MReqAttributeValueFloat( (MReqAttributeTypeFloat)type, req );
        if( type.getType().getType() == MReqAttrType.RAType.STRING )
                a = new MReqAttributeValueString( (MReqAttributeTypeString)type, req );
        if( type.getType().getType() == MReqAttrType.RAType.LIST )
                a = new MReqAttributeValueList( (MReqAttributeTypeList)type, req );
        
        return a;
    }
    
}
