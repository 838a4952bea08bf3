package m.log;

/**
 * Лог в консоль
 */
public class MLogA extends MLog {

	public static void createLog() {
		out = System.out;
	}
}
