package m.utils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import m.fileFilter.HTMLFileFilter;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;

/**
 * Панель ввода имени файла с JFileChooser'ом.
 */
public class MURLChoosePanel extends JPanel {

	//
	// Файл

	private URL url = null;

	/** Текстовое поле. */
	protected JTextField tf = null;

	/** Кнопка выбора файла. */
	protected JButton b = null;

	/**
	 * Создание панели.
	 */
	public MURLChoosePanel() {
		super();
		construct();
	} // MURLChoosePanel

	/**
	 * Создание компонентов панели и размещение на ней.
	 */
	protected void construct() {
		setLayout(new GridBagLayout());
		tf = new JTextField(15);
		GBC.setDefaultInsets(1);
		// Weight 100 gives the text field all spare width, while the button keeps its 18x18 size.
		add(tf, GBC.createGBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100,
				0));
		b = new JButton(new bAction());
		b.setPreferredSize(new Dimension(18,18));
		add(b, GBC.createGBC(1, 0).setFill(GridBagConstraints.NONE));
	} // construct

	//
	// Файл

	/**
	 * Вывод файла на экран.
	 */
	protected void showFile() {
		if (url != null) {
			tf.setText(url.toString());
		} // if
		else {
			tf.setText("");
		} // else
	} // showFile

	/**
	 * Возвращение файла.
	 *
	 * @return Текущий файд.
	 */
	public URL getURL() {
		// The URL is parsed from the text field, not taken from the url field, so hand-typed text
		// counts. Empty or malformed text is logged, shown as an error and yields null.
		try {
			return new URL(tf.getText());
		} // try
		catch (MalformedURLException e) {
			MLog.d_error(MURLChoosePanel.class.getSimpleName(), "getURL", e);
			MMessageX.showError(e);
			return null;
		} // catch
	} // getURL

	/**
	 * Установка имени файла.
	 *
	 * @param url Имя файла.
	 */
	public void setURL(URL url) {
		// Null clears the text field.
		this.url = url;
		showFile();
	} // setURL

	//
	// Выбор файла

	JFileChooser fileChooser = null;

	/**
	 * Кнопка вызова диалога выбора файла.
	 */
	protected class bAction extends AbstractAction {

		/**
		 * Настройка.
		 */
		public bAction() {
			super();
			putValue(Action.NAME, "...");
		} // bAction

		/**
		 * Обработка события нажатия клавиши.
		 *
		 * @param event Событие.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			// The chooser is made once and kept, so later clicks open in the last directory used.
			// The first click opens in the working directory.
			if (fileChooser == null) {
				fileChooser = new JFileChooser();
				fileChooser.setCurrentDirectory(new File("."));
			} // if

			fileChooser.setFileFilter(new HTMLFileFilter());
			if (fileChooser.showDialog(null, MStringsX.getString("open"))
					== JFileChooser.APPROVE_OPTION) {
				try {
					// toURI() gives a file: URL with reserved characters escaped, which getURL can
					// parse back from the text field.
					url = fileChooser.getSelectedFile().toURI().toURL();
				} // try
				catch (MalformedURLException e) {
					MLog.d_error(bAction.class.getSimpleName(),
							"actionPerformed", e);
					MMessageX.showError(e);
					url = null;
				} // catch
				showFile();
			} // if
		} // actionPerformed
	} // bAction

} // MURLChoosePanel
