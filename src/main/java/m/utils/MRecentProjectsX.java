package m.utils;

/**
 * Хранитель список последних проектов.
 * Изменение списка производится через интерфейс MRecentProjects.
 * 
 */
public class MRecentProjectsX {

	/**
	 * Хранимый список последних проектов.
	 */
	private static MRecentProjects rp = null;

	/**
	 * Получить список последних проектов.
	 * @return список последних проектов.
	 */
	public static MRecentProjects getRecentProjects() {
		// Null until createRecentProjectsO assigns a list; all callers share the one stored
		// instance.
		return rp;
	}

	/**
	 * Установить список последних проектов длины length.
	 * @param length длина списка последних проектов.
	 */
	public static void createRecentProjectsO(int length) {
		MRecentProjectsX.rp = new MRecentProjectsO(length);
	}
}
