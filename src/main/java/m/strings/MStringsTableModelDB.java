/*
 * Loads, inserts and updates localized text entries kept in the strings table, joined to the users
 * table, for display in a Swing-style table model. Each load runs a count query to size the data
 * array and then a matching select to fill it, and then notifies listeners. Saving validates the
 * entry, then goes through an anonymous PL/SQL block to a create or update procedure, chosen by
 * whether the entry already has an F timestamp, and commits. Every method logs start and stop when
 * the log level is at least 2, and reports failures through the log and a message dialog instead
 * of rethrowing.
 */
package m.strings;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_DB_ERROR;
import m.exceptions.M_SESSION_IS_NULL;
import m.log.MLog;
import m.message.MMessageX;
import m.session.MSessionX;
import m.users.MUser;

public class MStringsTableModelDB extends MStringsTableModel{
	
	@Override
	public void load(){
		if(MLog.getLevel() >= 2)
			MLog.d_start("MStringsTableModelDB", "load");
		
		Statement st = null;
		ResultSet rs = null;
		try{
			Connection con = MDBConnectionX.getConnection();
			// The count applies the same filter as the data query below, so the array is sized to
			// hold exactly the rows that query returns.
			String s = " select count(*) from "
						+" strings s, users u"
						+" where "
						+" sysdate between s.f and  s.t"
						+" and  u.N(+) = s.u"
						+" and  sysdate between u.f(+) and  u.t(+)";
			st = con.createStatement();
			rs = st.executeQuery(s);
			// count(*) always yields exactly one row, so no check on the return value of next is
			// needed.
			rs.next();
			int rowCount = rs.getInt(1);
			rs.close();
			
			data = new MString[rowCount];
	
			// Reuses the same Statement; executing a new query on it closes its earlier ResultSet,
			// which was already closed explicitly above.
			s = " select s.NAM, s.STR, s.DSC, s.LANG, s.F, s.T, u.N, u.USER_NAME, "
					+" pc_person.GETFIO(u.R_PERSON)"
					+" from "
					+" strings s, users u"			
					+" where "
					+" sysdate between s.f and  s.t"
					+" and  u.N(+) = s.u"
					+" and  sysdate between u.f(+) and  u.t(+)"
					+" order by s.F";
			rs = st.executeQuery(s);
			while(rs.next()){
				// For an unmatched outer-joined user, getInt returns 0 for the NULL column and the
				// two getString calls return null.
				int iU = rs.getInt(7);
				String sUName = rs.getString(8);
				String sUFIO = rs.getString(9);
				MUser u = new MUser(iU, sUName, sUFIO);
				
				String sName = rs.getString(1);
				String sStr = rs.getString(2);
				String sDsc = rs.getString(3);
				String sLang = rs.getString(4);
				Timestamp sF = rs.getTimestamp(5);
				Timestamp sT = rs.getTimestamp(6);
				MString ms = new MString(sName, sStr, sDsc, sLang, sF, sT, u);
				
				// getRow is 1-based, so the first fetched row (getRow 1) goes to data[0] and the
				// fifth goes to data[4].
				data[rs.getRow()-1] = ms;
			}	

			// Tells table listeners to re-read the whole model after data has been replaced.
			fireTableDataChanged();
		}catch(M_CONNECTION_IS_NULL e){
			MLog.d_error("MStringsTableModelDB", "load", e);
			MMessageX.showError(e);				
		} catch (SQLException e) {
			MLog.d_error("MStringsTableModelDB", "load", e);
			MMessageX.showError(e);
		} finally{
			// Resources are closed in reverse order of creation, and close failures are only
			// logged so they cannot hide the original error.
			if(rs != null){
				try {
					rs.close();
				} catch (SQLException e) {
					MLog.d_error("MStringsTableModelDB", "load", e);
				}
			}
			if(st != null){
				try {
					st.close();
				} catch (SQLException e) {
					MLog.d_error("MStringsTableModelDB", "load", e);
				}
			}
			if(MLog.getLevel() >= 2)
				MLog.d_stop("MStringsTableModelDB", "load");
		}		
	}
	
