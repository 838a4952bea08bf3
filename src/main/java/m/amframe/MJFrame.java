package m.amframe;

import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CANT_CLOSE_CONNECTION;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.log.MLog;

public class MJFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each call adds another listener that closes the database connection when the window is
	 * closing.
	 */
	public void setCloseSession() {
		MLog.d_start( "", "setCloseSession");
		try {
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					try {
					    System.out.println("Закрываем сессию");
			            System.out.println("Сессия закрыта");
						
			            MDBConnectionX.closeConnection();
			            
					} catch (M_CONNECTION_IS_NULL e2) {
						e2.printStackTrace();
					}catch (M_CANT_CLOSE_CONNECTION e3) {
						e3.printStackTrace();
					}
				}
				
			});
		}finally {
			MLog.d_stop( "MJFrame", "setCloseSession");
			
        }
	}
	
	/**
	 * This returns null here, so callers must handle a frame without a message panel.
	 */
	public JPanel getMessagePanel() {
		return null;
	}
	
	//ссылка на главное окно приложения
	private static 	MJFrame mainFraim=null;
	
	/**
	 * возвращает ссылку на главное окно приложения
	 * @return ссылка на главное окно приложения
	 */
	public static MJFrame getMainFraim() {
		MLog.d_start( "MJFrame", "getMainFraim");
		try {
			return mainFraim;
		}finally {
			MLog.d_stop( "MJFrame", "getMainFraim");
		}
	}
	/**
	 * устанавливает ссылку на главное окно приложения
	 * @param main главное окно приложения
	 */
	public static void setMainFraim(MJFrame main) {
		MLog.d_start( "MJFrame", "setMainFraim");
		try {
			mainFraim=main;
		}finally {
			MLog.d_stop( "MJFrame", "setMainFraim");
		}
	}
	
	/**
	 * Устанавливает курсор для главного окна, в отдельной нити
	 * @param cr
	 */
	public static void setMainFraimCursor(Cursor cr) {
		// Nothing happens if no main frame is set; otherwise each call starts a new thread to
		// apply the cursor.
		MLog.d_start( "MJFrame", "setMainFraimCursor");
		try {
			if(mainFraim!=null) {
				SetCursor s=new SetCursor(mainFraim,cr);
				s.start();
			}
		}finally {
			MLog.d_stop( "MJFrame", "setMainFraimCursor");
		}
	}
	
	
}
