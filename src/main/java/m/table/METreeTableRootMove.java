package m.table;

import m.exceptions.MException;

/**
 *  class METreeTableRootMove
 *  
 *  Ошибка должна возникать при попытке переместить в
 *  "таблицы дерева" коренной узель
 *
 */
@SuppressWarnings("serial")
public class METreeTableRootMove extends MException {

	/**
	 * Same four constructors as the other tree errors; this one passes nothing to MException.
	 */
	public METreeTableRootMove() {
		super();
	}

	public METreeTableRootMove(String arg0) {
		super(arg0);
	}

	public METreeTableRootMove(Throwable arg0) {
		super(arg0);
	}

	public METreeTableRootMove(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}
	
}
