package m.strings;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_DB_ERROR;
import m.exceptions.M_EXCEPTION;
import m.exceptions.M_LANG_IS_NULL;
import m.lang.MLang;
import m.lang.MLangX;
import m.log.MLog;
import m.message.MMessageX;

/**
 * Строки текущего языка из таблицы STRINGS (текущая версия строки)
 */
public class MStringsDB extends MStrings {

	/**
	 * Возвращает текст строки по ее имени.
	 * Если строки нет, выводится сообщение об ошибке и возвращается null.
	 * @param name - имя строки
	 */
	public String getString(String name) throws M_EXCEPTION {
		if(MLog.getLevel() >= 2) MLog.d_start("MStringsDB", "getString");
		try {
			MLang lang = MLangX.getLang();
			if(lang == null) throw new M_LANG_IS_NULL();
			try (PreparedStatement st = MDBConnectionX.getConnection().prepareStatement(
					" select STR from STRINGS"
					+" where NAM = ? and LANG = ?"
					+" and sysdate between F and T")) {
				st.setString(1, name);
				st.setString(2, lang.getLocale().getLanguage());
				ResultSet rs = st.executeQuery();
				if(rs.next()) return rs.getString(1);
			}
			String se = "Строка " + name + " отсутствует в базе данных";
			MLog.d_error("MStringsDB", "getString", se);
			MMessageX.showError(se);
			return null;
		} catch (SQLException e) {
			throw new M_DB_ERROR(e.getErrorCode(), e.getMessage());
		} finally {
			if(MLog.getLevel() >= 2) MLog.d_stop("MStringsDB", "getString");
		}
	}
}
