package m.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Класс GridBagConstraints с последовательной установкой значений.
 */
public class GBC extends GridBagConstraints {

	/**
	 * Конструктор, задающий координаты в сетке.
	 * @param gridx X координата.
	 * @param gridy Y координата.
	 */
	public GBC(int gridx, int gridy) {
		// Other fields keep the GridBagConstraints defaults; only the grid position is set.
		super();

		this.gridx = gridx;
		this.gridy = gridy;
	}

	/**
	 * Конструктор копирования.
	 * @param gbc копируемый объект.
	 */
	public GBC(GBC gbc) {
		super();

		// Copies every constraint field, so a copy made by createGBC starts from all current
		// defaults.
		this.gridx = gbc.gridx;
		this.gridy = gbc.gridy;

		this.anchor = gbc.anchor;
		this.fill = gbc.fill;
		this.gridheight = gbc.gridheight;
		this.gridwidth = gbc.gridwidth;
		// A fresh Insets object, so changing the copy's margins in place never alters the source,
		// including the shared default.
		this.insets = new Insets(gbc.insets.top, gbc.insets.left, gbc.insets.bottom, gbc.insets.right);
		this.ipadx = gbc.ipadx;
		this.ipady = gbc.ipady;
		this.weightx = gbc.weightx;
		this.weighty = gbc.weighty;
	}

	/**
	 * Установить координаты сетки.
	 * @param x X координата сетки.
	 * @param y Y координата сетки.
	 * @return тот же объект.
	 */
	public GBC setGrid(int x, int y) {
		this.gridx = x;
		this.gridy = y;
		return this;
	}

	/**
	 * Установить количжество единичных ячеек, занимаемых объектом, по горизонтали.
	 * @param width количество единичных ячеек, занимаемых объектом.
	 * @return тот же объект.
	 */
	public GBC setWidth(int width) {
		this.gridwidth = width;
		return this;
	}

	/**
	 * Установить количество единичных ячеек, занимаемых объектом, по вертикали.
	 * @param height количество единичных ячеек, занимаемых объектом.
	 * @return тот же объект.
	 */
	public GBC setHeight(int height) {
		this.gridheight = height;
		return this;
	}

	/**
	 * Установить ориентацию компонента.
	 * @param anchor тип ориентации.
	 * @return тот же объект.
	 */
	public GBC setAnchor(int anchor) {
		this.anchor = anchor;
		return this;
	}

	/**
	 * Чему растягивается компонент.
	 * @param fill код растяжения.
	 * @return тот же объект.
	 */
	public GBC setFill(int fill) {
		this.fill = fill;
		return this;
	}

	/**
	 * Задать веса по X и Y.
	 * @param weightx вес по X.
	 * @param weighty вес по Y.
	 * @return тот же объект.
	 */
	public GBC setWeight(double weightx, double weighty) {
		this.weightx = weightx;
		this.weighty = weighty;
		return this;
	}

	/**
	 * Установить отступы на все стороны.
	 * @param distance расстояние до внешней границы ячейки по внешнему периметру свойства insets.
	 * @return тот же объект.
	 */
	public GBC setInsets(int distance) {
		this.insets = new Insets(distance, distance, distance, distance);
		return this;
	}

	/**
	 * Установить отступы.
	 * @param top расстояние до верхней границы.
	 * @param bottom расстояние до нижней границы.
	 * @param left расстояние до левой границы.
	 * @param right расстояние до правой границы.
	 * @return тот же объект.
	 */
	public GBC setInsets(int top, int bottom, int left, int right) {
		// Parameters come as top, bottom, left, right, but Insets takes top, left, bottom, right.
		// For example, setInsets(1, 2, 3, 4) gives top 1, left 3, bottom 2, right 4.
		this.insets = new Insets(top, left, bottom, right);
		return this;
	}

	/**
	 * Установить атрибуты внутренней площади.
	 * @param ipadx дополнительное значение ширины внутренней площади.
	 * @param ipady дополнительное значение  высоты внутренней площади.
	 * @return тот же объект.
	 */
	public GBC setIpad(int ipadx, int ipady) {
		this.ipadx = ipadx;
		this.ipady = ipady;
		return this;
	}

	/**
	 * Объект для копирования значений по умолчанию.
	 */
	private static GBC gbc = new GBC(0, 0);

	/**
	 * Создать копию gbc, задать координаты сетки.
	 * @param x координата X.
	 * @param y координата Y.
	 * @return целевой объект с заданными координатами.
	 */
	public static GBC createGBC(int x, int y) {
		// Each call copies the shared default object, so values set through the setDefault methods
		// apply to all later calls from every class until changed again. Chained setters then
		// alter only the copy.
		return new GBC(gbc).setGrid(x, y);
	}

	/**
	 * Установить ориентацию компонента по умолчанию.
	 * @param anchor тип ориентации.
	 */
	public static void setDefaultAnchor(int anchor) {
		gbc.setAnchor(anchor);
	}

	/**
	 * Чему растягивается компонент, значение по умолчанию.
	 * @param fill код растяжения.
	 */
	public static void setDefaultFill(int fill) {
		gbc.setFill(fill);
	}

	/**
	 * Задать веса по X и Y, значение по умолчанию.
	 * @param weightx вес по X.
	 * @param weighty вес по Y.
	 */
	public static void setDefaultWeight(double weightx, int weighty) {
		gbc.setWeight(weightx, weighty);
	}

	/**
	 * Установить значения отступов на все стороны по умолчанию.
	 * @param distance расстояние до внешней границы ячейки по внешнему периметру свойства insets.
	 */
	public static void setDefaultInsets(int distance) {
		// Replaces the default for all later createGBC calls program-wide; MFileField sets 0 while
		// TextEditorSource sets 3, so the last call wins.
		gbc.setInsets(distance);
	}

	/**
	 * Установить значения отступов по умолчанию.
	 * @param top расстояние до верхней границы.
	 * @param bottom расстояние до нижней границы.
	 * @param left расстояние до левой границы.
	 * @param right расстояние до правой границы.
	 */
	public static void setDefaultInsets(int top, int bottom, int left, int right) {
		gbc.setInsets(top, bottom, left, right);
	}

	/**
	 * Установить значения площади заполнения по умолчанию.
	 * @param ipadx дополнительное значение ширины внутренней площади.
	 * @param ipady дополнительное значение  высоты внутренней площади.
	 */
	public static void setDefaultIpad(int ipadx, int ipady) {
		gbc.setIpad(ipadx, ipady);
	}

	/**
	 * Общий для всех компонент.
	 */
	private static GridBagLayout layout = new GridBagLayout();

	/**
	 * Общий для всех компонент.
	 * @return общий для всех компонент.
	 */
	public static GridBagLayout getLayout() {
		// The same GridBagLayout instance is returned on every call.
		return layout;
	}
}
