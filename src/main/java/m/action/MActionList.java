package m.action;

import m.strings.MStringsX;

// ----------------------------------------------------------
// класс двунаправленного списка для сохранения команд
// вспомогательный класс
// ----------------------------------------------------------
/**
 * Класс двунаправленного списка для сохранения команд
 * является вспомогательным
 * 
 */

public class MActionList
{
    
    
	// ссылка на последнюю активную команду
	private static MListPosition position=null;
    // ссылка на команду redo
    private static MRedoAction redoAction=new MRedoAction();
    // ссылка на команду undo
    private static MUndoAction undoAction=new MUndoAction();
	// ссылка на первую команду в цепочке
	private static MAction first=null;

	// добавление команды
	public static void add(MAction o) {
		// First add: this command becomes the only done step, and there is nothing to redo.
		if(position==null) {
			position=new MListPosition();
			position.setPrior(o);
			position.setNext(null);
			o.setPrior(null);
			o.setNext(null);
			first=o;
		}else {

			// Adding after an undo replaces the old next link, so every undone command after the
			// position is dropped and can no longer be redone.
			MAction action_prior=position.getPrior();
			// If everything was undone, prior is null and the new command becomes the head,
			// discarding the whole old chain.
			if(action_prior!=null)
				action_prior.setNext(o);
			else
				first=o;
			o.setPrior(action_prior);
			o.setNext(null);
			position.setPrior(o);
			position.setNext(null);
		}
		setActionDsc();
	}
	// проверка наличия предыдущей команды
	public static boolean hasPrior(){
		if(position==null)
			return false;



		if(position.getPrior()!=null)
			return true;
		else
			return false;

	}
	// проверка наличия следующей команды
	public static boolean hasNext() {
		if(position==null)
			return false;
		else {
			if(position.getNext()!=null)
				return true;
			else
				return false;
		}
	}


	// повторить команду (redo)
	public static void redo(){

		if(position!=null) {
			MAction action_next=position.getNext();
			if(action_next!=null) {
				// execute runs before the position moves, so if it throws, the position stays
				// where it was.
				action_next.execute();
				position.setPrior(action_next);
				position.setNext(action_next.getNext());

				
				setActionDsc();
			}
		}
	}
	// отменить команду (undo)
	public static void undo() {

		if(position!=null) {
			MAction action_prior=position.getPrior();
			if(action_prior!=null) {
				
				// undo runs before the position moves, so if it throws, the position stays where
				// it was.
				action_prior.undo();
				position.setNext(action_prior);
				position.setPrior(action_prior.getPrior());
				
				setActionDsc();
			}
		}

	}
	// установка текстовых сообщений для кнопок redo/undo
	private static void setActionDsc() {
		// Tooltips name the command that the button would act on, e.g. the localized "redo" text,
		// then ": " and the command name.
		if(position!=null) {
			if(position.getNext()!=null){
				redoAction.setDsc(MStringsX.getString("redo")+": "+position.getNext().getName());
			}else {
				redoAction.setDsc(MStringsX.getString("MActionList.RedoActionNotExists"));
			}
			if(position.getPrior()!=null){
				undoAction.setDsc(MStringsX.getString("undo")+": "+position.getPrior().getName());
			}else {
				undoAction.setDsc(MStringsX.getString("MActionList.UndoActionNotExists"));
			}
		}else {
			redoAction.setDsc(MStringsX.getString("MActionList.RedoActionNotExists"));
			undoAction.setDsc(MStringsX.getString("MActionList.UndoActionNotExists"));
		}
	}
	// ссылка на кнопку redo
    public static MRedoAction getRedoAction(){
        return  redoAction;
    }
    // ссылка на кнопку undo
    public static MUndoAction getUndoAction(){
        return undoAction;
    }

	// сброс списка команд
    public static void reset() {
    	// Only references are dropped; no command is undone.
    	position=null;
    	first=null;
    	setActionDsc();
    }

    // вывод списка на консоль
    public static void print() {
    	System.out.println("Position:");

    	if(position!=null && position.getPrior()!=null)
    		System.out.println("prev:"+position.getPrior().getName());
    	else
    		System.out.println("prev: null");

    	if(position!=null && position.getNext()!=null)
    		System.out.println("next:"+position.getNext().getName());
    	else
    		System.out.println("next: null");

    	System.out.println("---------------------------------------");
    	System.out.println("Queue:");

    	MAction tmp=first;
    	while(tmp!=null) {
    		System.out.println(tmp.getName());
    		tmp=tmp.getNext();
    	}
    }
}
