package m.req.attribute;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import m.action.MActionList;
import m.strings.MStringsX;

/**
 * Таблица для всех типов свойств
 * <br>
 * Для хранения описаний свойств <b>MReqAttributeType</b>
 */
@SuppressWarnings("serial")
public class MReqAttributeTypeTableModel extends AbstractTableModel {

    /**
     * Список свойств
     */
    protected MReqAttributeType[] data = null;
    /**
     * Можно ли редактировать
     */
    protected boolean editable = true;

    /**
     * Создание новой таблицы
     *
     * @param data массив свойств
     */
    public MReqAttributeTypeTableModel(MReqAttributeType[] data) {
        // The passed array is kept as it is, not copied. Only getRowCount tolerates null; the
        // other methods index data directly.
        this.data = data;
    }

    /**
     * Создание новой пустой таблицы
     */
    public MReqAttributeTypeTableModel() {
        data = new MReqAttributeType[0];
    }

    /**
     * Клонирование таблицы
     *
     * @return таблица
     */
    @Override
    public MReqAttributeTypeTableModel clone() {
        // This is a shallow copy: a new array holding the same type objects. Reordering the clone
        // leaves this model alone, but renaming a type shows in both.
        MReqAttributeType[] d = new MReqAttributeType[data.length];
        for (int i = 0; i < data.length; i++) {
            d[i] = data[i];
        }

        return new MReqAttributeTypeTableModel(d);
    }

    /**
     * Получить тип свойства для строки
     *
     * @param row строка
     * @param column столбец
     * @return объект
     */
    @Override
    public Object getValueAt(int row, int column) {
        Object ret = null;

        // A null entry yields null in every column, and so does a column outside 0..3.
        MReqAttributeType type = data[row];

        if (type != null) {
            switch (column) {
                case 0:
                    ret = type.getName();
                    break;

                case 1:
                    ret = type.getType();
                    break;

                case 2:
                    ret = type.getDsc();
                    break;

                case 3:
                    ret = type.getShowInTable();
                    break;
            }
        }

        return ret;
    }

    /**
     * Получить количество столбцов
     *
     * @return целая
     */
    @Override
    public int getColumnCount() {
        return 4;
    }

    /**
     * Получить количество строк
     *
     * @return целая
     */
    @Override
    public int getRowCount() {
        if (data == null) {
            return 0;
        }
        return data.length;
    }

    /**
     * Получить наименование столбца с привязкой к языку
     *
     * @param col номер столбца
     * @return строка
     */
    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 0:
                return MStringsX.getString("MReqAttributeTypeTableModel.col.Name");

            case 1:
                return MStringsX.getString("MReqAttributeTypeTableModel.col.Type");

            case 2:
                return MStringsX.getString("MReqAttributeTypeTableModel.col.Dsc");

            case 3:
                return MStringsX.getString("MReqAttributeTypeTableModel.col.ShowInTable");

