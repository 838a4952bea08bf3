/*
 * Starts the standalone editor. main prepares the log, language, string, message and icon services
 * in that order, then shows a 1250x700 frame whose content is one TEPanelSeparate stretched to
 * fill it. The panel is given this frame so it can retitle it with the open file's name.
 */
package m.te;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import m.exceptions.M_EXCEPTION;
import m.icon.MIconUtils;
import m.lang.MLangX;
import m.log.MLog;
import m.log.MLogO;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.GBC;

public class TEFrame extends JFrame {
	public static void main(String[] args) {
		String baseName = "TEFrame";
		File fi = new File(baseName+".log");
		MLogO.createLog(fi);
		MLog.setLevel(0);
		MLangX.createLangO("strings");
		MStringsX.createStringsO();
		try {
			// A failed locale switch is only printed, and startup goes on with whatever locale is
			// current.
			MLangX.setLocale("ru",null,null);
		} catch (M_EXCEPTION e) {
			e.printStackTrace();
		}
		MMessageX.createMessageSO();
		MIconUtils.setIconPath("."+System.getProperty("file.separator")+"images");
		TEFrame fr = new TEFrame();
		fr.setSize(1250,700);
		fr.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		fr.setVisible(true);
	}
	TEPanelSeparate te = null;
	public TEFrame() {
		super("Text editor");
		te = new TEPanelSeparate(this);
		Container con = getContentPane();
		con.setLayout(new GridBagLayout());
		con.add(te, GBC.createGBC(0, 0).setWeight(100.0, 100.0).setFill(GridBagConstraints.BOTH));
	}
	public TEPanel getPanel() {
		return te;
	}
}
