package m.utils;

public class MUtil {

	/**
	 * @param date дата java.util.Date
	 * @return дата java.sql.Date или null
	 */
	public static java.sql.Date utilDate2sql(java.util.Date date) {
		return date == null ? null : new java.sql.Date(date.getTime());
	}
}
