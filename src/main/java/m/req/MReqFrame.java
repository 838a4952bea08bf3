/*
 * Builds the main application window: the requirements panel sits above a message area in a
 * vertical split, and a menu bar connects project, editing, settings and help actions. Project
 * actions mostly delegate to the panel. A new project is either an empty model, after the counters
 * of the four SQ classes are set to 0, or a model built from a type array file the user picks. One
 * HTML dialog is cached and dropped whenever a new project or a load replaces the model, so it is
 * rebuilt for the current model. The look-and-feel menu lists every installed look and feel.
 */
package m.req;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.xml.parsers.ParserConfigurationException;

import m.action.MActionList;
import m.fileFilter.ReqTypeFilter;
import m.log.MLog;
import m.message.MMessageX;
import m.properties.MPropertiesX;
import m.req.attribute.MReqAttributeTypeListValueSQ;
import m.req.attribute.MReqAttributeTypeSQ;
import m.req.type.MReqTypeArray;
import m.req.type.MReqTypeArrayXML;
import m.req.type.MReqTypeSQ;
import m.strings.MStringsX;
import m.utils.GBC;

import org.xml.sax.SAXException;

public class MReqFrame extends JFrame {
  	
	/**
	 * Owns the current model and supplies the requirement editing actions used in the Requirement
	 * menu.
	 */
	protected MReqPanel panel=null;
	protected JPanel pMessage=null;
	
 //---------------------------------------------------------------------------
 //                        constructor
 //---------------------------------------------------------------------------
  public MReqFrame(MReqModel x_model) {
  	super();
	  Toolkit kit = Toolkit.getDefaultToolkit();
 	Dimension d = kit.getScreenSize();
	// The window takes the full screen width and a fixed height of 700 pixels.
	setSize(d.width,700);
 	panel = new MReqPanel(x_model);
	  pMessage = new JPanel();
	  
	  JSplitPane sp = new JSplitPane();
	  sp.setLeftComponent(panel);
	  sp.setRightComponent(pMessage);
	  sp.setOrientation(JSplitPane.VERTICAL_SPLIT);
	  // The divider starts at 85% of the height, and the resize weight gives the top panel 85% of
	  // any extra space when the window is resized.
	  sp.setDividerLocation(0.85);
	  sp.setResizeWeight(0.85);	  
	  Container con = getContentPane();
	  con.setLayout(new GridBagLayout());
	  con.add(sp, GBC.createGBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100, 100));

	  // The bottom panel has to exist before MMessageX is given it to build its message area.
	  MMessageX.createMessageTA(pMessage);
	  
	  // The menu is built after panel because the Requirement menu takes its actions from the
	  // panel.
	  createMenu();
	
