package m.utils;

/**
 * Объект, хранимый в узле дерева MTreeNode
 */
public interface MTreeNodeItem {

	/** Сообщить об изменении объекта (положения узла) */
	void change();
}
