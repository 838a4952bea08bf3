/*
 * Swing action that hides a given window. Its labels come from the string table when one is
 * loaded; otherwise built-in captions are used.
 */
package m.utils;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import m.log.MLog;
import m.strings.MStringsX;

/**
 * Функция, закрывающая окно.
 *
 */
public class MCloseAction extends AbstractAction {

	/**
	 * Окно, которое нужно закрыть.
	 */
	Window window = null;

	/**
	 * Конструктор.
	 * @param window окно, которое нужно закрыть.
	 */
	public MCloseAction(Window window) {
		if( MLog.getLevel() >= 2 ) {
			MLog.d_start("MCloseAction", "MCloseAction");
		}
		try {

		this.window = window;

		if (MStringsX.hasStrings()) {
			putValue(Action.NAME, MStringsX.getString("CloseAction.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("CloseAction.Dsc"));
		} else {
			putValue(Action.NAME, "Закрыть");
			putValue(Action.SHORT_DESCRIPTION, "Закрыть окно");
		}
		} finally {
			if( MLog.getLevel() >= 2 ) {
				MLog.d_stop("MCloseAction", "MCloseAction");
			}
		}
	}

	public void actionPerformed(ActionEvent event) {
		if( MLog.getLevel() >= 2 ) {
			MLog.d_start("MCloseAction", "actionPerformed");
		}
		try {
		if (window != null) {
			// Only hides the window, so a modal dialog's show call returns and its contents stay
			// readable by the caller.
			window.setVisible(false);
		} else {
			// A null window only logs an error; the action does nothing else.
			MLog.d_error("MCloseAction", "actionPerformed", "Не установлено окно, которое нужно закрыть");
		}

		} finally {
			if( MLog.getLevel() >= 2 ) {
				MLog.d_stop("MCloseAction", "actionPerformed");
			}
		}
	}
}