  	// Closing this window ends the whole application.
  	setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
 	
  } // end constructor
 //---------------------------------------------------------------------------
 //                        createMenu
 //---------------------------------------------------------------------------
 protected void createMenu() {
 	JMenuBar mb = new JMenuBar();
 	JMenu mFile = new JMenu(MStringsX.getString("MRequiresFrame.menu.Project"));
	mFile.add(new NewProjectAction());
	mFile.addSeparator();
	JMenuItem miLoad = new JMenuItem(new LoadAction());
 	mFile.add(miLoad);
 	mFile.addSeparator();
 	JMenuItem miSave = new JMenuItem(new SaveAction());
	// Ctrl+S saves, and below Ctrl+Z and Ctrl+Y undo and redo.
	miSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
	        KeyEvent.VK_S, InputEvent.CTRL_MASK));
 	mFile.add(miSave);
	JMenuItem miSaveAs = new JMenuItem(new SaveAsAction());
	mFile.add(miSaveAs);
	mFile.addSeparator();
	JMenuItem miCreateHTML = new JMenuItem(new CreateHTMLAction());
	mFile.add(miCreateHTML);
	JMenu mEdit = new JMenu(MStringsX.getString("Edit.menu"));
	// Undo and redo come from the shared MActionList, which NewProjectAction resets when a project
	// is replaced.
	JMenuItem miUndo = new JMenuItem(MActionList.getUndoAction());
	miUndo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
	        KeyEvent.VK_Z, InputEvent.CTRL_MASK));
	JMenuItem miRedo = new JMenuItem(MActionList.getRedoAction());
	miRedo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
	        KeyEvent.VK_Y, InputEvent.CTRL_MASK));
	mEdit.add(miUndo);
	mEdit.add(miRedo);
	
	
 	JMenu mReq = new JMenu(MStringsX.getString("MRequiresFrame.menu.Req"));
	// The Requirement menu items are built from the actions the panel supplies, in groups for
	// adding, moving and removing.
	mReq.add(panel.getAddChildAction());
	mReq.add(panel.getAddSiblingAction());
	mReq.add(panel.getInsertBeforAction());
	mReq.add(panel.getInsertAfterAction());
	mReq.addSeparator();
	mReq.add(panel.getMoveUpAction());
	mReq.add(panel.getMoveDownAction());
	mReq.addSeparator();
	mReq.add(panel.getRemoveReqAction());
	// ----------------------
 	JMenu mSettings = new JMenu(MStringsX.getString("MRequiresFrame.menu.Settings"));
 	JMenuItem miEditTypeArray = new JMenuItem(new EditTypeArray());
	mSettings.add(miEditTypeArray);
 	createStyleMenu(mSettings);
 	
	// Help menu
 	JMenu mHelp = new JMenu(MStringsX.getString("menuHelp"));
 	mHelp.add(new UserGuideShowAction());
 	mHelp.addSeparator();
 	mHelp.add(new AboutAction());

 	// The menu bar order is Project, Requirement, Edit, Settings, Help, which differs from the
 	// order the menus are created in.
 	mb.add(mFile);
 	mb.add(mReq);
 	mb.add(mEdit);
 	mb.add(mSettings);
 	mb.add(mHelp);
 	setJMenuBar(mb);
 } // end createMenu
 //---------------------------------------------------------------------------
 //                        createStyleMenu
 //---------------------------------------------------------------------------
  private void createStyleMenu(JMenu mb) {
  		JMenu menuStyle = new JMenu(MStringsX.getString("Menu.Style.Name"));
  	  
  	  
  		// One item is added for each installed look and feel, labelled with its display name and
  		// bound to its class name.
  		UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
    
 		for (int i =0; i<infos.length; i++) {
 			String name = infos[i].getName();
 			String className = infos[i].getClassName();
 			createStyleMenuItem(name, className, menuStyle);
 		}
 		mb.add(menuStyle);
  } // createStyleMenu
  private void createStyleMenuItem(String styleName, String className, JMenu menu) {
  		JMenuItem mi = new JMenuItem(new StyleSetAction(styleName, className));
  		menu.add(mi);
   } // createStyleMenuItem
   /**
    * Sets the look and feel by class name, then refreshes this frame's component tree so the
    * existing widgets take the new style at once.
    */
   private void setStile(String className) {
   		try {
	    	UIManager.setLookAndFeel(className);
			SwingUtilities.updateComponentTreeUI(MReqFrame.this);
  		} catch (ClassNotFoundException e) { 
  			MLog.d_error("MReqFrame","setStile",e);
			MMessageX.showError(MStringsX.getString("setUIStile.Error"));
			MMessageX.showError(e);
		} catch (InstantiationException e) {
  			MLog.d_error("MReqFrame","setStile",e);
			MMessageX.showError(MStringsX.getString("setUIStile.Error"));
			MMessageX.showError(e);
		} catch (IllegalAccessException e) {
  			MLog.d_error("MReqFrame","setStile",e);
			MMessageX.showError(MStringsX.getString("setUIStile.Error"));
			MMessageX.showError(e);
		} catch (UnsupportedLookAndFeelException e) {
  			MLog.d_error("MReqFrame","setStile",e);
			MMessageX.showError(MStringsX.getString("setUIStile.Error"));
			MMessageX.showError(e);
		}
  } // setStile
 //---------------------------------------------------------------------------
 //                        setFile
 //---------------------------------------------------------------------------
  public void setFile(File file) {
   panel.setFile(file);
  } // end setFile

  // =============================================================
  //                      NewProjectAction
  // =============================================================
  protected class NewProjectAction extends AbstractAction {
	  public NewProjectAction() {
	   	super();
		putValue(Action.NAME, MStringsX.getString("NewProjectAction.name"));
		putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("NewProjectAction.dsc"));
	  } // constructor
	  public void actionPerformed(ActionEvent event) {

		// model is left null only on the error paths, and those return before setModel is reached.
		MReqModel model=null;

	  	// создать выборщик файлов
		JFileChooser fcNew = new JFileChooser();

		// установить на него фильтр
		// и директорию
		fcNew.setFileFilter(new ReqTypeFilter());
		
		// The chooser starts in the DefaultResourcesPath property folder, or in the working
		// directory when that property is missing or empty.
		String srp = MPropertiesX.getProperties().getProperty("DefaultResourcesPath");
		// установить директорию, откуда стартовать
		if ((srp==null) || (srp.length()<1))
			srp = ".";
		fcNew.setCurrentDirectory(new File(srp));

		// текст на кнопке
		fcNew.setApproveButtonText(MStringsX.getString("choose"));

		// текст попапа
		fcNew.setDialogTitle(MStringsX.getString("MReqStartDialog.SelectTypeArray"));

		// раскрыть при показе
		if (fcNew.showDialog(null, null) == JFileChooser.APPROVE_OPTION) {
			File f = fcNew.getSelectedFile();
			
			// With no file after approval, the current values of the four SQ classes are set to 0
			// and an empty model is created.
			if (f==null) {	
				MReqAttributeTypeSQ.setCurrent(0);
				MReqAttributeTypeListValueSQ.setCurrent(0);
				MReqTypeSQ.setCurrent(0);
				MReqSQ.setCurrent(0);
				model = MReqModel.createEmptyModel();
			} else {
				// Otherwise the chosen file is loaded as a type array and the model is built from
				// it; the SQ counters are not reset on this path.
				MReqTypeArrayXML ar = MReqTypeArrayXML.createEmptyArray();
				try {
					ar.load(f);
					model = MReqModel.createModel(ar);
				} catch (ParserConfigurationException e) {MLog.d_error("NewProjectAction","actionPerformed",e); MMessageX.showError(MStringsX.getString("MReqTypeFrame.LoadAction.Error")); MMessageX.showError(e); return;}
				  catch (SAXException e) {MLog.d_error("NewProjectAction","actionPerformed",e); MMessageX.showError(MStringsX.getString("MReqTypeFrame.LoadAction.Error")); MMessageX.showError(e); return;}
				  catch (IOException e) {MLog.d_error("NewProjectAction","actionPerformed",e); MMessageX.showError(MStringsX.getString("MReqTypeFrame.LoadAction.Error")); MMessageX.showError(e); return;}
			}
			
			
			
			// The new model is installed and the panel's file is cleared. The cached HTML dialog
			// is dropped so it is rebuilt for the new model, and MActionList is reset. On any load
			// error the method returned earlier, so none of this happens.
			panel.setModel(model);
			panel.setFile(null);
			dialogHTML = null;
			MActionList.reset();
		} // if
		
		
	  } // actionPerformed
  } // class NewProjectAction
