package m.table;

import m.exceptions.MException;

/**
 *  class METableTreeModelRemoveRoot
 *  
 *  Ошибка должна возникать при попытке удалить из
 *  "таблицы дерева" корень
 *
 */
@SuppressWarnings("serial")
public class METableTreeModelRemoveRoot extends MException {

	/**
	 * Created without message or cause; the other constructors forward theirs to MException
	 * unchanged.
	 */
	public METableTreeModelRemoveRoot() {
		super();
	}

	public METableTreeModelRemoveRoot(String arg0) {
		super(arg0);
	}

	public METableTreeModelRemoveRoot(Throwable arg0) {
		super(arg0);
	}

	public METableTreeModelRemoveRoot(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