	@Override
	public void load(String lang){
		if(MLog.getLevel() >= 2)
			MLog.d_start("MStringsTableModelDB", "load");
		
		PreparedStatement st = null;
		ResultSet rs = null;
		try{
			Connection con = MDBConnectionX.getConnection();
			String s = " select count(*) from "
							+" strings s, users u"
							+" where"
							+" s.lang = ?"
							+" and sysdate between s.f and  s.t"
							+" and  u.N(+) = s.u"
							+" and  sysdate between u.f(+) and  u.t(+)";
			st = con.prepareStatement(s);
			st.setString(1, lang);
			rs = st.executeQuery();
			rs.next();
			int rowCount = rs.getInt(1);
			rs.close();
			
			data = new MString[rowCount];
	
			s = " select s.NAM, s.STR, s.DSC, s.LANG, s.F, s.T, u.N, u.USER_NAME, "
					+" pc_person.GETFIO(u.R_PERSON)"
					+" from "
					+" strings s, users u"			
					+" where"
					+" s.lang = ?"
					+" and sysdate between s.f and  s.t"
					+" and  u.N(+) = s.u"
					+" and  sysdate between u.f(+) and  u.t(+)"
					+" order by s.F";
			// The first PreparedStatement is closed before the variable is reassigned, because the
			// finally block only closes the last one.
			st.close();
			st = con.prepareStatement(s);
			st.setString(1, lang);
			rs = st.executeQuery();
			while(rs.next()){
				int iU = rs.getInt(7);
				String sUName = rs.getString(8);
				String sUFIO = rs.getString(9);
				MUser u = new MUser(iU, sUName, sUFIO);
				
				String sName = rs.getString(1);
				String sStr = rs.getString(2);
				String sDsc = rs.getString(3);
				String sLang = rs.getString(4);
				Timestamp sF = rs.getTimestamp(5);
				Timestamp sT = rs.getTimestamp(6);
				MString ms = new MString(sName, sStr, sDsc, sLang, sF, sT, u);
				
				data[rs.getRow()-1] = ms;
			}	
	
			fireTableDataChanged();
		}catch(M_CONNECTION_IS_NULL e){
			MLog.d_error("MStringsTableModelDB", "load", e);
			MMessageX.showError(e);				
		} catch (SQLException e) {
			MLog.d_error("MStringsTableModelDB", "load", e);
			MMessageX.showError(e);
		} finally{
			if(rs != null){
				try {
					rs.close();
				} catch (SQLException e) {
					MLog.d_error("MStringsTableModelDB", "load", e);
				}
			}
			if(st != null){
				try {
					st.close();
				} catch (SQLException e) {
					MLog.d_error("MStringsTableModelDB", "load", e);
				}
			}
			if(MLog.getLevel() >= 2)
				MLog.d_stop("MStringsTableModelDB", "load");
		}		
	}	
		
	@Override
	public void save(){
	}
	
	@Override
	public void save(MString str){
		
		if(MLog.getLevel() >= 2)
			MLog.d_start("MStringsTableModelDB", "save");
		
		try {
			// Name, text and language are required; if any is null, the entry is only logged and
			// nothing reaches the database.
			if((str.getNam() == null)||(str.getStr() == null)||(str.getLang() == null)){
				MLog.d_error("MStringsTableModelDB", "save", "Строка не сохранена");
				MLog.d_error("MStringsTableModelDB", "save", new StringBuilder("Не все параметры строки заданы. name=")
																		.append(str.getNam())
																		.append(" str=").append(str.getStr())
																		.append(" lang=").append(str.getLang()).toString());
				return;
			}
			// A null F means the entry has never been stored, so it is created; otherwise its
			// current F identifies the version to update.
			if(str.getF() == null)
				insertString(str);
			else
				updateString(str);			
			
			// Commits only after the insert or update returned without throwing, making the
			// procedure's changes permanent in this transaction.
			MDBConnectionX.getConnection().commit();
			MMessageX.showMessage(MStringsX.getString("stringSaved"));
		}
		catch(M_CONNECTION_IS_NULL e){
			MLog.d_error("MStringsTableModelDB", "save", e);
			MMessageX.showError(e);				
		} catch (SQLException e) {
			MLog.d_error("MStringsTableModelDB", "save", e);
			MMessageX.showError(e);
		} catch (M_DB_ERROR e) {
			MLog.d_error("MStringsTableModelDB", "save", e);
			MMessageX.showError(e);
		} finally{
			if(MLog.getLevel() >= 2)
				MLog.d_stop("MStringsTableModelDB", "save");
		}			
	}
	