// ==============================================================
//                   SaveAction
// ==============================================================
	protected class SaveAction extends AbstractAction {
		public SaveAction() {
	     	super();
			putValue(Action.NAME, MStringsX.getString("Save"));
	  	} // constructor
	  	public void actionPerformed(ActionEvent e) {
			// Save and Save As delegate fully to the panel.
			panel.saveModel();
		} // end ActionPerformed
	} // end class SaveAction
	// ==============================================================
	//                   SaveAsAction
	// ==============================================================
	protected class SaveAsAction extends AbstractAction {
		public SaveAsAction() {
	     	super();
			putValue(Action.NAME, MStringsX.getString("saveFileAs"));
	  	} // constructor
	  	public void actionPerformed(ActionEvent e) {
			panel.saveModelAs();
		} // end ActionPerformed
	} // end class SaveAsAction
	// ==============================================================
	//                   LoadAction
	// ==============================================================
	protected class LoadAction extends AbstractAction {
		public LoadAction() {
	     	super();
			putValue(Action.NAME, MStringsX.getString("open"));
	  	} // constructor
	  	public void actionPerformed(ActionEvent e) {
			panel.loadModel();
			// The cached HTML dialog is dropped whatever loadModel did, so the next HTML export
			// builds a dialog for the panel's current model.
			dialogHTML = null;
		} // end ActionPerformed
	} // end class LoadAction
	
	
	

	private File fHTML = null;
	private m.req.MRequiresHTMLDialog dialogHTML = null;
	/**
	 * Builds the HTML dialog only on first use, for the model the panel holds then, and reuses it
	 * until a new project or a load sets dialogHTML back to null.
	 */
	private void createHTML() {
		if (dialogHTML == null) {
			dialogHTML = new MRequiresHTMLDialog(panel.getModel(), fHTML,this);
		
		}
		dialogHTML.setVisible(true);
		
	}
	// ===========================================================
	//                   CreateHTMLAction
	// ===========================================================
	protected class CreateHTMLAction extends AbstractAction {
	  public CreateHTMLAction() {
	 	super();
		putValue(Action.NAME, MStringsX.getString("createHTMLAction.Name"));
		putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("createHTMLAction.Dsc"));
	  } // end constructor
	  public void actionPerformed(ActionEvent e) {
	  	createHTML();
	  } // end actionPerformed
	} // end class CreateHTMLAction

