package m.utils;

/**
 * Автоматический генератор деталей названий новых объектов разных типов.
 *
 */
public class MSequence {

	/**
	 * Текущее значение детали.
	 */
	private static int n = -1;

	/**
	 * Устанавливает значение.
	 * @param value значение.
	 */
	public static void setCurrent(int value) {
		n = value;
	}

	/**
	 * Возвращает текущее значение.
	 * @return текущее значение.
	 */
	public static int getCurrent() {
		return n;
	}

	/**
	 * Возвращает следующее значение.
	 * @return последующее значение.
	 */
	public static int getNext() {
		// Starts from -1, so the first call without setCurrent returns 0; setCurrent(5) makes the
		// next value 6.
		return ++n;
	}
}
