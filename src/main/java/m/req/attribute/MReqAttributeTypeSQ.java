/*
 * Keeps a single static integer counter that callers read, reset or advance.
 */
package m.req.attribute;

public class MReqAttributeTypeSQ {
	/**
	 * Starts at -1, so the first getNext() returns 0.
	 */
	private static int n = -1;
	
	static public void setCurrent(int current) {
		n = current;
	}
	
	static public int getCurrent() {
		return n;
	}

	static public int getNext() {
		++n;
		return n;
	}
	
	
}
