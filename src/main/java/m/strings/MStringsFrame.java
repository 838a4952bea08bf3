/*
 * Builds the main strings window: an MStringsPanel, which is given the frame's menu bar, sits
 * above a blue lower panel in a vertical split. main sets up the factory, an Oracle connection, a
 * session, the log, strings, language support and the strings table model in that order. It then
 * creates the frame, makes it the main frame and creates the message output with it. Any of the
 * three caught startup exceptions is logged and shown instead.
 */
package m.strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import m.amframe.MJFrame;
import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CANT_CREATE_CONNECTION;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_FAB_IS_NULL;
import m.fab.MFabX;
import m.log.MLog;
import m.message.MMessageX;

public class MStringsFrame extends MJFrame {

  private JPanel pDown = null;

  public MStringsFrame() {
    if (MLog.getLevel() >= 2) MLog.d_start("MStringsFrame", "MStringsFrame");
    try {
      this.setSize(900, 500);
      this.setTitle("Strings");

      // The menu bar is installed before the panel is built, because the panel's constructor
      // receives it.
      JMenuBar mb = new JMenuBar();
      this.setJMenuBar(mb);

      MStringsPanel sp = new MStringsPanel(mb);


      pDown = new JPanel();
      pDown.setBackground(Color.BLUE);
      pDown.setLayout(new BorderLayout(0, 0));
      pDown.setMaximumSize(new Dimension(50, 50));


      JSplitPane spMain = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                         sp,
                                         pDown);

      // The divider starts 400 pixels down in the 500-pixel window. Resize weight .99 gives the
      // top panel 99% of any extra height, so the lower area stays small.
      spMain.setDividerLocation(400);
      spMain.setResizeWeight(.99);
      this.getContentPane().add(spMain);
    } finally {
      if (MLog.getLevel() >= 2) MLog.d_stop("MStringsFrame", "MStringsFrame");
    }

  }

  /**
   * Returns the lower split area made in the constructor.
   */
  public JPanel getMessagePanel() {
    return pDown;
  }


  public static void main(String[] args) {
    try {
      System.out.println("AAAAAAAAAAAAAAAA");
      MFabX.createFabDB();
      MDBConnectionX.createOracleConnection();

      MFabX.createSession();

      MFabX.createLog();
      // Level 0 turns off the level-2 debug traces in the constructors that run below.
      MLog.setLevel(0);

      MFabX.createStrings();
      MFabX.createLang();

      // The table model is created after strings and languages and before the frame is built.
      MStringsTableModelX.createModelDB();

      MStringsFrame sf = new MStringsFrame();
      MJFrame.setMainFraim(sf);

      // Message output is created only after the frame exists and is registered as main, and it
      // receives that frame.
      MMessageX.createMessageTA(sf);

      sf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      sf.setCloseSession();
      sf.setVisible(true);
    } catch (M_CANT_CREATE_CONNECTION e) {
      MLog.d_error("MStringsFrame", "main", e);
      MMessageX.showError(e);
    } catch (M_FAB_IS_NULL e) {
      MLog.d_error("MStringsFrame", "main", e);
      MMessageX.showError(e);
    } catch (M_CREATE_SESSION_ERROR e) {
      MLog.d_error("MStringsFrame", "main", e);
      MMessageX.showError(e);
    } finally {
      if (MLog.getLevel() >= 2) MLog.d_stop("MStringsFrame", "main");
    }
  }
}
