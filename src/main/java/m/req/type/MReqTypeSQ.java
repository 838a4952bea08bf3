package m.req.type;

/**
 * Текущий счётчик
 * 
 *
 */
public class MReqTypeSQ {
	
	/**
	 * It starts at -1, so the first getNext returns 0. The value is static and shared by all
	 * callers.
	 */
	static private int n = -1;
	
	public static void setCurrent( int v) {
		n = v;
	} //
	
	public static int getCurrent() {
		return n;
	} //
	
	/**
	 * Увеличивает счётчик и возвращает новое значение
	 * @return новое значение счётчика
	 */
	public static int getNext() {
		// Pre-increment: the value is increased first, and the new value is returned.
		return ++n;
	} //

}
