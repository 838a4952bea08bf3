/*
 * Builds the language list from table LANG over MDBConnectionX's shared connection, so that
 * connection must already exist, and fixes the current locale to Russian.
 */
package m.lang;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.log.MLog;

/**
 * Язык, список языков которого берется из таблицы LANG. Текущий язык - русский.
 */
public class MLangDB extends MLang {

	public MLangDB() throws M_CONNECTION_IS_NULL, SQLException {
		if(MLog.getLevel() >= 2) MLog.d_start("MLangDB", "MLangDB");
		// try-with-resources closes the statement, and with it its result set, even when the query
		// fails.
		try (Statement st = MDBConnectionX.getConnection().createStatement()) {
			locale = new Locale("ru");
			ResultSet rs = st.executeQuery("select CODE, NAME from LANG order by CODE");
			// Each row becomes one MLangData of code and name, in CODE order; an empty table
			// leaves the list empty.
			while(rs.next())
				langList.Add(new MLangData(rs.getString(1), rs.getString(2)));
		} finally {
			if(MLog.getLevel() >= 2) MLog.d_stop("MLangDB", "MLangDB");
		}
	}
}
