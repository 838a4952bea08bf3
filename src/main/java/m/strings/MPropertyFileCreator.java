/*
 * Exports the STRINGS rows of one language code that are valid at sysdate to a properties file
 * over the shared database connection, one NAM=STR line each, in NAM order. A null file or an
 * empty code is rejected before any query runs. The file is written as UTF-8, the encoding
 * MProperties reads.
 */
package m.strings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_FILE_CODE_IS_NULL;
import m.exceptions.M_FILE_IS_NULL;
import m.log.MLog;

/**
 * Создает файл свойств (UTF-8) из текущих строк языка, хранящихся в БД
 */
public class MPropertyFileCreator {

	/**
	 * Записывает в файл строки вида NAM=STR
	 * @param file - файл свойств
	 * @param lang - код языка
	 */
	public static void create(File file, String lang) throws M_FILE_IS_NULL, M_FILE_CODE_IS_NULL,
			FileNotFoundException, SQLException, M_CONNECTION_IS_NULL {
		if(MLog.getLevel() >= 2) MLog.d_start("MPropertyFileCreator", "create");
		try {
			if(file == null) throw new M_FILE_IS_NULL();
			if(lang == null || lang.equals("")) throw new M_FILE_CODE_IS_NULL();
			try (PreparedStatement st = MDBConnectionX.getConnection().prepareStatement(
					" select NAM, STR from STRINGS"
					+" where LANG = ?"
					+" and sysdate between F and T"
					+" order by NAM")) {
				st.setString(1, lang);
				ResultSet rs = st.executeQuery();
				// The file is opened only after the query succeeds, so a failing query leaves any
				// existing file untouched; once opened, the file is overwritten, not appended to.
				try (PrintWriter pw = new PrintWriter(new OutputStreamWriter(
						new FileOutputStream(file), StandardCharsets.UTF_8))) {
					while(rs.next()) {
						String s = rs.getString(2);
						// Backslashes are doubled first and then line breaks become \n, so
						// Properties.load reads them back as stored; for example, C:\dir, a line
						// break, then x is written as C:\\dir\nx. A null STR gives an empty value.
						pw.println(rs.getString(1) + "=" + (s == null ? "" :
								s.replace("\\", "\\\\").replace("\n", "\\n")));
					}
				}
			}
		} finally {
			if(MLog.getLevel() >= 2) MLog.d_stop("MPropertyFileCreator", "create");
		}
	}
}
