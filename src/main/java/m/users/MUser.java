package m.users;

/**
 * Пользователь системы
 */
public class MUser {

	private int n;
	private String sysName;
	private String name;

	/**
	 * @param n - номер пользователя
	 * @param sysName - имя пользователя в БД (логин)
	 * @param name - полное имя (ФИО)
	 */
	public MUser(int n, String sysName, String name) {
		this.n = n;
		this.sysName = sysName;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getSysName() {
		return sysName;
	}
}