	private void insertString(MString str) throws M_DB_ERROR, SQLException{
		if(MLog.getLevel() >= 2)
			MLog.d_start("MStringsTableModelDB", "insertString");
		CallableStatement cs = null;
		try{
			// JDBC numbers the ? placeholders in order of appearance, so 1 to 4 are the inputs and
			// 5 to 7 receive the result code, message and new F.
			String s = " declare"
					+"   l_ret t_err;"
					+"   i_nam strings.NAM%type := ?; /*наименование строки. Регистр букв учитывается. (обязательный)*/"
					+"   i_str strings.STR%type := ?; /*текст строки (обязательный)*/"
					+"   i_lang lang.CODE%type := ?; /*код языка (обязательный)*/"
					+"   i_dsc strings.DSC%type := ?; /*комментарий для перевода и описание заменяемых параметров*/"
					+"   o_f strings.f%type; /*время создания версии*/"					
					+" begin"
					+"   l_ret := pc_strings.create_string"
					+"   ("
					+"     i_nam,"
					+"     i_str,"
					+"     i_lang,"
					+"     i_dsc,"
					+"     o_f"
					+"   );"
					+"   ? := l_ret.code;"
					+"   ? := l_ret.msg;"
					+"   ? := o_f;"		
					+" end;";
			Connection con = MDBConnectionX.getConnection();			
			cs = con.prepareCall(s);
			// Out parameters must be registered before executing, or their values cannot be read
			// back with getInt, getString and getTimestamp.
			cs.registerOutParameter(5, java.sql.Types.DECIMAL);
			cs.registerOutParameter(6, java.sql.Types.VARCHAR);
			cs.registerOutParameter(7, java.sql.Types.TIMESTAMP);
			
			cs.setString(1, str.getNam());
			cs.setString(2, str.getStr());
			cs.setString(3, str.getLang());
			cs.setString(4, str.getDsc());	
				
			cs.executeUpdate();

			int err_code = cs.getInt(5);
			// A nonzero code from the procedure is turned into M_DB_ERROR carrying its message, so
			// save skips the commit and shows the error.
			if(err_code != 0){
				String err_msg = cs.getString(6);
				throw new M_DB_ERROR(err_code, err_msg);					
			}
			// Storing the returned F makes the next save of the same object go down the update
			// path.
			str.setF(cs.getTimestamp(7));
			str.setUser(MSessionX.getUser());
		}
		catch(M_CONNECTION_IS_NULL e){
			MLog.d_error("MStringsTableModelDB", "insertString", e);
			MMessageX.showError(e);				
		} catch(M_SESSION_IS_NULL e){
			MLog.d_error("MStringsTableModelDB", "insertString", e);
			MMessageX.showError(e);				
		} finally{
			if(cs != null){
				try {
					cs.close();
				} catch (SQLException e) {
					MLog.d_error("MStringsTableModelDB", "insertString", e);
				}
			}
			if(MLog.getLevel() >= 2)
				MLog.d_stop("MStringsTableModelDB", "insertString");
		}		
	}
	
	private void updateString(MString str) throws M_DB_ERROR, SQLException{
		if(MLog.getLevel() >= 2)
			MLog.d_start("MStringsTableModelDB", "updateString");
		CallableStatement cs = null;
		try{
			// Placeholders 1 to 5 are the inputs, with the old F fifth, and 6 to 8 receive the
			// result code, message and new F.
			String s = " declare"
					+"   l_ret t_err;"
					+"   i_nam strings.NAM%type := ?; /*наименование строки. Регистр букв учитывается. (обязательный)*/"
					+"   i_str strings.STR%type := ?; /*текст строки (обязательный)*/"
					+"   i_lang lang.CODE%type := ?; /*код языка (обязательный)*/"
					+"   i_dsc strings.DSC%type := ?; /*комментарий для перевода и описание заменяемых параметров*/"
					+"   i_old_f strings.F%type := ?; /*значение f изменяемой записи*/"
					+"   o_f strings.f%type; /*время создания версии*/"					
					+" begin"
					+"   l_ret := pc_strings.update_string"
					+"   ("
					+"     i_nam,"
					+"     i_str,"
					+"     i_lang,"
					+"     i_dsc,"
					+"     i_old_f,"
					+"     o_f"
					+"   );"
					+"   ? := l_ret.code;"
					+"   ? := l_ret.msg;"
					+"   ? := o_f;"		
					+" end;";
			Connection con = MDBConnectionX.getConnection();			
			cs = con.prepareCall(s);
			cs.registerOutParameter(6, java.sql.Types.DECIMAL);
			cs.registerOutParameter(7, java.sql.Types.VARCHAR);
			cs.registerOutParameter(8, java.sql.Types.TIMESTAMP);
			
			cs.setString(1, str.getNam());
			cs.setString(2, str.getStr());
			cs.setString(3, str.getLang());
			cs.setString(4, str.getDsc());	
			// Passes the F the entry was loaded or last saved with, which the update procedure
			// receives as the value of the record being changed.
			cs.setTimestamp(5, str.getF());
				
			cs.executeUpdate();

			int err_code = cs.getInt(6);
			if(err_code != 0){
				String err_msg = cs.getString(7);
				throw new M_DB_ERROR(err_code, err_msg);					
			}
			// Replaces F with the value the procedure returns, so a later update passes this value
			// as i_old_f.
			str.setF(cs.getTimestamp(8));
			str.setUser(MSessionX.getUser());
		}
		catch(M_CONNECTION_IS_NULL e){
			MLog.d_error("MStringsTableModelDB", "updateString", e);
			MMessageX.showError(e);				
		} catch(M_SESSION_IS_NULL e){
			MLog.d_error("MStringsTableModelDB", "updateString", e);
			MMessageX.showError(e);				
		} finally{
			if(cs != null){
				try {
					cs.close();
				} catch (SQLException e) {
					MLog.d_error("MStringsTableModelDB", "updateString", e);
				}
			}
			if(MLog.getLevel() >= 2)
				MLog.d_stop("MStringsTableModelDB", "updateString");
		}		
	}
}
