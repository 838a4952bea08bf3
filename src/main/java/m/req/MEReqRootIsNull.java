/*
 * Subclass of MException whose four constructors only forward an optional message and cause; it
 * adds no fields or behaviour.
 */
package m.req;

import m.exceptions.MException;

public class MEReqRootIsNull extends MException {
    
    public MEReqRootIsNull() {     
    }
    
    public MEReqRootIsNull(String message) {
        super(message);
    }
    
    public MEReqRootIsNull(Throwable cause ) {
        super(cause);
    }
    
    public MEReqRootIsNull(String message, Throwable cause) {
        super(message, cause);
    }
}
