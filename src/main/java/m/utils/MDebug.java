package m.utils;

import m.log.MLog;

/**
 * Старый отладочный журнал, используемый деревом m.utils.
 * Все вызовы передаются в m.log.MLog.
 */
public class MDebug {

	/**
	 * @return текущий уровень журнала
	 */
	public static int Level() {
		return MLog.getLevel();
	}

	/**
	 * Вывести сообщение, если уровень журнала не ниже level
	 * @param msg сообщение
	 * @param level уровень сообщения
	 */
	public static void d(String msg, int level) {
		if (MLog.getLevel() >= level) MLog.d_inside_method("MDebug", "d", msg);
	}

	public static void d_start(String cls, String meth) {
		MLog.d_start(cls, meth);
	}

	public static void d_stop(String cls, String meth) {
		MLog.d_stop(cls, meth);
	}

	public static void d_param(String cls, String meth, String name, String value) {
		MLog.d_param(cls, meth, name, value);
	}

	public static void d_inside_method(String cls, String meth, String msg) {
		MLog.d_inside_method(cls, meth, msg);
	}

	public static void d_error(String cls, String meth, String msg) {
		MLog.d_error(cls, meth, msg);
	}
}
