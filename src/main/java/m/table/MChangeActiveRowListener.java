package m.table;

import java.util.EventListener;

/**
 * 
 * interface MChangeActiveRowListener
 * 
 * Изменение активной строки 
 *
 */
public interface MChangeActiveRowListener extends EventListener{
	/**
	 * Receives the new active row and its model in the event.
	 */
	void activeRowChange(MChangeActiveRowObject cro);
}
