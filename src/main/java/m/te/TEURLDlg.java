/*
 * Modal dialog for choosing a URL, with the chooser panel across the top and OK and close buttons
 * below it. A caller passes a starting URL to show, which blocks until the dialog is hidden, then
 * reads getResult and getURL.
 */
package m.te;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;

import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.MCloseButton;
import m.utils.MURLChoosePanel;

@SuppressWarnings("serial")
public class TEURLDlg extends JDialog {
	private MURLChoosePanel urlChooser = null;
	private boolean          bResult = false;
	public TEURLDlg() {
		super();
		setModal(true);
		setBounds(100,100,200,100);
		Container con = getContentPane();
		con.setLayout(new GridBagLayout());
		urlChooser = new MURLChoosePanel();
		con.add(urlChooser, GBC.createGBC(0, 0).setWidth(2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
		con.add(new JButton(new okAction()), GBC.createGBC(0, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
		con.add(new MCloseButton(this),GBC.createGBC(1, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
	}
	public void show(URL url) {
		// Reset on each show so an earlier OK does not carry over. Only the OK action sets it to
		// true, so closing the dialog any other way leaves it false.
		bResult = false;
		urlChooser.setURL(url);
		setVisible(true);
	}
	public boolean getResult() {
		return bResult;
	}
	public URL getURL() {
		// Reads the chooser's current URL, so it reflects edits even when getResult is false.
		return urlChooser.getURL();
	}
	private class okAction extends AbstractAction {
		public okAction() {
			putValue(NAME, MStringsX.getString("OK"));
		}
		@Override
		public void actionPerformed(ActionEvent event) {
			TEURLDlg.this.bResult = true;
			TEURLDlg.this.setVisible(false);
		}
	}
}
