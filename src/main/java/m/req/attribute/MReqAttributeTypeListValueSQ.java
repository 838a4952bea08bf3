/*
 * Static counter for value numbers: getNext increments before returning, so the first call after
 * start gives 0, and setCurrent rebases it.
 */
package m.req.attribute;

public class MReqAttributeTypeListValueSQ {
	
	private static int n = -1;

	public static void setCurrent(int value) {
		n = value;
	}
	
	public static int getCurrent() {
		return n;
	}

	public static int getNext() {
		n++;
		return n;
	}
}
