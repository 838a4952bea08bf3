package m.lang;

/**
 * Язык: код и название
 */
public class MLangData {

	private String code;
	private String name;

	public MLangData(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Название языка (для списков выбора)
	 */
	public String toString() {
		return name;
	}
}
