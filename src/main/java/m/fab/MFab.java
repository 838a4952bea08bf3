package m.fab;

import m.exceptions.M_CREATE_SESSION_ERROR;

/**
 * Фабрика основных объектов приложения (сессия, лог, строки, язык)
 */
public abstract class MFab {

	public abstract void createSession() throws M_CREATE_SESSION_ERROR;

	public abstract void createLog();

	public abstract void createStrings();

	public abstract void createLang();
}