            default:
                return null;
        }
    }

    /**
     * Вернуть класс для колонки
     *
     * @param col номер столбца
     * @return класс значений столбца
     */
    @Override
    public Class<?> getColumnClass(int col) {

        // Column 3 reports Boolean so the table draws a check box. setValueAt relies on this when
        // it casts the value to boolean.
        if (col == 3) {
            return Boolean.class;
        }
        return String.class;
    }

    /**
     * Получить тип свойства в строке
     *
     * @param row строка
     * @return тип свойства
     */
    public MReqAttributeType getType(int row) {
        return data[row];
    }

    /**
     * Получить массив всех типов
     *
     * @return массив
     */
    public MReqAttributeType[] getData() {
        return data;
    }

    /**
     * Установить новые данные
     *
     * @param data массив свойств
     */
    public void setData(MReqAttributeType[] data) {
        this.data = data;
        fireTableDataChanged();
    }

    /**
     * Установить новое значение свойству заданной строки
     *
     * @param value значение
     * @param row строка
     * @param col колонка
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        MReqAttributeType type = getType(row);
        switch (col) {
            case 0:
                //необходимы проверки на совпадение
                String sNew = (String) value;
                String sOld = type.getName();
                // A null new name always counts as a change. The null tests come first, so equals
                // is never called on null. Otherwise the rename is recorded only when the text
                // differs.
                if (((sNew == null) && (sOld != null)) || ((sNew == null) && (sOld == null)) || !sNew.equals(sOld)) {
                    //регистрация действия смены имени типа свойства
                    MAttrTypeSetName a = new MAttrTypeSetName(type, (String) value, this, row);
                    MActionList.add(a);

                    type.setName((String) value);
                }
                break;

            case 2:
                //регистрация действия смены описания типа свойства
                MAAttrTypeSetDsc aDsc = new MAAttrTypeSetDsc(type, (String) value, this, row);
                MActionList.add(aDsc);

                type.setDsc((String) value);
                break;

            case 3:
                //регистрация действия смены отображения в списке типа свойства
                boolean bSIT = (boolean) value;
                MAAttrTypeSetShowInTable aSIT = new MAAttrTypeSetShowInTable(type, bSIT, this, row);
                MActionList.add(aSIT);

                type.setShowInTable(bSIT);
                break;

        }
    }

    /**
     * Определить возможность изменения элемента
     *
     * @param row строка
     * @param col колонка
     * @return да/нет
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        if (editable) {
            // Column 1, the type, is never editable through this model.
            if ((col == 0) || (col == 2) || (col == 3)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Установить возможность редактирования
     *
     * @param value да/нет
     */
    public void setEditable(boolean value) {
        editable = value;
    }

    /**
     * Добавить новый тип в конец списка
     *
     * @param type свойство
     */
    public void addType(MReqAttributeType type) {
        // The new array is one longer and the type goes last. With 3 rows it lands at index 3, and
        // only that row is announced as inserted.
        MReqAttributeType[] d = new MReqAttributeType[data.length + 1];

        for (int i = 0; i < data.length; i++) {
            d[i] = data[i];
        }
        d[data.length] = type;

        data = d;

        fireTableRowsInserted(data.length - 1, data.length - 1);
    }

    /**
     * Вставить тип в заданную позицию
     *
     * @param type свойство
     * @param row позиция в списке
     */
    public void insertType(MReqAttributeType type, int row) {
        // row must be in 0..data.length, and data.length appends. Inserting X at 1 into [A,B,C]
        // gives [A,X,B,C].
        MReqAttributeType[] d = new MReqAttributeType[data.length + 1];

        for (int i = 0; i < row; i++) {
            d[i] = data[i];
        }
        d[row] = type;
        for (int i = row; i < data.length; i++) {
            d[i + 1] = data[i];
        }

        data = d;

        fireTableRowsInserted(row, row);
    }

    /**
     * Удалить тип из списка
     *
     * @param row строка таблицы
     */
    public void deleteType(int row) {
        // row must be in 0..data.length-1, and data must not be empty. Deleting row 1 from [A,B,C]
        // gives [A,C].
        MReqAttributeType[] d = new MReqAttributeType[data.length - 1];

        for (int i = 0; i < row; i++) {
            d[i] = data[i];
        }
        for (int i = row; i < data.length - 1; i++) {
            d[i] = data[i + 1];
        }

        data = d;

        fireTableRowsDeleted(row, row);
    }

    /**
     * Переместить тип вверх
     *
     * @param row строка
     */
    public void moveUp(int row) {
        //нулевую строку выше поднять нельзя
        if ((row > 0) && (row < data.length)) {
            // The swap happens in place. Row 0 and rows outside the array are ignored without
            // notice.
            MReqAttributeType at = data[row];
            data[row] = data[row - 1];
            data[row - 1] = at;

            fireTableRowsUpdated(row - 1, row);
        }
    }

    /**
     * Переместить тип вниз
     *
     * @param row строка
     */
    public void moveDown(int row) {
        //последнюю строку ниже опустить нельзя
        if ((row >= 0) && (row < data.length - 1)) {
            // The last row and rows outside the array are ignored without notice.
            MReqAttributeType at = data[row];
            data[row] = data[row + 1];
            data[row + 1] = at;

            fireTableRowsUpdated(row, row + 1);
        }
    }

    /**
     * Найти тип со внутренним номером
     *
     * @param n внутренний номер
     * @return null по умолчанию
     */
    public MReqAttributeType findByN(int n) {
        // The first type with this number wins.
        for (int i = 0; i < data.length; i++) {
            if (data[i].getN() == n) {
                return data[i];
            }
        }
        return null;
    }

    /**
     * Получить список значений требований, которые необходимо отображать в
     * колонках
     *
     * @return массив значений таблицы
     */
    public int[] getShowAttr() {
        // This collects row positions, not internal numbers. Flags [true,false,true] give {0,2}.
        Vector<Integer> v = new Vector<Integer>();

        for (int i = 0; i < data.length; i++) {
            if (data[i].getShowInTable()) {
                v.add(i);
            }
        }

        int[] id = new int[v.size()];
        for (int i = 0; i < v.size(); i++) {
            id[i] = v.get(i);
        }

        return id;
    }

}
