/*
 * Subclass of MException whose four constructors pass an optional message and cause straight to
 * the superclass, adding no state.
 */
package m.req;

import m.exceptions.MException;

public class MEReqLoadError extends MException {
    
    public MEReqLoadError() {     
    }
    
    public MEReqLoadError(String message) {
        super(message);
    }
    
    public MEReqLoadError(Throwable cause ) {
        super(cause);
    }
    
    public MEReqLoadError(String message, Throwable cause) {
        super(message, cause);
    }
}