// ============================================================
//                    EditTypeArray
// ============================================================
  	protected class EditTypeArray extends AbstractAction {
  	  public EditTypeArray() {
	 	super();
		putValue(Action.NAME, MStringsX.getString("ReqTypesAndAttributes.Menu.Name"));
		putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("ReqTypesAndAttributes.Menu.Dsc"));
  	  } // end constructor
  	  public void actionPerformed(ActionEvent e) {
  	  	// save selected
   	  	int index =  panel.getModel().getCurrentRowIndex();
  		  	MReqTypeArray rta =  panel.getModel().getTypeArray();
  	  	MReqTypeDialog rtd = new MReqTypeDialog(rta);
  	  	rtd.setVisible(true);
  	  	panel.getModel().setTypeArray(rta);
  		  	panel.getAttrPanel().fillTypeBox();
  	  	// restore selected
  	  	if (index>=0) {
			panel.getModel().setSelected(index);
  	  	}
  	  }  // end actionPerformed
  	} // end class EditTypeArray


	private class StyleSetAction extends AbstractAction {
		private String styleName=null;
		private String className=null;
		
		/**
		 * Each instance carries one look and feel; the display name is used as both label and
		 * tooltip.
		 */
		public StyleSetAction(String i_styleName, String i_className) {
			super();
			styleName = i_styleName;
			className = i_className;
			putValue(Action.NAME, styleName);
			putValue(Action.SHORT_DESCRIPTION, styleName);
	 	} // constructor
	 	public void actionPerformed(ActionEvent event) {
			setStile(className);
	 	} // actionPerformed
	} // end class StyleSetAction
// ==============================================================
//                    UserGuideShowAction 
// ==============================================================
  private class UserGuideShowAction extends AbstractAction {
  public UserGuideShowAction() {
  	super();
    // Start and stop tracing happen only at log level 2 or above. The finally block logs the stop
    // even if an exception is thrown.
    if (MLog.getLevel()>=2)
  		MLog.d_start("UserGuideShowAction","UserGuideShowAction");
  	  try {
		putValue(Action.NAME, MStringsX.getString("UserGuideShowAction.name"));
		putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("UserGuideShowAction.dsc"));
  	  } finally {
  	   if (MLog.getLevel()>=2)
  	  	 MLog.d_stop("UserGuideShowAction","UserGuideShowAction");
  	  } // end finaly
	  } // constructor
  public void actionPerformed(ActionEvent event) {
    if (MLog.getLevel()>=2)
  	  MLog.d_start("UserGuideShowAction","actionPerformed");
    try {
    	// The guide path comes from the HelpFile property; a missing file is reported with a
    	// message rather than an exception.
    	String ugf = MPropertiesX.getProperties().getProperty("HelpFile");
		File f = new File(ugf);
		if (f.exists()) {
			// open the help file with the associated application
			String s = "cmd /c start \"am.Require help\" \""+ new File(ugf).getAbsolutePath()+"\"";
			java.lang.Runtime.getRuntime().exec(s);
		} else {
   		    MLog.d_error("UserGuideShowAction", "actionPerformed", MStringsX.getString("err.UserGuideShowAction.fileIsAbsent")); 
		    MMessageX.showError(MStringsX.getString("err.UserGuideShowAction.fileIsAbsent"));
		}
	} catch (IOException e) {
   		    MLog.d_error("UserGuideShowAction", "actionPerformed", e); 
		    MMessageX.showError(MStringsX.getString("err.UserGuideShowAction.Error"));
		    MMessageX.showError(e);
	} finally {
   	  if (MLog.getLevel()>=2)
  	  	MLog.d_stop("UserGuideShowAction","actionPerformed");
	} // end finaly
  } // end actionPerformed
} // end UserGuideShowAction
// ==============================================================
//                    AboutAction 
// ==============================================================
private class AboutAction extends AbstractAction {
  public AboutAction() {
  	super();
  	if (MLog.getLevel()>=2)
  		MLog.d_start("MReqiuresFrame","AboutAction");
  	try {
		putValue(Action.NAME, MStringsX.getString("AboutAction.name"));
		putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("AboutAction.dsc"));
	} finally {
	   if (MLog.getLevel()>=2)
  	  		MLog.d_stop("MReqiuresFrame","AboutAction");
	} // end finaly
  } // end constructor
  public void actionPerformed(ActionEvent event) {
   if (MLog.getLevel()>=2)
  	  MLog.d_start("AboutAction","actionPerformed");
  	try {
		// Each click creates and shows a new About window.
		MReqAbout a = new MReqAbout();
		a.setVisible(true);    
	} finally {
   	   if (MLog.getLevel()>=2)
  	  	 MLog.d_stop("AboutAction","actionPerformed");
	 } // end finaly
   } // end actionPerformed
}
} // end class MReqFrame
