package m.action;

/**
 * Часть специального двунаправленного списка команд 
 * Является вспомогательным классом
 */

public class MListPosition {

	// предыдущая команда
	private MAction prior   = null;
	// следующая за ней
	private MAction next    = null;

	/**
	 * @return команду следующую за текущей 
	 */
	public MAction getNext() {
		return next;
	}
	/**
	 * Установка команды, следующей за текущей 
	 */
	public void setNext(MAction next) {
		this.next = next;
	}
	/**
	 * @return команду предшествующую текущей
	 */
	public MAction getPrior() {
		return prior;
	}
	/**
	 * Установка команды, предшествующей текущей 
	 * 
	 */
	public void setPrior(MAction prior) {
		this.prior = prior;
	}

}
