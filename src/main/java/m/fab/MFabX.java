/*
 * Keeps one static MFab and forwards each create call to it. createFabDB must run first, because
 * getFab throws M_FAB_IS_NULL while no factory is set. Each call to createFabDB replaces the
 * factory with a new MFabDB.
 */
package m.fab;

import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_FAB_IS_NULL;

/**
 * Доступ к текущей фабрике объектов
 */
public class MFabX {

	private static MFab fab = null;

	public static void createFabDB() {
		fab = new MFabDB();
	}

	public static void createSession() throws M_FAB_IS_NULL, M_CREATE_SESSION_ERROR {
		getFab().createSession();
	}

	public static void createLog() throws M_FAB_IS_NULL {
		getFab().createLog();
	}

	public static void createStrings() throws M_FAB_IS_NULL {
		getFab().createStrings();
	}

	public static void createLang() throws M_FAB_IS_NULL {
		getFab().createLang();
	}

	private static MFab getFab() throws M_FAB_IS_NULL {
		if(fab == null) throw new M_FAB_IS_NULL();
		return fab;
	}
}
