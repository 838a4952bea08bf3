package m.action;

/**
 * Базовый класс для команд, вносящих изменения в модель
 */


public abstract  class MAction {

    

	/**
	 * Commands link to each other through prior and next; MActionList sets both links when a
	 * command is added.
	 */
	protected MAction prior=null;
	protected MAction next=null;

	protected String name    = null;

	/**
	 * execute is called again on redo and undo on undo, so each must exactly reverse the other.
	 */
	public abstract void execute();
	public abstract void undo();

	/**
	 * @return следующая команда
	 */
	public MAction getNext() {
		return next;
	}
	/**
	 * Установка следующей команды
	 */

	public void setNext(MAction next) {
		this.next = next;
	}
	/**
	 * @return предыдущая команда
	 */
	public MAction getPrior() {
		return prior;
	}
	/**
	 * Установка предыдущей команды
	 */
	public void setPrior(MAction prior) {
		this.prior = prior;
	}
	
	/**
	 * @return наименование команды
	 */
	public String getName() {
		return name;
	}
	/**
	 * Установка наименования команды
	 * 
	 */
	public void setName(String name) {
		this.name = name;
	}

}
