/*
 * Static debug logger. The start, stop, param, return and inside-method calls write only at level
 * 2 or higher, while both d_error methods write at any level. Each line passes through one
 * synchronized write that adds the date and Class.method and flushes. Subclasses redirect the
 * protected stream out.
 */
package m.log;

import java.io.PrintStream;

/**
 * Отладочный лог приложения.
 * <br>Уровень 0 - только ошибки, 2 и выше - вход и выход из методов, параметры.
 * <br>До создания лога (MLogA, MLogO) пишет в System.err.
 */
public class MLog {

	protected static PrintStream out = System.err;

	private static int level = 0;

	public static int getLevel() {
		return level;
	}

	public static void setLevel(int l) {
		level = l;
	}

	public static void d_start(String cls, String meth) {
		trace(cls, meth, "start");
	}

	public static void d_stop(String cls, String meth) {
		trace(cls, meth, "stop");
	}

	public static void d_param(String cls, String meth, String name, Object value) {
		trace(cls, meth, "param " + name + " = " + value);
	}

	public static void d_return(String cls, String meth, Object value) {
		trace(cls, meth, "return " + value);
	}

	public static void d_inside_method(String cls, String meth, String msg) {
		trace(cls, meth, msg);
	}

	public static void d_error(String cls, String meth, String msg) {
		write(cls, meth, "ERROR " + msg);
	}

	public static void d_error(String cls, String meth, Throwable e) {
		write(cls, meth, "ERROR " + e);
		e.printStackTrace(out);
	}

	private static void trace(String cls, String meth, String msg) {
		// Callers also test getLevel() >= 2 before d_start and d_stop, which saves building
		// arguments; this check covers calls made without that test.
		if (level >= 2)
			write(cls, meth, msg);
	}

	private static synchronized void write(String cls, String meth, String msg) {
		// For example, d_start("MLangX", "createLangDB") prints the date, then
		// MLangX.createLangDB: start.
		out.println(new java.util.Date() + " " + cls + "." + meth + ": " + msg);
		out.flush();
	}
}
