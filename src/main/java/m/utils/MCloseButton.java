package m.utils;

import java.awt.Window;

import javax.swing.JButton;

/**
 * Кнопка на панелях, закрывающая окно.
 *
 */
public class MCloseButton extends JButton {

	/**
	 * Окно, которое нужно закрыть.
	 */
	Window window = null;

	/**
	 * Конструктор.
	 * @param window окно, которое нужно закрыть.
	 */
	public MCloseButton(Window window) {
		super();
		// Label, tooltip and behaviour all come from MCloseAction for the given window.
		this.setAction(new MCloseAction(window));
	}
}
