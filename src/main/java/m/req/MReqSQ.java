/*
 * Static requirement id counter: starting at -1, the first getNext returns 0.
 */
package m.req;

public class MReqSQ
{

	private static int current = -1;
	
	public static void setCurrent(int value)
	{
		current = value;
	}
	public static int getCurrent()
	{
		return current;
	}
	public static int getNext()
	{
		current ++;
		return current;
	}

}
