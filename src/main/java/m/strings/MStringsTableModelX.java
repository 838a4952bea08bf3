package m.strings;

/**
 * Доступ к текущей модели таблицы строк
 */
public class MStringsTableModelX {

	private static MStringsTableModel model = null;

	/**
	 * Создает модель, работающую с БД
	 */
	public static void createModelDB() {
		model = new MStringsTableModelDB();
	}

	public static MStringsTableModel getModel() {
		return model;
	}
}
