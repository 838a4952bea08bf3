/*
 * Holds a string attribute value. setValue casts its argument to String, so a non-String fails
 * before the owning requirement is marked changed.
 */
package m.req.attribute;

import m.req.MReq;

/**
 * Значение строка
 */
public class MReqAttributeValueString extends MReqAttributeValue {
	protected String	value	= null;

    @Override
	public String getValue() {
		return value;
	}

	public MReqAttributeValueString( MReqAttributeTypeString type, MReq req ) {
		super( type, req );
	}

    @Override
	public void setValue( Object value ) {
		this.value = (String)value;
		req.change();
	}

}
