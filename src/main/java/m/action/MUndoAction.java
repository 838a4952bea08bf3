package m.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import m.icon.MIconUtils;
import m.strings.MStringsX;

/**
 * Действие для кнопки отмены (undo) последней выполненной команды
 */

public class MUndoAction extends AbstractAction{

	/**
	 * Иконка "undo.gif" устанавливается, если удалось её загрузить
	 * 
	 */
	public MUndoAction (){
		ImageIcon ii=MIconUtils.getImageIcon("undo.gif");
		// The icon is set only if it loaded and has a height above zero; otherwise the button
		// shows only its name.
		if(ii!=null)
			if(ii.getIconHeight()>0)
				putValue(SMALL_ICON, ii);
		putValue(NAME,MStringsX.getString("undo"));
		setDsc(MStringsX.getString("MActionList.UndoActionNotExists"));
	}


	public void actionPerformed(ActionEvent arg0) {
		// This goes through MActionList so the shared position and both tooltips change together.
		MActionList.undo();
	}

	/**
	 * Установка всплывающей подсказки к кнопке
	 * @param dsc
	 */
	public void setDsc(String dsc) {
		putValue(SHORT_DESCRIPTION, dsc);
	}

	
}
