/*
 * Static string helpers: replacing the first literal occurrence of a substring, and matching a
 * whole string against a regex.
 */
package m.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.message.MMessageX;

public class MStringUtils {
	
	public static String ReplaceFirst(String str,String oldSubStr,String newSubStr){
		// Empty search text is rejected after an error message, since indexOf would find it at
		// position 0.
		if (oldSubStr==null || oldSubStr.equals("")) {
			MMessageX.showError("errMStringParamOldStrIsNull");
			throw new IllegalArgumentException("oldSubStr is null");
		}
		int iPos = str.indexOf(oldSubStr);
		if (iPos==-1){
			return str;
		} else {
			int iLen = oldSubStr.length();
			String sB = str.substring(0, iPos);
			String sE = str.substring(iPos+iLen);
			String s;
			// A null or empty replacement just removes the match, e.g.
			// ReplaceFirst("a-b-c","-",null) gives "ab-c".
			if (newSubStr!=null && !newSubStr.equals("")) {
				s=sB+newSubStr+sE;
			} else {
				s=sB+sE;
			}
			return s;
		}
	}
	/** Проверяет соответствие шаблону
	 * @param string -- проверяемая строка
	 * @param pattern -- шаблон для проверки
	 * @param caseSensitive -- чувствительность к регистру
	 * @return true -- соответсвует
	 */
	public static boolean matches(String string,String pattern,boolean caseSensitive) {
		Pattern pat = null;
		if (!caseSensitive) {
			// UNICODE_CASE extends case-insensitive matching beyond ASCII letters.
			pat=Pattern.compile(pattern,Pattern.CASE_INSENSITIVE|Pattern.UNICODE_CASE);
		} else {
			pat=Pattern.compile(pattern);
		}
		Matcher m1 = pat.matcher(string);
		
		return m1.matches();
	}

}
