/*
 * Concrete factory in which each create method delegates to one static creator: the session,
 * strings and language list come from the database, and the log goes to the console.
 */
package m.fab;

import m.exceptions.M_CREATE_SESSION_ERROR;
import m.lang.MLangX;
import m.log.MLogA;
import m.session.MSessionX;
import m.strings.MStringsX;

/**
 * Фабрика объектов, работающих с базой данных
 */
public class MFabDB extends MFab {

	public void createSession() throws M_CREATE_SESSION_ERROR {
		MSessionX.createSessionDB();
	}

	public void createLog() {
		MLogA.createLog();
	}

	public void createStrings() {
		MStringsX.createStringsDB();
	}

	public void createLang() {
		MLangX.createLangDB();
	}
}
