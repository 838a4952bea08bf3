/*
 * Shows a modal dialog that renders Licence.html in a read-only text pane, with a close button
 * below it. The window is centred on the screen and the page is loaded through its file URL. When
 * the file is missing or unreadable, the user sees two error messages and the dialog still opens
 * with an empty pane.
 */
package m.req;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.MCloseButton;

public class Licence extends JDialog {

    public Licence() {
        this.setModal(true);
        this.setTitle(MStringsX.getString("Licence"));

        final int w = 500;
        final int h = 330;

        final Toolkit kit = Toolkit.getDefaultToolkit();
        final Dimension d = kit.getScreenSize();
        // Centres the fixed 500 by 330 window: on a 1920 by 1080 screen, x is 960 minus 250, so
        // 710, and y is 540 minus 165, so 375.
        final int x = (d.width / 2) - (w / 2);
        final int y = (d.height / 2) - (h / 2);
        this.setBounds(x, y, w, h);

        final Container con = getContentPane();
        con.setLayout(new GridBagLayout());

        final JTextPane tp = new JTextPane();
        try {
            final String fn = "Licence.html";
            // The relative name resolves against the process working directory, not the class
            // path, so the dialog depends on where the program was started.
            final File f = new File(fn);
            if (f.exists()) {
                tp.setPage("file:///" + f.getAbsolutePath());
            } else {
                MMessageX.showError(MStringsX.getString("err.Licence.LicenceFileLoadError"));
                MMessageX.showError(MStringsX.getString("err.FileNotExists", new String[] { f.getAbsolutePath() }));
            }
        } catch (final IOException e) {
            MLog.d_error("Licence", "Licence", e); //$NON-NLS-1$//$NON-NLS-2$
            MMessageX.showError(MStringsX.getString("err.Licence.LicenceFileLoadError"));
            MMessageX.showError(e);
        }
        tp.setEditable(false);

        final JScrollPane sp = new JScrollPane(tp);

        GBC.setDefaultInsets(5);
        // The scroll pane takes all spare space, while the close button row, with zero vertical
        // weight, keeps its own height.
        con.add(sp, GBC.createGBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
        con.add(new MCloseButton(this), GBC.createGBC(0, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
    }
}
