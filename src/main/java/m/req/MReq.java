package m.req;

import java.sql.Timestamp;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

import m.log.MLog;
import m.req.attribute.MReqAttributeType;
import m.req.attribute.MReqAttributeValue;
import m.req.file.MReqFileModel;
import m.req.link.MELinkExists;
import m.req.link.MReqLink;
import m.req.link.MReqLinkModel;
import m.req.type.MReqType;

/**
 * Требование.
 */
public class MReq {
	
	/** Номер требования, значение уникально в рамках проекта */
	protected int id = -1;
	
	/** Наименование требования */
	protected String name = null;
	
	/** Тип требованиия */
	protected MReqType type = null;
	
	/** Текст требования */
	protected String dsc = null;
	
	/** Положение каретки в редакторе описания */
	protected int dscPos = 0;
	
	/** Время последнего изменения требования 
	 * Timestamp - унаследован класс от java.util.Date,
	 * добавлена возможность хранить время в миллисекундах.
	 */
	protected Timestamp lastModified = null;
	
	/** Массив дочерних требований */
	protected MReq[] child = null;
	
	/** Ссылка на родительское требование */
	protected MReq parent = null;
	
	/** Атрибуты требования */
	protected MReqAttributeValue[] attributes = null;

	/** Входящие линки */
	protected MReqLinkModel inLinks = null;
	
	/** Исходящие линки */
	protected MReqLinkModel outLinks = null;

	/** Файлы требования */
	protected MReqFileModel files = null;
	
	/** Конструктор требования */
	public MReq() {
		// Arrays and models start empty, not null, so child counts, the link loops in
		// fireReqChanged and getAttributes work before anything is added. The type stays null
		// until setType, and getID, getAttributes and getAttrValue all need it set first.
		super();
		child = new MReq[0];
		attributes = new MReqAttributeValue[0];
		inLinks = new MReqLinkModel();
		outLinks = new MReqLinkModel();
		files = new MReqFileModel();
	};
	
	/** Получить все атрибуты требования
	 * 
	 * @return массив всех значений атрибутов. Если для требования
	 * некоторые атрибуты не определены, то для них создаются 
	 * пустые (с null значениями) атрибуты.
	 */
	public MReqAttributeValue[] getAttributes() {
		// Rebuilds the array so that slot i holds the value for the type's i-th attribute type.
		// Values whose type is not in the current type (order below zero) are dropped, and empty
		// slots get new values. For example, a type with 3 attribute types and stored values at
		// orders 0 and 2 gets a new value created for slot 1.
		MReqAttributeType[] types = type.getAttrTypes();
		MReqAttributeValue[] attr = new MReqAttributeValue[types.length];
		for (int i = 0; i < attributes.length; i++) {
			MReqAttributeValue attribute = attributes[i];
			int order = type.getAttrTypeOrder(attribute.getAttrType());
			if (order >= 0) {
				attr[order] = attribute;
			}
		}
		for (int i = 0; i < attr.length; i++) {
			MReqAttributeValue attribute = attr[i];
			if (attribute == null) {
				MReqAttributeType attrType = types[i];
				attribute = MReqAttributeValue.createAttribute(attrType, this);
				attr[i] = attribute;
			}
		}
		// The aligned array replaces the field, so later lookups by type order (getAttrValue) hit
		// the right slot.
		attributes = attr;
		return attributes;
	}
	
	/** Получить значение атрибута
	 * 
	 * @param attrGlobalOrd - номер атрибута
	 * @return значение атрибута требования, или
	 * null, если такой атрибут не найден.
	 * 
	 * @see MReqAttributeValue#getValue
	 */
	public Object getAttrValue(int attrGlobalOrd) {
		// The index is the position in the type's order, so this relies on the attributes array
		// being aligned with it, as setType(type) and getAttributes leave it.
		int i = type.getAttrTypeOrder(attrGlobalOrd);
		if (i >= 0) {
			return attributes[i].getValue();
		} else {
			return null;
		}
	}
	
	/** Получить полный номер требования.
	 * 
	 * @return префикс типа + id,
	 * если для типа указан префикс, иначе только id.
	 */
	public String getID() {
		// With prefix "R" and id 12 the result is "R12". A null prefix gives only "12".
		if (type.getIdPrefix() != null) {
			return type.getIdPrefix() + id;
		} else {
			return "" + id;
		}
	}
	
	/**
	 * @return Returns the id as int.
	 */
	public int getIdValue() {
		return id;
	}

	/**
	 * @param value The id to set.
	 */
	public void setId(int value) {
		this.id = value;
	}

	/**
	 * @return Returns the lastModified.
	 */
	public Timestamp getLastModified() {
		return lastModified;
	}

	/**
	 * @param lastModified The lastModified to set.
	 */
	public void setLastModified(Timestamp lastModified) {
		this.lastModified = lastModified;
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
		change();
	}

	/**
	 * @return Returns the type.
	 */
	public MReqType getType() {
		return type;
	}

