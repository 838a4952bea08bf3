/*
 * Subclass of MException whose four constructors pass an optional message and cause straight
 * through, adding no state.
 */
package m.req;

import m.exceptions.MException;

public class MEReqSaveError extends MException {
    
    public MEReqSaveError() {     
    }
    
    public MEReqSaveError(String message) {
        super(message);
    }
    
    public MEReqSaveError(Throwable cause ) {
        super(cause);
    }
    
    public MEReqSaveError(String message, Throwable cause) {
        super(message, cause);
    }
}
