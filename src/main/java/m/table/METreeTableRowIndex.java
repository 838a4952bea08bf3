/*
 * Declares an MException subtype for tree-table row index errors. Its main method sets up logging,
 * language strings and the Russian locale. It then throws and catches one instance of each
 * constructor form. For each one it prints toString, getMessage and getLocalizedMessage so the
 * three can be compared.
 */
package m.table;

import java.io.File;

import m.exceptions.MException;
import m.exceptions.M_EXCEPTION;
import m.lang.MLangX;
import m.log.MLog;
import m.log.MLogO;
import m.strings.MStringsX;

@SuppressWarnings("serial")
public class METreeTableRowIndex extends MException {

	public METreeTableRowIndex(String arg0) {
		super(arg0);
	}

	public METreeTableRowIndex(Throwable arg0) {
		super(arg0);
	}

	public METreeTableRowIndex(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}
	
    public static void main(String[] args) {
    	// создание LOGO
    	File fi=new File("METreeTableRowIndex.log");
    	MLogO.createLog(fi);
    	MLog.setLevel(2);
		
    	// создание языкового обьекта 
    	MLangX.createLangO("strings");
    	
    	// создание стрин обьекта
    	MStringsX.createStringsO();
    	
    	// установка языка
        try {
			MLangX.setLocale("ru",null,null);
		} catch (M_EXCEPTION e) {
			e.printStackTrace();
		}
    	
    	try{
    		throw new METreeTableRowIndex("test");
    	}catch(MException ex){
    		System.out.println("конструктор со строкой");
    		System.out.println(ex);
    		System.out.println("getMessage");
    		System.out.println(ex.getMessage());
    		System.out.println("getLocalizedMessage");
    		System.out.println(ex.getLocalizedMessage());	    		    		
    	}	
    	try{
    		// Cause-only form: no message text is given, so any printed message must come from how
    		// MException handles the cause.
    		throw new METreeTableRowIndex(new NullPointerException());
    	}catch(MException ex){
    		System.out.println("NullPointerException");
    		System.out.println(ex);
    		System.out.println("getMessage");
    		System.out.println(ex.getMessage());
    		System.out.println("getLocalizedMessage");
    		System.out.println(ex.getLocalizedMessage());
    	}   
    	try{
    		// Both message and cause are given, to show how the two combine in the printed output.
    		throw new METreeTableRowIndex("message text",new NullPointerException());
    	}catch(MException ex){
    		System.out.println("message, NullPointerException");
    		System.out.println(ex);
    		System.out.println("getMessage");
    		System.out.println(ex.getMessage());
    		System.out.println("getLocalizedMessage");
    		System.out.println(ex.getLocalizedMessage());
    	}
    	
    }

}
