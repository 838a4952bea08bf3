/*
 * Maps the database login of the shared connection to a row of USERS and keeps that row as the
 * static current user. getUser throws M_SESSION_IS_NULL until createSessionDB has succeeded. Any
 * failure, whether no connection, an SQL error or an unknown user, reaches the caller as
 * M_CREATE_SESSION_ERROR.
 */
package m.session;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_SESSION_IS_NULL;
import m.log.MLog;
import m.users.MUser;

/**
 * Сессия: пользователь, под которым открыто соединение с БД
 */
public class MSessionX {

	private static MUser user = null;

	/**
	 * Создает сессию по таблице USERS для пользователя соединения с БД
	 */
	public static void createSessionDB() throws M_CREATE_SESSION_ERROR {
		if(MLog.getLevel() >= 2) MLog.d_start("MSessionX", "createSessionDB");
		try {
			Connection con = MDBConnectionX.getConnection();
			// Upper-cased to match USER_NAME; for example, a login reported as reqs is looked up
			// as REQS.
			String sysName = con.getMetaData().getUserName().toUpperCase();
			try (PreparedStatement st = con.prepareStatement(
					" select u.N, u.USER_NAME, pc_person.GETFIO(u.R_PERSON)"
					+" from USERS u"
					+" where u.USER_NAME = ?"
					+" and sysdate between u.F and u.T")) {
				st.setString(1, sysName);
				ResultSet rs = st.executeQuery();
				// A row counts only while sysdate lies between its F and T; only the first
				// matching row is used.
				if(!rs.next())
					throw new M_CREATE_SESSION_ERROR("Пользователь " + sysName + " не найден");
				// The user is built from the number N, USER_NAME, and the text that
				// pc_person.GETFIO returns for R_PERSON; on any failure the previous user is kept.
				user = new MUser(rs.getInt(1), rs.getString(2), rs.getString(3));
			}
		} catch (M_CONNECTION_IS_NULL | SQLException e) {
			throw new M_CREATE_SESSION_ERROR(e);
		} finally {
			if(MLog.getLevel() >= 2) MLog.d_stop("MSessionX", "createSessionDB");
		}
	}

	public static MUser getUser() throws M_SESSION_IS_NULL {
		if(user == null) throw new M_SESSION_IS_NULL();
		return user;
	}
}
