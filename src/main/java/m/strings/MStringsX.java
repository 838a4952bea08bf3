/*
 * Holds one static MStrings implementation that every lookup goes through, installed by whichever
 * create method was called last. Lookups return an empty string when nothing is installed, and
 * when the implementation throws M_EXCEPTION they also log and show the error.
 */
package m.strings;

import java.io.File;

import m.exceptions.M_EXCEPTION;
import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.log.MLog;
import m.message.MMessageX;
import m.properties.MProperties;

public class MStringsX {

	public static void createStringsDB(){		
		str = new MStringsDB();
	}
	
	public static void createStringsO(){		
		str = new MStringsO();
	}	
	
	/**
	 * If load throws, the exception propagates and the previously installed implementation stays
	 * in place.
	 */
	public static void createStringsP(File file) throws M_PROPETIES_NOT_LOADED{		
		MProperties prop = new MProperties(file);
		prop.load();
		str = new MStringsProp(prop);
	}

	public static String getString(String name){
		if(MLog.getLevel() >= 2)
			MLog.d_start("MStringsX", "getString");
		try{
			if(str == null) 
				return "";
			else
				return str.getString(name);
		}catch(M_EXCEPTION e){
			MLog.d_error("MStringsX", "getString", e);
			MMessageX.showError(e);
			return "";
		}
		finally{
			if(MLog.getLevel() >= 2)
				MLog.d_stop("MStringsX", "getString");
		}
	}
	
	/**
	 * Same lookup with parameters passed to the implementation, but with no start and stop
	 * tracing.
	 */
	public static String getString(String name, Object[] param){
		try{
			if(str == null) 
				return "";
			return str.getString(name, param);
		}catch(M_EXCEPTION e){
			MLog.d_error("MStringsX", "getString", e);
			MMessageX.showError(e);
			return "";
		}
	}
	
	public static boolean hasStrings(){
		if(str != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Stays null until one of the create methods runs, and hasStrings reports whether that has
	 * happened.
	 */
	private static MStrings str;

}
