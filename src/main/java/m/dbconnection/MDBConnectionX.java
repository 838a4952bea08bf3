/*
 * Holds one process-wide JDBC connection in a static field. createOracleConnection reads Driver,
 * URL, User and Password from DBConnection.properties, loads the driver class and opens the
 * connection. getConnection hands that connection out, and closeConnection closes it and clears
 * the field. Create must come before get or close, since both throw M_CONNECTION_IS_NULL while the
 * field is null.
 */
package m.dbconnection;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import m.exceptions.M_CANT_CLOSE_CONNECTION;
import m.exceptions.M_CANT_CREATE_CONNECTION;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.log.MLog;
import m.properties.MProperties;

/**
 * Соединение с базой данных.
 * Настройки (Driver, URL, User, Password) берутся из файла DBConnection.properties
 * в рабочем каталоге.
 */
public class MDBConnectionX {

	private static Connection con = null;

	/**
	 * Создает соединение с БД. Автоматическая фиксация изменений выключена.
	 */
	public static void createOracleConnection() throws M_CANT_CREATE_CONNECTION {
		if(MLog.getLevel() >= 2) MLog.d_start("MDBConnectionX", "createOracleConnection");
		try {
			MProperties p = new MProperties(new File("DBConnection.properties"));
			p.load();
			Class.forName(p.getProperty("Driver"));
			con = DriverManager.getConnection(p.getProperty("URL"),
					p.getProperty("User"), p.getProperty("Password"));
			// With auto-commit off, every user of this shared connection must commit or roll back
			// itself.
			con.setAutoCommit(false);
		} catch (M_PROPETIES_NOT_LOADED | ClassNotFoundException | SQLException e) {
			throw new M_CANT_CREATE_CONNECTION(e);
		} finally {
			if(MLog.getLevel() >= 2) MLog.d_stop("MDBConnectionX", "createOracleConnection");
		}
	}

	public static Connection getConnection() throws M_CONNECTION_IS_NULL {
		if(con == null) throw new M_CONNECTION_IS_NULL();
		return con;
	}

	public static void closeConnection() throws M_CONNECTION_IS_NULL, M_CANT_CLOSE_CONNECTION {
		if(MLog.getLevel() >= 2) MLog.d_start("MDBConnectionX", "closeConnection");
		try {
			getConnection().close();
			// Cleared only after close succeeds; if close throws, the field still holds the
			// connection.
			con = null;
		} catch (SQLException e) {
			throw new M_CANT_CLOSE_CONNECTION(e);
		} finally {
			if(MLog.getLevel() >= 2) MLog.d_stop("MDBConnectionX", "closeConnection");
		}
	}
}
