package m.exceptions;

import m.strings.MStringsX;

/**
 * Исключение возникающее при попытке переноса корня дерева
 * 
 */

public class M_TREE_ROOT_MOVE extends M_EXCEPTION{

	private static final long serialVersionUID = -7589229943579360969L;

	/**
	 * возвращает сообщение, которое добавлено к исключению
	 */
	public String getMessage() {
		// Only the implicit no-argument constructor exists. The key is the full class name plus
		// ".message", and any non-empty superclass text is appended after ": ".
		String msg=super.getMessage();
		String s=this.getClass().getName();
		s=MStringsX.getString(s+".message");
		if((msg!=null)&&(!msg.equals("")))
			s+=": "+msg;
		return s;
	}
	
}
