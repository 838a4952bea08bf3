/*
 * MException subtype for adding a child node; its three constructors only forward message and
 * cause to MException.
 */
package m.table;

import m.exceptions.MException;

@SuppressWarnings("serial")
public class METableTreeModeAddChild extends MException {

	public METableTreeModeAddChild(String arg0) {
		super(arg0);
	}

	public METableTreeModeAddChild(Throwable arg0) {
		super(arg0);
	}

	public METableTreeModeAddChild(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
