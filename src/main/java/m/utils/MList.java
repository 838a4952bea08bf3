package m.utils;

import java.util.ArrayList;

/**
 * Список с курсором: обход через First() / Next()
 */
public class MList {
	private final ArrayList<Object> items = new ArrayList<Object>();
	/** Позиция курсора */
	private int cur = 0;

	/** Добавить в конец */
	public void Add(Object value) {
		items.add(value);
	}

	/** Вставить в начало */
	public void Insert(Object value) {
		items.add(0, value);
	}

	/** Удалить элемент */
	public void Remove(Object value) {
		items.remove(value);
	}

	/** @return количество элементов */
	public int Count() {
		return items.size();
	}

	/** @return первый элемент или null, если список пуст */
	public Object First() {
		cur = 0;
		return cur < items.size() ? items.get(cur) : null;
	}

	/** @return следующий элемент или null в конце списка */
	public Object Next() {
		cur++;
		return cur < items.size() ? items.get(cur) : null;
	}
}
