package m.utils;

import java.sql.Timestamp;
import java.util.Calendar;

import javax.swing.table.AbstractTableModel;

/**
 * Абстрактный класс для хранения списка посления проектов
 * и работы с ним: добавление нового проекта, задание размера.
 * 
 */
public abstract class MRecentProjects extends AbstractTableModel {

	/**
	 * Количество строк в списке последних проектов.
	 */
	protected int projectCount = 4;

	/**
	 * Список последних проектов.
	 */
	protected MReqProject[] data = null;
	
	public MRecentProjects( int projectCount ) {
		this.projectCount = projectCount;
		// Slots start null and getRowCount counts them, so the table shows projectCount rows even
		// when empty.
		data = new MReqProject[this.projectCount];
	}
	
	/**
	 * Добавить запрос в список последних запросов.
	 * @param name имя запроса.
	 * @param path путь к запросу.
	 */
	public void addProject(String name, String path) {
		// The new project goes to slot 0. The old ones follow in order, minus any entry with the
		// same path, and whatever no longer fits is dropped.
		MReqProject pr = new MReqProject(name, path);
		MReqProject[] d = new MReqProject[this.projectCount];
		d[0] = pr;
		int ia = 0;
		int l = this.data.length;

		// If the array is longer, only the first projectCount old entries are considered.
		if (l > this.projectCount) {
			l = this.projectCount;
		}

		// With 4 slots holding A, B, C, D, adding C gives C, A, B, D, and adding a new E gives E,
		// A, B, C. The counter ia holds skipped duplicates, so later entries move up.
		for (int i = 0; i < l && i+1 - ia < this.projectCount; i++) {
			MReqProject p = this.data[i];
			// Calls the MReqProject overload of equals, which compares paths; empty slots never
			// match and are copied as null.
			if (pr.equals(p)) {
				ia++;
			} else {
				d[i + 1 - ia] = p;
			}
		}
		this.data = d;
	}

	/**
	 * Получить количество строк в списке последних проектов.
	 * @return количество строк в списке последних проектов.
	 */
	public int getRowCount() {
		return this.data.length;
	}

	/**
	 * Все строки запрещаются для редактирования.
	 * @param rowIndex номер строки.
	 * @param columnIndex номер колонки.
	 * @return всегда false.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Получить путь к проекту.
	 * @param row номер строки в списке последних проектов.
	 * @return путь к проекту.
	 */
	public String getProjectPath(int row) {
		// The row must hold a project; an empty slot throws NullPointerException.
		return this.data[row].getPath();
	}

	/**
	 * Класс описания проекта.
	 * 
	 */
	class MReqProject {
		/**
		 * Имя проекта.
		 */
		private String name = "";

		/**
		 * Пусть к проекту.
		 */
		private String path = "";

		/**
		 * Время создания (или открытия) проекта.
		 */
		private Timestamp time = null;

		/**
		 * Конструктор.
		 * @param name имя проекта.
		 * @param path путь к папке проекта.
		 */
		public MReqProject(String name, String path) {
			this.name = name;
			this.path = path;
			// Current time at creation.
			this.time = new Timestamp(Calendar.getInstance().getTime().getTime());
		}

		/**
		 * Конструктор.
		 * @param name имя проекта.
		 * @param path путь к папке проекта.
		 * @param time время создания (или открытия) проекта.
		 */
		public MReqProject(String name, String path, Timestamp time) {
			this.name = name;
			this.path = path;
			this.time = time;
		}

		/**
		 * Получить имя проекта.
		 * @return имя проекта.
		 */
		public String getName() {
			return this.name;
		}

		/**
		 * Получить путь к папке проекта.
		 * @return путь к папке проекта.
		 */
		public String getPath() {
			return this.path;
		}

		/**
		 * Получить время создания (или открытия) проекта.
		 * @return время создания (или открытия) проекта.
		 */
		public Timestamp getTime() {
			return this.time;
		}

		/**
		 * Сравнить два описания проектов,
		 * проекты равны, если совпадают пути к папкам.
		 * @param other второй проект.
		 * @return true - проекты равны, false - проекты не равны.
		 */
		public boolean equals(MReqProject other) {
			if (other == null) {
				return false;
			}
			// Name and time are ignored. This overload is not equals(Object), so hash-based
			// collections do not use it; a null path on the other project throws.
			return other.getPath().equals(this.path);
		}
	}
}
