package m.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Реализация класс для хранения списка посления проектов
 * и работы с ним: добавление нового проекта, задание размера,
 * задание и получение xml - описания списка.
 *
 */
public class MRecentProjectsO extends MRecentProjects {

	/**
	 * Конструктор.
	 * @param projectCount количество проектов в списке.
	 */
	public MRecentProjectsO(int projectCount) {
		super(0);
		if (true) {
			throw new Error("Unresolved compilation problems: \n\tThe import m.requires cannot be resolved\n\tThe import m.xml cannot be resolved\n\tMDocument cannot be resolved to a type\n\tMDocument cannot be resolved to a type\n\tMDocument cannot be resolved to a type\n\tMDocument cannot be resolved to a type\n");
		}
	}

	/**
	 * Получить хранимый список проектов в виде строки.
	 * @return хранимый список проектов в виде строки.
	 */
	public String getListStr() {
		throw new Error("Unresolved compilation problems: \n\tMDocument cannot be resolved to a type\n\tMDocument cannot be resolved to a type\n");
	}

	/**
	 * Получить список проектов в виде xml-описания.
	 * @param doc xml-описание, с помощью которого работают функции создания xml-элементов.
	 * @return корневой элемент списка проектов.
	 */
	public Element getListXML(Document doc) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Получить описание проекта в виде xml-описания.
	 * @param doc xml-описание, с помощью которого работают функции создания xml-элементов.
	 * @param project описание проекта.
	 * @return xml-элемент, описывающий проект.
	 */
	private Element getProjectXML(Document doc, MReqProject project) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Задать список проектов в виде строки.
	 * @param listStr список проектов в виде строки.
	 */
	public void setListStr(String listStr) {
		throw new Error("Unresolved compilation problems: \n\tMDocument cannot be resolved to a type\n\tMDocument cannot be resolved to a type\n");
	}
	
	/**
	 * Задать список проектов в виде xml-описания.
	 * @param doc xml-описание, с помощью которого задается список проектов.
	 */
	private void parseDoc(Document doc) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Выделить описание проекта из xml-элемента.
	 * @param element xml-элемент, из которого выделяется описание проекта.
	 * @return описание проекта.
	 */
	private MReqProject parseElement(Element element) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public int getColumnCount() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public Object getValueAt(int row, int col) {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public String getColumnName(int col) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
