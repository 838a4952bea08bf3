/*
 * Holds a numeric attribute value as a Float. setValue accepts either a Float or a String parsed
 * with Float.valueOf, and marks the owning requirement changed only on success.
 */
package m.req.attribute;

import m.log.MLog;
import m.message.MMessageX;
import m.req.MReq;
import m.strings.MStringsX;

/**
 * Значение число
 */
public class MReqAttributeValueFloat extends MReqAttributeValue {
	protected Float		value	= null;
	
    @Override
	public Float getValue() {
		return value;
	}

	public MReqAttributeValueFloat( MReqAttributeTypeFloat type, MReq req ) {
		super( type, req );
	}

    @Override
	public void setValue( Object value ) {
		try {
			this.value = value instanceof String ? Float.valueOf( (String)value ) : (Float)value;
			req.change();
		} catch( ClassCastException | NumberFormatException e ) {
                    // On a wrong type or unparsable text, the previous value stays and the
                    // requirement is not marked changed. The error is logged and shown instead.
                    MLog.d_error( "MReqAttributeValueFloat", "setValue", e );
                    MMessageX.showError( MStringsX.getString( "StringToFloat.Cast.Error" ) );
                    MMessageX.showError( e );
		}
	}

}
