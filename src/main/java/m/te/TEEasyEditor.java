/*
 * Shows a minimal window with a text pane in a scroll pane filling the frame and a Load button
 * beneath it. The button's action asks for a file, reads it into the pane and puts the file's full
 * path in the title. main builds the window and ends the program when it closes. The file chooser
 * is made on the first Load and reused, so later dialogs reopen where the previous one left off.
 */
package m.te;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;

import m.utils.GBC;

public class TEEasyEditor extends JFrame {

	public static void main(String[] args) {
		TEEasyEditor ee = new TEEasyEditor();
		ee.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		ee.setVisible(true);
	}
	protected JTextPane     tp = null;
	protected JScrollPane   sp = null;
	protected Action        aLoad = null;
	protected JButton       bLoad = null;
	protected JFrame        frame = null;
	protected JFileChooser  fileChooser = null;
	public TEEasyEditor() {
		construct();
		// frame is set after construct(), but it is only read when Load is clicked, after
		// construction.
		frame = this;
	}
	private void construct() {
		setSize(new Dimension(400,400));
		Container con = getContentPane();
		tp = new JTextPane();
		sp = new JScrollPane(tp);
		con.setLayout(new GridBagLayout());
		// Weight 100 on both axes with BOTH fill gives the scroll pane all spare space, while the
		// button in row 1 keeps its preferred size.
		con.add(sp, GBC.createGBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
		aLoad = new LoadAction();
		bLoad = new JButton(aLoad);
		con.add(bLoad, GBC.createGBC(0, 1));
	}
	private class LoadAction extends AbstractAction {
		public LoadAction() {
			super();
			putValue(NAME,"Load");
		}
		@Override
		public void actionPerformed(ActionEvent event) {
			if (fileChooser == null) {
				fileChooser = new JFileChooser();
			}
			// Нажата та или  иная кнопка
			if (fileChooser.showDialog(null,"Load")==JFileChooser.APPROVE_OPTION) {
				File f = fileChooser.getSelectedFile();
				if (f.exists()) {
					// Открываем файл
					FileReader  fr = null;
					try {
						fr = new FileReader(f);
						// Читаем данные
						tp.read(fr,f);
						frame.setTitle(f.getAbsolutePath());
					} catch (FileNotFoundException e) {
						JOptionPane.showMessageDialog(null,e);
						e.printStackTrace();
					} catch (IOException e) {
						JOptionPane.showMessageDialog(null,e);
						e.printStackTrace();
					} finally {
						// fr stays null if the reader could not be opened, so only an opened
						// reader is closed; a close failure is reported the same way as a read
						// failure.
						if (fr != null) {
							try {
								fr.close();
							} catch (IOException e) {
								JOptionPane.showMessageDialog(null,e);
								e.printStackTrace();
							}
						}
					}
				} else {
					// A typed name that matches no existing file ends here and leaves the pane
					// unchanged.
					JOptionPane.showMessageDialog(null,"File not found");
				}
			}
		}
		
	}
}
