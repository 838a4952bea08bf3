/*
 * Base checked exception whose getMessage puts a resource text, looked up under the runtime class
 * name plus ".message", in front of the given message; a subclass that does not override
 * getMessage thus reads its own key. A main method prints the results for each constructor.
 */
package m.exceptions;

import m.lang.MLangX;
import m.strings.MStringsX;

/**
 * базовый класс для исключений
 * <br>добавляет к сообщению описание класса исключения взятое из файла ресурса
 */

public class MException extends Exception{

	/**
	 * возвращает сообщение, которое добавлено к исключению
	 */
	public String getMessage() {
		String msg=super.getMessage();
		String s=this.getClass().getName();
		s=MStringsX.getString(s+".message");
		// For new MException("test") this gives the text for "m.exceptions.MException.message"
		// followed by ": test"; a null or empty message leaves only that text, while the
		// cause-only constructor sets the message to the cause's toString, so it is appended too.
		if((msg!=null)&&(!msg.equals("")))
			s+=": "+msg;
		return s;
	}

	public MException(){
		super();
	}
	
	public MException(String msg){
		super(msg);
	}

	public MException(Throwable ex){
		super(ex);
	}

	public MException(String msg, Throwable ex){
		super(msg,ex);
	}
	
	// тестовый пример
	public static void main(String[] arg) {
		// Language, strings and the "ru" locale are set before any exception is built.
		MLangX.createLangO("strings");
		MStringsX.createStringsO();
		try {
			MLangX.setLocale("ru",null,null);
		} catch (M_EXCEPTION e) {
			e.printStackTrace();
		}
		// Each catch throws the next case: no arguments, message, cause, message with cause.
		try {
			throw new MException();
		}catch(MException e) {
			System.out.println("пустой конструктор");
			System.out.println(e);
			System.out.println("getMessage");
			System.out.println(e.getMessage());
			System.out.println("getLocalizedMessage");
			System.out.println(e.getLocalizedMessage());
			try {
				throw new MException("test");
			}catch(MException e2) {
				System.out.println("конструктор со строкой");
				System.out.println(e2);
				System.out.println("getMessage");
				System.out.println(e2.getMessage());
				System.out.println("getLocalizedMessage");
				System.out.println(e2.getLocalizedMessage());
				
				try {
					throw new MException(new NullPointerException());
				}catch(MException e3) {
					System.out.println("NullPointerException");
					System.out.println(e3);
					System.out.println("getMessage");
					System.out.println(e3.getMessage());
					System.out.println("getLocalizedMessage");
					System.out.println(e3.getLocalizedMessage());
					
					try {
						throw new MException("message text", new NullPointerException());
					} catch (MException e4) {
						System.out.println("message, NullPointerException");
						System.out.println(e4);
						System.out.println("getMessage");
						System.out.println(e4.getMessage());
						System.out.println("getLocalizedMessage");
						System.out.println(e4.getLocalizedMessage());
					}
				}
			}	
		}

	}
	
}
