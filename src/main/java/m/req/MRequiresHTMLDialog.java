/*
 * Modal dialog that collects HTML export options for a requirement model and writes the file
 * through MReqHTML. The options are frame or single page, united text for frames, table or list
 * contents, and the target file. The constructor places the dialog near the owner's centre and
 * builds the controls in init. Pressing OK calls createHTML through okAction, which maps the radio
 * and checkbox states to the flags of MReqHTML.createHTML. On success it shows a confirmation and
 * hides; on a missing file or missing root it shows an error and stays open.
 */
package m.req;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import m.exceptions.M_FILE_IS_NULL;
import m.fileFilter.HTMLFileFilter;
import m.html.MHTMLDocument;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.MCloseButton;
import m.utils.MFileField;

public class MRequiresHTMLDialog
    extends JDialog
{
  private JRadioButton rbSingle = null;
  private JRadioButton rbFrame = null;
  private JCheckBox cbUnitedText = null;
  private JRadioButton rbContentTable = null;
  private JRadioButton rbContentList = null;
  
  private JButton bOk = null;
  private JButton bCancel = null;
  private MFileField ffHTML = null;
  
  private File file = null;
  private MReqModel data = null;
  
  private String sHeader = "Header.html";
  private String sText = "Text.html";
  private String sTextTarget = "TEXT";
  private String sFrameText = "<HTML><HEAD><META http-equiv=Content-Type content=\"charset=UTF-8\"><TITLE>#title</TITLE></HEAD><FRAMESET COLS=1*,3*>" + "\t<FRAME SRC=\"./#dirname/Header.html\" NAME=\"HEADER\">" + "\t<FRAME SRC=\"./#dirname/Text.html\" NAME=\"" + sTextTarget + "\">" + "</FRAMESET>" + "</HTML>";
  
  private int defaultWidth = 250;
  private int defaultHeight = 357;
  
  /**
   * The owner must be non-null because its bounds are read for placement, and super(owner, true)
   * makes the dialog modal to it.
   */
  public MRequiresHTMLDialog(MReqModel data, File file, Frame owner)
  {
    super(owner, true);
    // Trace start and stop are logged only at level 2 or above, and the stop call sits in finally
    // so it is logged even when construction throws.
    if (MLog.getLevel() >= 2) {
      MLog.d_start("MRequiresHTMLDialog", "MRequiresHTMLDialog");
    }
    try
    {
      this.data = data;
      this.file = file;
      int w = defaultWidth;
      int h = defaultHeight;
      // centre on the owner, kept inside the screen
      Rectangle r = owner.getBounds();
      int x = r.x + r.width / 2 - w / 2;
      int y = r.y + r.height / 2 - h / 2;
      Toolkit kit = Toolkit.getDefaultToolkit();
      Dimension d = kit.getScreenSize();
      // Example: an owner at (100,100) sized 800×600 gives x = 100+400-125 = 375 and y =
      // 100+300-178 = 222. Right and bottom overflow are pulled back first and negatives are
      // clamped to zero last, so the top-left corner stays on screen when the dialog is larger
      // than the screen.
      if (x + w > d.width) {
        x = d.width - w;
      }
      if (y + h > d.height) {
        y = d.height - h;
      }
      if (x < 0) {
        x = 0;
      }
      if (y < 0) {
        y = 0;
      }
      setBounds(x, y, w, h);
      init();
    }
    finally
    {
      if (MLog.getLevel() >= 2) {
        MLog.d_stop("MRequiresHTMLDialog", "MRequiresHTMLDialog");
      }
    }
  }
  
  private void init()
  {
    if (MLog.getLevel() >= 2) {
      MLog.d_start("MRequiresHTMLDialog", "init");
    }
    try
    {
      setTitle(MStringsX.getString("MRequiresHTMLDialog.FileChooserDialog.Tytle"));
      Container con = getContentPane();
      con.setLayout(new GridBagLayout());
      int fill = GridBagConstraints.VERTICAL;
      int insets = 3;
      int ipad = 2;
      GBC.setDefaultFill(fill);
      GBC.setDefaultInsets(insets);
      GBC.setDefaultIpad(ipad, ipad);
      // Frame output is the default choice; rbFrame and rbSingle share one ButtonGroup so exactly
      // one stays selected.
      rbFrame = new JRadioButton(MStringsX.getString("MRequiresHTMLDialog.rbFrame.Label"), true);
      rbSingle = new JRadioButton(MStringsX.getString("MRequiresHTMLDialog.rbSingle.Label"), false);
      // The united-text checkbox belongs to no group and is consulted only when the frame option
      // is selected.
      cbUnitedText = new JCheckBox(MStringsX.getString("MRequiresHTMLDialog.cbUnitedText.Label"), false);
      ButtonGroup bg = new ButtonGroup();
      bg.add(rbFrame);
      bg.add(rbSingle);
      
      JPanel p = new JPanel();
      p.setLayout(new GridBagLayout());
      JPanel pFrame = new JPanel();
      pFrame.setBorder(BorderFactory.createEtchedBorder());
      pFrame.setLayout(new GridBagLayout());
      pFrame.add(new JLabel(MStringsX.getString("MRequiresHTMLDialog.lDocType.Label")), GBC.createGBC(0, 0));
      pFrame.add(rbFrame, GBC.createGBC(0, 1).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.HORIZONTAL));
      pFrame.add(cbUnitedText, GBC.createGBC(1, 1).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.HORIZONTAL));
      pFrame.add(rbSingle, GBC.createGBC(0, 2).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.HORIZONTAL));
      p.add(pFrame, GBC.createGBC(0, 0).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.HORIZONTAL));
      
      // Table contents are the default; the table button's state is passed straight through as the
      // last createHTML argument.
      this.rbContentTable = new JRadioButton(MStringsX.getString("MRequiresHTMLDialog.rbContentTable.Label"));
      this.rbContentTable.setSelected(true);
      this.rbContentList = new JRadioButton(MStringsX.getString("MRequiresHTMLDialog.rbContentList.Label"));
      ButtonGroup bgContent = new ButtonGroup();
      bgContent.add(this.rbContentTable);
      bgContent.add(this.rbContentList);
      JPanel pContent = new JPanel();
      pContent.setBorder(BorderFactory.createEtchedBorder());
      pContent.setLayout(new GridBagLayout());
      pContent.add(new JLabel(MStringsX.getString("MRequiresHTMLDialog.ContentPanel.Label")), GBC.createGBC(0, 0));
      pContent.add(this.rbContentTable, GBC.createGBC(0, 1).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.HORIZONTAL));
      pContent.add(this.rbContentList, GBC.createGBC(0, 2).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.HORIZONTAL));
      p.add(pContent, GBC.createGBC(0, 1).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.HORIZONTAL));
      

      JPanel pFile = new JPanel();
      pFile.setLayout(new GridBagLayout());
      pFile.setBorder(BorderFactory.createEtchedBorder());
      this.ffHTML = new MFileField();
      this.ffHTML.setDialogTytle(MStringsX.getString("choose"));
      this.ffHTML.setFileFilter(new HTMLFileFilter());
      // A file given to the constructor pre-fills the field; with null the field starts empty and
      // OK reports an error until a file is chosen.
      if (file != null) {
        this.ffHTML.setFile(file);
      }
      GBC.setDefaultFill(fill);
      GBC.setDefaultInsets(insets);
      GBC.setDefaultIpad(ipad, ipad);
      pFile.add(new JLabel(MStringsX.getString("MRequiresHTMLDialog.lFile.Label")), GBC.createGBC(0, 0));
      pFile.add(this.ffHTML, GBC.createGBC(0, 1).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.VERTICAL).setFill(GridBagConstraints.HORIZONTAL));
      p.add(pFile, GBC.createGBC(0, 2).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.VERTICAL).setFill(GridBagConstraints.HORIZONTAL));
      
      JPanel pButton = new JPanel();
      pButton.setLayout(new GridBagLayout());
      // OK runs createHTML through okAction, while the cancel button is an MCloseButton bound to
      // this dialog.
      this.bOk = new JButton(new okAction());
      this.bCancel = new MCloseButton(this);
      pButton.add(this.bOk, GBC.createGBC(0, 0).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.HORIZONTAL));
      pButton.add(this.bCancel, GBC.createGBC(1, 0).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.HORIZONTAL));
      p.add(pButton, GBC.createGBC(0, 3).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.HORIZONTAL));
      
      con.add(p, GBC.createGBC(0, 0).setWeight(100.0D, 0.0D).setFill(GridBagConstraints.HORIZONTAL));
    }
    finally
    {
      if (MLog.getLevel() >= 2) {
        MLog.d_stop("MRequiresHTMLDialog", "init");
      }
    }
  }
  
  private void createHTML()
  {
    if (MLog.getLevel() >= 2) {
      MLog.d_start("MRequiresHTMLDialog", "createHTML");
    }
    try
    {
      // The target is always re-read from the field, replacing whatever file the constructor
      // stored, so user edits in the field take effect.
      this.file = this.ffHTML.getFile();
      if (this.file != null)
      {
        MReqHTML h = new MReqHTML();
        // Mapping to the third and fourth arguments: single page gives (false, true), frame with
        // united text gives (false, false), and frame alone gives (true, false). Because rbFrame
        // starts selected and shares a group with rbSingle, one of the three branches always runs.
        if ((rbSingle.isSelected()) && (!rbFrame.isSelected()))
        {
          h.createHTML(data, file, false, true, rbContentTable.isSelected());
        }
        else if ((rbFrame.isSelected()) && (cbUnitedText.isSelected()))
        {
          h.createHTML(data, file, false, false, rbContentTable.isSelected());
        }
        else if ((rbFrame.isSelected()) && (!cbUnitedText.isSelected()))
        {
          h.createHTML(data, file, true, false, rbContentTable.isSelected());
        }
        // The dialog hides only after a successful write, and the message includes the written
        // path; the error paths below leave it open so the user can correct the input.
        MMessageX.showMessage(MStringsX.getString("createHTMComlited", new String[] {file.getPath() }));
        setVisible(false);
      }
      else
      {
        MLog.d_error("MRequiresHTMLDialog", "createHTML", "file is null");
        MMessageX.showError(MStringsX.getString("err.MRequiresHTMLDialog.createHTML.FillIsNull"));
      }
    }
    catch (M_FILE_IS_NULL e)
    {
      MLog.d_error("MRequiresHTMLDialog", "createHTML", e);
      MMessageX.showError(MStringsX.getString("err.MRequiresHTMLDialog.createHTML.FillIsNull"));
    }
    catch (MEReqRootIsNull e)
    {
      MLog.d_error("MRequiresHTMLDialog", "createHTML", e);
      MMessageX.showError(MStringsX.getString("err.MRequiresHTMLDialog.createHTML.error"));
      MMessageX.showError(e);
    }
    finally
    {
      if (MLog.getLevel() >= 2) {
        MLog.d_stop("MRequiresHTMLDialog", "createHTML");
      }
    }
  }
  
  private class okAction
    extends AbstractAction
  {
    private static final long serialVersionUID = 7810740912553540856L;
    
    public okAction()
    {
      if (MLog.getLevel() >= 2) {
        MLog.d_start("okAction", "okAction");
      }
      try
      {
        putValue(NAME, MStringsX.getString("create"));
        putValue(SHORT_DESCRIPTION, MStringsX.getString("createHTMLAction.Dsc"));
      }
      finally
      {
        if (MLog.getLevel() >= 2) {
          MLog.d_stop("okAction", "okAction");
        }
      }
    }
    
    /**
     * Delegates to createHTML, wrapped in the same start/stop trace logging as the rest of the
     * dialog.
     */
    public void actionPerformed(ActionEvent e)
    {
      if (MLog.getLevel() >= 2) {
        MLog.d_start("okAction", "actionPerformed");
      }
      try
      {
        createHTML();
      }
      finally
      {
        if (MLog.getLevel() >= 2) {
          MLog.d_stop("okAction", "actionPerformed");
        }
      }
    }
  }
  
  private MHTMLDocument createContent(String text)
  {
    if (MLog.getLevel() >= 2) {
      MLog.d_start("MRequiresHTMLDialog", "createContent");
    }
    try
    {
      MHTMLDocument doc = new MHTMLDocument();
      doc.addContent("text/html");
      doc.addContent("charset=UTF-8");
      doc.addHead("<link href=\"requires.css\" type=\"text/css\" rel=\"stylesheet\">");
      doc.setBody(text);
      return doc;
    }
    finally
    {
      if (MLog.getLevel() >= 2) {
        MLog.d_stop("MRequiresHTMLDialog", "createContent");
      }
    }
  }
}
