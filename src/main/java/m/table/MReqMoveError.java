/*
 * MException subtype for move request errors; its four constructors forward their arguments
 * unchanged to MException.
 */
package m.table;

import m.exceptions.MException;

public class MReqMoveError extends MException {

	public MReqMoveError() {
		super();
	}

	public MReqMoveError(String arg0) {
		super(arg0);
	}

	public MReqMoveError(Throwable arg0) {
		super(arg0);
	}

	public MReqMoveError(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
