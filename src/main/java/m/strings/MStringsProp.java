package m.strings;

import java.util.Properties;

import m.exceptions.M_EXCEPTION;
import m.log.MLog;
import m.message.MMessageX;

/**
 * String lookup backed by a Properties object given by the caller.
 */
public class MStringsProp extends MStrings 
{
	protected Properties prop = null; 

	public MStringsProp(Properties properties)
	{
		prop = properties;
	}	

//-------------------------------------------------------------------------
	/**
	 * Возвращает значение строки по ее имени.
	 * Если список строк не загружен или нет такой строки, то
	 * выводится сообщение об ошибке и возвращается null.
	 * @param strName - имя строки
	 */
	public String getString(String strName) throws M_EXCEPTION
	{
		if(prop != null)
		{
			String s = prop.getProperty(strName);
			// A missing key is logged and shown to the user on every call, and null is returned.
			// Callers must cope with null.
			if(s == null)
			{
				String se = "Строка "+strName+" отсутствует в файле ресурсов";
				MLog.d_error("MStringsProp", "getString", se);
				MMessageX.showError(se);
			}
			return s;
		} else
		{
			MMessageX.showError("Список строк не загружен");
			MLog.d_error("MStringsProp", "getString", "Объект со списком строк не существует");
			return null;
		} 
	}
//----------------------------------------------------------------------------	
}
