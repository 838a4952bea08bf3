/*
 * Builds a modal About dialog centred on the screen, with localized caption and value labels in a
 * two-column grid, then a licence button and a close button that span both columns. At debug level
 * 2 or higher, the start and stop of construction are logged, and the stop is logged in a finally
 * block so it still happens if building the dialog throws.
 */
package m.req;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import m.log.MLog;
import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.MCloseButton;

public class MReqAbout extends JDialog {

	public MReqAbout() {
		if (MLog.getLevel() >= 2) {
			MLog.d_start("MReqAbout","MReqAbout");
		}
		try {
			setModal(true);
			setTitle(MStringsX.getString("AboutProgramm"));
			int w = 330;
			int h = 190;
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension d = kit.getScreenSize();
			// Centring example: on a 1920x1080 screen, x = 960 - 165 = 795 and y = 540 - 95 = 445,
			// so the 330x190 window sits in the middle; on a screen smaller than the window, x or
			// y goes negative.
			int x = d.width/2 - w/2;
			int y = d.height/2 - h/2;
			setBounds(x, y, w, h);
			Container con = getContentPane();
			con.setLayout(new GridBagLayout());
			
			// "Название программы"
			con.add(new JLabel(MStringsX.getString("ProgrammName")),GBC.createGBC(0, 0));
			con.add(new JLabel(MStringsX.getString("RequirementManagementSystem")),GBC.createGBC(1, 0));
			// "Версия"
			con.add(new JLabel(MStringsX.getString("Version")),GBC.createGBC(0, 1));
			con.add(new JLabel("0.6"),GBC.createGBC(1, 1));
			// "Автор"
			con.add(new JLabel(MStringsX.getString("Author")),GBC.createGBC(0, 2));
			con.add(new JLabel(MStringsX.getString("IvanPetrov")),GBC.createGBC(1, 2));
			// "Show Licence"
			con.add(new JButton(new ShowLicence()),GBC.createGBC(0, 3).setWidth(2).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
			con.add(new MCloseButton(this),GBC.createGBC(0, 4).setWidth(2).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
		} finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop("About","About");
			}
		}
	}
	
	/*
	 * Показать окно с лицензией 
	 */
	private class ShowLicence extends AbstractAction {
		
		/**
		 * The action's NAME becomes the label of the JButton built from it, and SHORT_DESCRIPTION
		 * becomes its tooltip; both come from localized strings.
		 */
		public ShowLicence() {
			super();
			if (MLog.getLevel() >= 2) {
				MLog.d_start("ShowLicence","ShowLicence");
			}
			try {
				// "Licence"
				putValue(NAME, MStringsX.getString("Licence"));
				putValue(SHORT_DESCRIPTION, MStringsX.getString("About.ShowLicence.Dsc"));
			} finally {
				if (MLog.getLevel() >= 2) {
					MLog.d_stop("ShowLicence","ShowLicence");
				}
			}
		}
		
		@Override
		public void actionPerformed(ActionEvent event) {
			if (MLog.getLevel() >= 2) {
				MLog.d_start("ShowLicence","actionPerformed");
			}
			try {
				// Each click creates and shows a fresh Licence window rather than reusing one.
				Licence lic = new Licence();
				lic.setVisible(true);
			} finally {
				if (MLog.getLevel() >= 2) {
					MLog.d_stop("ShowLicence","actionPerformed");
				}
			}
		}
	}

}
