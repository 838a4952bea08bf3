/*
 * Lets the user pick a language and a target .properties file, then writes that file through
 * MPropertyFileCreator.create. The constructor first builds the two actions, then the grid-bag
 * layout and the controls, because the buttons are built from those action objects. The chooser
 * action stores the picked file in the shared field file and remembers its folder for the next
 * dialog. The create action reads that field and the combo selection. It checks that the file name
 * ends with the language code plus .properties and asks before overwriting an existing file. Any
 * exception from the creation is logged and shown as a message.
 */
package m.strings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import m.amframe.MJFrame;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_FILE_CODE_IS_NULL;
import m.exceptions.M_FILE_IS_NULL;
import m.exceptions.M_LANG_IS_NULL;
import m.fileFilter.PropertyFileFilter;
import m.lang.MLangData;
import m.lang.MLangX;
import m.log.MLog;
import m.message.MMessageX;
import m.utils.GBC;

public class MPropertyFileCreatorPanel extends JPanel {

  /**
   * Filled by MLangX.fillList; its items are cast to MLangData when a file is created.
   */
  private JComboBox cbLang = null;
  private JTextField tfFile = null;
  private JButton bFile = null;
  private JButton bCreate = null;

  /**
   * Target file from the chooser. It stays null until the user approves a selection, and the
   * create action checks for that.
   */
  private File file = null;
  /**
   * Starting folder for the chooser. It begins at the working directory and then follows the
   * parent of the last chosen file.
   */
  private File lastFilePath = new File(".");

  /**
   * Both actions are created in createActions, which must run before createControls because the
   * JButton constructors take them.
   */
  private Action fileChooseAction = null;
  private Action createPropertyFileAction = null;

  private void createControls(){
    if (MLog.getLevel() >= 2) MLog.d_start("MPropertyFileCreatorPanel",
                                           "createControls");
    try {
      cbLang = new JComboBox();

      // These defaults are set before any createGBC call in this method, so they are in place for
      // every cell added below.
      GBC.setDefaultInsets(5);
      GBC.setDefaultAnchor(GridBagConstraints.SOUTHWEST);
      GBC.setDefaultFill(GridBagConstraints.HORIZONTAL);

      // Layout: row 0 holds a label and the combo spanning two columns; row 1 holds a label, the
      // path field and the chooser button; row 2 holds the create button across all three columns.
      this.add(new JLabel(MStringsX.getString("MPropertyCreatorPanel" +
                                              ".Label.Lang")),
               GBC.createGBC(0, 0));
      this.add(cbLang,
               GBC.createGBC(1, 0).setWidth(2).setWeight(100, 0));

      this.add(new JLabel(MStringsX.getString("MPropertyCreatorPanel" +
                                              ".Label.FIle")),
               GBC.createGBC(0, 1));
      tfFile = new JTextField(20);
      // The field is read-only, so the shown path can only come from the chooser and always
      // matches the file field.
      tfFile.setEditable(false);
      this.add(tfFile,
               GBC.createGBC(1, 1).setWeight(100, 0).setInsets(5, 5, 5, 0));
      bFile = new JButton(fileChooseAction);
      this.add(bFile,
               GBC.createGBC(2, 1).setInsets(5, 5, 0, 5));

      bCreate = new JButton(createPropertyFileAction);
      this.add(bCreate,
               GBC.createGBC(0, 2).setWidth(3));

      // Filled last. If language support is missing, M_LANG_IS_NULL is shown but the panel is
      // still built, and with nothing selected the create action reports the missing language.
      MLangX.fillList(cbLang);
    } catch (M_LANG_IS_NULL e) {
      MLog.d_error("MPropertyFileCreatorPanel", "createControls", e);
      MMessageX.showError(e);
    } finally {
      if (MLog.getLevel() >= 2) MLog.d_stop("MPropertyFileCreatorPanel",
                                            "createControls");
    }

  }

  private void createActions() {
    if (MLog.getLevel() >= 2) MLog.d_start("MPropertyFileCreatorPanel",
                                           "createActions");
    try {
      fileChooseAction = new FileChooseAction();
      createPropertyFileAction = new CreatePropertyFileAction();

    } finally {
      if (MLog.getLevel() >= 2) MLog.d_stop("MPropertyFileCreatorPanel",
                                            "createActions");
    }

  }

  public MPropertyFileCreatorPanel() {
    if (MLog.getLevel() >= 2) MLog.d_start("MPropertyFileCreatorPanel",
                                           "MPropertyFileCreatorPanel");
    try {
      // Must run before createControls, which passes these actions to the button constructors.
      createActions();

      this.setLayout(new GridBagLayout());

      createControls();

    } finally {
      if (MLog.getLevel() >= 2) MLog.d_stop("MPropertyFileCreatorPanel",
                                            "MPropertyFileCreatorPanel");
    }
  }


  private class FileChooseAction extends AbstractAction {
    private static final long serialVersionUID = -7167965829215848504L;

    public FileChooseAction() {
      if (MLog.getLevel() >= 2) MLog.d_start("FileChooseAction",
                                             "FileChooseAction");
      try {
        this.putValue(Action.NAME, MStringsX.getString("threeDots"));
        // A missing image gives a non-positive icon height, so the icon is attached only when the
        // image really loaded; otherwise the button shows only its text.
        ImageIcon ii = new ImageIcon("SelectFile.gif");
        if (ii != null && ii.getIconHeight() > 0)
          this.putValue(Action.SMALL_ICON, ii);
        this.putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MPropertyCreatorPanel.fileChooseAction.Dsc"));
      } finally {
        if (MLog.getLevel() >= 2) MLog.d_stop("FileChooseAction",
                                              "FileChooseAction");
      }
    }

