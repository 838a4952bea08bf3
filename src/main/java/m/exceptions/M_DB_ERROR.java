package m.exceptions;

/**
 * Ошибка, которую вернула база данных (код и сообщение)
 */
public class M_DB_ERROR extends M_EXCEPTION {

	private static final long serialVersionUID = 1L;

	public M_DB_ERROR(int code, String msg){
		super(code + ": " + msg);
	}
}
