/*
 * Builds a fixed-size window that holds the property-file creation panel, and through main starts
 * the services that panel needs before showing it. main creates the factory, an Oracle connection,
 * a session, the log, strings and language support in that order. If any of those steps throws one
 * of the three caught exceptions, the error is logged and shown and main returns without building
 * a window.
 */
package m.strings;

import javax.swing.JFrame;

import m.amframe.MJFrame;
import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CANT_CREATE_CONNECTION;
import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_FAB_IS_NULL;
import m.fab.MFabX;
import m.log.MLog;
import m.message.MMessageX;

/**
 * Фрейм, позволяющий генерировать *.properties файлы на основе данных в БД
 */
public class MPropertyFileCreatorFrame extends MJFrame {

  /**
   * Window size in pixels, applied once in the constructor.
   */
  private int width = 300;
  private int height = 200;

  public MPropertyFileCreatorFrame() {
    if (MLog.getLevel() >= 2) MLog.d_start("MPropertyFileCreatorFrame",
                                           "MPropertyFileCreatorFrame");
    // The try/finally keeps the debug start and stop entries paired even if building the panel
    // throws.
    try {
      MPropertyFileCreatorPanel p = new MPropertyFileCreatorPanel();
      this.setSize(width, height);
      this.setTitle(MStringsX.getString("MPropertyFileCreatorFrame.Tytle"));
      this.getContentPane().add(p);
    } finally {
      if (MLog.getLevel() >= 2) MLog.d_stop("MPropertyFileCreatorFrame",
                                            "MPropertyFileCreatorFrame");
    }
  }


  public static void main(String[] args) {
    try {
      MFabX.createFabDB();
      MDBConnectionX.createOracleConnection();
      MFabX.createSession();
      MFabX.createLog();
      // The level is set to 0 right after the log exists, so every level-2 debug trace below is
      // skipped.
      MLog.setLevel(0);
      // Strings and languages must exist before the frame is built, because the panel reads
      // captions and fills its language list in its constructor.
      MFabX.createStrings();
      MFabX.createLang();
    } catch (M_CANT_CREATE_CONNECTION | M_FAB_IS_NULL | M_CREATE_SESSION_ERROR e) {
      MLog.d_error("MPropertyFileCreatorFrame", "main", e);
      MMessageX.showError(e);
      return;
    }
    MPropertyFileCreatorFrame pcf = new MPropertyFileCreatorFrame();
    // The frame is registered as main before it is shown, because the panel's file chooser takes
    // MJFrame.getMainFraim() as its parent.
    MJFrame.setMainFraim(pcf);
    MMessageX.createMessageSO();
    pcf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    pcf.setCloseSession();
    pcf.setVisible(true);
  }

}
