package m.exceptions;

/**
 * 
 * Исключение возникающее если файл не задан (ссылка на него null)
 * 
 */




public class MEFileIsNull extends MException {
	
	/**
	 * The text comes from MException.getMessage, looked up by this class name plus ".message".
	 */
	public MEFileIsNull(){
		super();
	}
	
	public MEFileIsNull(String msg){
		super(msg);
	}

	public MEFileIsNull(Throwable ex){
		super(ex);
	}

	public MEFileIsNull(String msg, Throwable ex){
		super(msg,ex);
	}
	
}