	/**
	 * @param type The type to set.
	 */
	public void setType(MReqType type) {
		this.type = type;
		// Every previous attribute value is discarded and replaced by a fresh one for the new
		// type. change() comes last so listeners see the new type and attributes together.
		attributes = new MReqAttributeValue[type.getAttrTypes().length];
		for (int i = 0; i < type.getAttrTypes().length; i++) {
			attributes[i] = MReqAttributeValue.createAttribute(type.getAttrTypes()[i], this);
		}
		change();
	}

	/**
	 * @param type - новый тип
	 * @param attributes - значения атрибутов
	 */
	public void setType(MReqType type, MReqAttributeValue[] attributes) {
		this.type = type;
		// The array is stored as given, not realigned, so the caller must pass values in the
		// type's attribute order.
		this.attributes = attributes;
		change();
	}

	/**
	 * @return Returns the dsc.
	 */
	public String getDsc() {
		return dsc;
	}
	
	/**
	 * @param dsc The dsc to set.
	 */
	public void setDsc(String dsc) {
		this.dsc = dsc;
		change();
	}

	/**
	 * @return Returns the dscPos.
	 */
	public int getDscPos() {
		return dscPos;
	}

	/**
	 * @param dscPos The dscPos to set.
	 */
	public void setDscPos(int dscPos) {
		// The caret position does not count as a change: no timestamp and no notification.
		this.dscPos = dscPos;
	}

	/**
	 * @return Returns the parent.
	 */
	public MReq getParent() {
		return parent;
	}

	/**
	 * @param parent The parent to set.
	 */
	public void setParent(MReq parent) {
		this.parent = parent;
	}
	
	/** Получить дочернее требование 
	 * 
	 * @param index - номер дочернего требования
	 * @return дочернее требование
	 */
	public MReq getChild(int index) {
		return child[index];
	}
	
	/** Получить индекс дочернего требования */
	public int getChildIndex(MReq req) {
		for (int i = 0; i < child.length; i++) {
			if (child[i] == req) {
				return i;
			}
		}
		return -1;
	}

	/** Получить колличество дочерних требований */
	public int getChildCount() {
		return child.length;
	}

	/** Полуить полное колличество дочерних требований */
	public int getAllChildCount() {
		// Counts all descendants, not this node. Two children, one of which has 3 children, give
		// 5.
		int c = child.length;
		for (int i = 0; i < child.length; i++) {
			c += child[i].getAllChildCount();
		}
		return c;
	}

	/** Получить требование из общего списка
	 * 	Считаем что родительскоий требование находится ПЕРЕД дочерним
	 *  row = 0 - это сам корень
	 * 
	 * Недостаток ВАРИАНТ НЕ ОПТИМЕЛЬНЫЙ CPU -- от корня до нужной строки
	 * 
	 */
	public MReq getRow(int row) {
		// Rows are numbered depth-first, with the parent before its children; each child's subtree
		// takes getAllChildCount()+1 rows. With children A (2 descendants) and B: row 1 is A, rows
		// 2 and 3 are A's children, row 4 is B. A row past the end returns null.
		if (row == 0) {
			// корень
			return this;
		}
		// p is the row number where the current child's subtree begins.
		int p = 1;
		for (int i = 0; i < child.length; i++) {
			MReq r = child[i];
			int ip = r.getAllChildCount() + 1;
			if (p+ip > row) {
				return r.getRow(row-p);
			}
			p += ip;
		}
		return null;
	}
	
	/** Добавление дочернего требования 
	 * 
	 * TODO добавить опцию в конфигурационный файл -- добавлять первым или последним?
	 */
	public void addChild(MReq req) {
		// The array is copied on every add. The parent of req is not set here.
		MReq ch[] = new MReq[child.length+1];
		for (int i = 0; i < child.length; i++) {
			ch[i] = child[i];
		}
		ch[child.length] = req;
		child = ch;
	}

	/** Вставка дочернего требования 
	 * 
	 */
	public void insertChild(MReq req, int index) {
		// An index at or past the end appends. A negative index throws
		// ArrayIndexOutOfBoundsException.
		if (index >= child.length) {
			addChild(req);
		} else {
			MReq ch[] = new MReq[child.length+1];
			for (int i = 0; i < index; i++) {
				ch[i] = child[i];
			}
			ch[index] = req;
			for (int i = index; i < child.length; i++) {
				ch[i+1] = child[i];
			}
			child = ch;
		}
	}

	/** Удаление дочернего требования 
	 * 
	 */
	public void removeChild(int index) {
		// index must be valid. On an empty array the size is -1 and NegativeArraySizeException is
		// thrown. The removed child's parent is left as it was.
		MReq ch[] = new MReq[child.length-1];
		for (int i = 0; i < index; i++) {
			ch[i] = child[i];
		}
		for (int i = index+1; i < child.length; i++) {
			ch[i-1] = child[i];
		}
		child = ch;
	}
	
