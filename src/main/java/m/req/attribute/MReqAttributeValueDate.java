package m.req.attribute;

import java.sql.Date;

import m.req.MReq;
import m.utils.MUtil;

/**
 * Значение даты
 */
public class MReqAttributeValueDate extends MReqAttributeValue {
    /**
     * Значение
     */
	protected Date      value   = null;
	
	/**
	 * Создание нового значения
	 * @param type тип
	 * @param req требование
	 */
	public MReqAttributeValueDate( MReqAttributeTypeDate type, MReq req ) {
		super( type, req );
	}

    @Override
    public Date getValue() {
		return value;
	}

    @Override
	public void setValue( Object value ) {
		// The value must be a java.util.Date and is stored as java.sql.Date. The owning
		// requirement is notified only after the value is stored.
		this.value = MUtil.utilDate2sql( (java.util.Date)value );
		req.change();
	}

}