    public void actionPerformed(ActionEvent event) {
      if (MLog.getLevel() >= 2) MLog.d_start("FileChooseAction",
                                             "actionPerformed");
      try {
        JFileChooser fileChooser = new JFileChooser();

        // Each dialog opens in the folder of the previous choice.
        fileChooser.setCurrentDirectory(lastFilePath);
        fileChooser.setFileFilter(new PropertyFileFilter());

        // The dialog is parented to the main frame, and its approve button uses the localized OK
        // caption.
        int result = fileChooser.showDialog(MJFrame.getMainFraim(),
                                            MStringsX.getString("OK"));
        if (result == JFileChooser.APPROVE_OPTION){
          // Only an approved choice updates file, lastFilePath and the text field; cancelling
          // keeps the earlier selection.
          file = fileChooser.getSelectedFile();
          lastFilePath = file.getParentFile();
          tfFile.setText(file.getPath());
        }
        bFile.requestFocus();
      } finally {
        if (MLog.getLevel() >= 2) MLog.d_stop("FileChooseAction",
                                              "actionPerformed");
      }
    }
  }


  private class CreatePropertyFileAction extends AbstractAction {
    private static final long serialVersionUID = -4869451812745501706L;

    public CreatePropertyFileAction() {
      if (MLog.getLevel() >= 2) MLog.d_start("CreatePropertyFileAction",
                                             "CreateFileAction");
      try {
        this.putValue(Action.NAME, MStringsX.getString("CreatePropertyFileAction.Name"));
        ImageIcon ii = new ImageIcon("CreatePropertyFileAction.gif");
        if (ii != null && ii.getIconHeight() > 0)
          this.putValue(Action.SMALL_ICON, ii);
        this.putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("CreatePropertyFileAction.Dsc"));
      } finally {
        if (MLog.getLevel() >= 2) MLog.d_stop("CreatePropertyFileAction",
                                              "CreateFileAction");
      }
    }

    public void actionPerformed(ActionEvent event) {

      if (MLog.getLevel() >= 2) MLog.d_start("CreatePropertyFileAction",
                                             "actionPerformed");
      try {
        // The checks run in order: language chosen, file chosen, name suffix, then overwrite
        // confirmation. Only after all of them pass is the file written.
        if (cbLang.getSelectedItem() != null) {
          if (file != null) {
            // выберем код выбранного языка
            String lang = ((MLangData)cbLang.getSelectedItem()).getCode();

            // название файла свойств должно заканчиваться на код языка.
            // Здесь произведем данную проверку
            String fn = file.getName();

            // Example: for code "ru", "strings_ru.properties" passes and "strings.properties" is
            // rejected, and nothing is written.
            if (!fn.endsWith(lang + ".properties")) {
              MMessageX.showError(MStringsX.getString(
                  "err.MPropertyFileCreator.wrongFileName"));
              return;
            }

            if (file.exists()) {

              String question = MStringsX.getString(
                  "que.MPropertyFileCreator.FileAlreadyExists",
                  new Object[] {file.getName()});
              // If the localized question is missing or empty, an English fallback with the full
              // path is used so the dialog does not show blank text; the title gets the same
              // treatment below.
              if ( question == null || question.equals("")) {
                question = "File " + file.getPath() + " allready exists. Do you want replace it?";
              }
              String title = MStringsX.getString(
                  "que.MPropertyFileCreator.FileAlreadyExists.Tytle");
              if ( title == null || title.equals("")) {
                title = "Property file creation";
              }

              // A null parent centers the dialog on the screen rather than on the frame.
              int answer = JOptionPane.showConfirmDialog(
                  null,
                  question,
                  title,
                  JOptionPane.OK_CANCEL_OPTION,
                  JOptionPane.QUESTION_MESSAGE);
              // Any answer except OK, including closing the dialog, leaves the existing file
              // untouched and warns that nothing was saved.
              if (answer != JOptionPane.OK_OPTION) {
              MMessageX.showWarning(MStringsX.getString("MPropertyCreatorPanel.StringNotSaved"));
                return;
              }
            }
            // The success message is shown only if create returns without throwing.
            MPropertyFileCreator.create(file, lang);
            MMessageX.showMessage(MStringsX.getString("MPropertyCreatorPanel.StringSaved"));
          } else {
            MMessageX.showError(MStringsX.getString(
                "err.CreatePropertyFileAction.FileIsNull"));
          }
        } else {
          MMessageX.showError(MStringsX.getString(
              "err.CreatePropertyFileAction.LangIsNull"));
        }
      } catch (M_FILE_IS_NULL e) {
        // Each failure type from the creation is logged and then shown; the panel stays usable for
        // another try.
        MLog.d_error("CreatePropertyFileAction", "actionPerformed", e);
        MMessageX.showError(e);
      } catch (M_FILE_CODE_IS_NULL e) {
        MLog.d_error("CreatePropertyFileAction", "actionPerformed", e);
        MMessageX.showError(e);
      } catch (FileNotFoundException e) {
        MLog.d_error("CreatePropertyFileAction", "actionPerformed", e);
        MMessageX.showError(e);
      } catch (SQLException e) {
        MLog.d_error("CreatePropertyFileAction", "actionPerformed", e);
        MMessageX.showError(e);
      } catch (M_CONNECTION_IS_NULL e) {
        MLog.d_error("CreatePropertyFileAction", "actionPerformed", e);
        MMessageX.showError(e);
      } finally {
        if (MLog.getLevel() >= 2) MLog.d_stop("CreatePropertyFileAction",
                                              "actionPerformed");
      }
    }
  }
}