	/**
	 * Перемещает дочнее требование вверх с нижней позиции.<br>
	 * <code>
	 * moveChild(3,1);<br>
	 * Старая последовательность пять требований помеченных символом *<br>
	 * 0,1,2,3*,4<br>
	 * новая последовательность требований<br>
	 * 0,3,1,2,4<br>
	 * </code>
	 * 
	 * 
	 * @param indexFrom
	 * @param indexTo
	 */
	public void moveChild(int indexFrom, int indexTo) {
		// Works in place; the array length stays the same. Moving down, moveChild(1,3) turns
		// 0,1,2,3,4 into 0,2,3,1,4. Equal or out-of-range indices are only logged.
		if (indexFrom != indexTo 
				&& indexFrom >= 0 && indexFrom < child.length
				&& indexTo >= 0) {
			MReq req = child[indexFrom];
			int f,t;
			if (indexFrom < indexTo) {
				f = indexFrom+1;
				t = indexTo;
				for (int i = f; i <= t; i++) {
					child[i-1] = child[i];
				}
			} else {
				f = indexTo;
				t = indexFrom-1;
				for (int i = t; i >= f; i--) {
					child[i+1] = child[i];
				}
			}
			child[indexTo] = req;
		} else {
			MLog.d_error("MReq", "moveChild", "wrong indexFrom or indexTo value: indexFrom="+indexFrom+", indexTo="+indexTo);
		}
	}
	
	/** Метод-сигнал, что что-то в требовании изменилось 
	 * 
	 */
	public void change() {
		// The timestamp is set before firing so listeners already read the new lastModified.
		setLastModified(new Timestamp(System.currentTimeMillis()));
		fireReqChanged();
	}
	
	/**
	 * Реализация паттерна "Регистрация" для Listener класса. Связка между View и Model
     * правильнее было бы делать через независимое "событие", наверное...
     * 
	 */
	protected EventListenerList listenerList = new EventListenerList();
	
	public void addReqChangeListener(MReqChangeListener listener) {
		// Listeners are stored under the MReqChangeListener class, and only that class is read
		// back in fireReqChanged.
		listenerList.add(MReqChangeListener.class, listener);
	}
	
	public void removeReqChangeListener(MReqChangeListener listener) {
		listenerList.remove(MReqChangeListener.class, listener);
	}
	
	public void fireReqChanged() {
		// Own listeners are notified first, then the requirement on the far side of every incoming
		// and every outgoing link.
		MReqChangedEvent event = new MReqChangedEvent(this);
		for (EventListener l: listenerList.getListeners(MReqChangeListener.class)) {
			((MReqChangeListener)l).ReqChanged(event);
		}
		
		// оповещаем требования на другой стороне линков
		for(int i=0; i < inLinks.getRowCount(); i++) {// входящие линки
			inLinks.getLink(i).getOtherSide().reqChanged();
		}
		for(int i = 0; i < outLinks.getRowCount(); i++) {// исходящие линки
			outLinks.getLink(i).getOtherSide().reqChanged();
		}
	}


	/**
	 * ------------------------------------------ MReqLink ------------------------------------------
	 */
	/** Добавить входящий линк требования 
	 * 
	 * @param link - добавляемый линк
	 */
	public void addInLink(MReqLink link) throws MELinkExists {
		inLinks.addLink(link);
	}

	/** Удалить входящий линк
	 * 
	 * @param row - номер линка
	 * 
	 * @return удалённый линк
	 */
	public MReqLink deleteInLink(int row) {
		return inLinks.deleteLink(row);
	}

	/** Удалить входящий линк
	 * 
	 * @param link - удаляемый линк
	 */
	public void deleteInLink(MReqLink link) {
		inLinks.deleteLink(link);
	}

	/** Получить входящие линки */
	public MReqLinkModel getInLinks() {
		return inLinks;
	}

	/** Добавить исходящий линк требования
	 * 
	 * @param link - добавляемый линк
	 */
	public void addOutLink(MReqLink link) throws MELinkExists {
		outLinks.addLink(link);
	}

	/** Удалить исходящий линк
	 * 
	 * @param row - номер линка
	 * 
	 * @return удалённый линк
	 */
	public MReqLink deleteOutLink(int row) {
		return outLinks.deleteLink(row);
	}

	/** Удалить исходящий линк
	 * 
	 * @param link - удаляемый линк
	 */
	public void deleteOutLink(MReqLink link) {
		outLinks.deleteLink(link);
	}

	/** Получить исходяшие линки */
	public MReqLinkModel getOutLinks() {
		return outLinks;
	}

	/**
	 * @return Returns the files.
	 */
	public MReqFileModel getFiles() {
		return files;
	}
	
	/**
	 * @param files The files to set.
	 */
	public void setFiles(MReqFileModel files) {
		this.files = files;
	}
	
	@Override
	public String toString() {
		// Returns the name as is, so null until setName is called.
		return name;
	}

}
