package m.message;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import m.amframe.MJFrame;

/**
 * Вывод сообщений пользователю: всплывающими окнами (createMessageSO)
 * или в текстовое поле внизу окна (createMessageTA).
 * <br>До создания сообщения пишутся в System.err.
 */
public class MMessageX {

	private static boolean popup = false;

	private static JTextArea ta = null;

	/** Сообщения во всплывающих окнах */
	public static void createMessageSO() {
		popup = true;
		ta = null;
	}

	/** Сообщения в текстовом поле на панели */
	public static void createMessageTA(JPanel panel) {
		ta = new JTextArea(3, 40);
		ta.setEditable(false);
		panel.setLayout(new BorderLayout());
		panel.add(new JScrollPane(ta), BorderLayout.CENTER);
		panel.revalidate();
	}

	/** Сообщения в текстовом поле панели сообщений окна */
	public static void createMessageTA(MJFrame frame) {
		createMessageTA(frame.getMessagePanel());
	}

	public static void showError(String msg) {
		show("Ошибка", msg, JOptionPane.ERROR_MESSAGE);
	}

	public static void showError(Throwable e) {
		String s = e.getLocalizedMessage();
		showError(s == null ? e.toString() : s);
	}

	public static void showWarning(String msg) {
		show("Предупреждение", msg, JOptionPane.WARNING_MESSAGE);
	}

	public static void showMessage(String msg) {
		show("Сообщение", msg, JOptionPane.INFORMATION_MESSAGE);
	}

	private static void show(String title, String msg, int type) {
		if (ta != null) {
			ta.append(title + ": " + msg + "\n");
			ta.setCaretPosition(ta.getDocument().getLength());
		} else if (popup) {
			JOptionPane.showMessageDialog(null, msg, title, type);
		} else {
			System.err.println(title + ": " + msg);
		}
	}
}
