/*
 * Builds a Swing window for editing attribute types, with MReqAttributeTypePanel above a message
 * pane in a vertical split, a File menu (save, load, close) and an Edit menu whose undo and redo
 * come from MActionList. main must run first: it loads the properties file, then the strings file
 * named in it, then sets the icon path, message output and logging. Only after that does it
 * construct the frame, because the constructor and every action label read texts through
 * MStringsX. Save and load share the `file` field, so each file dialog reopens at the last file
 * chosen. A successful load replaces the panel data and resets MActionList.
 */
package m.req.attribute;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.xml.parsers.ParserConfigurationException;

import m.action.MActionList;
import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.fileFilter.ReqAttrFilter;
import m.icon.MIconUtils;
import m.log.MLog;
import m.log.MLogA;
import m.message.MMessageX;
import m.properties.MPropertiesX;
import m.strings.MStringsX;
import m.utils.GBC;

import org.xml.sax.SAXException;

public class MReqAttributeTypeFrameXML extends JFrame {

	private MReqAttributeTypePanel panel = null;
	
	/**
	 * Last file approved in the save or load dialog, null until the first approval; both actions
	 * read it to preset the chooser's directory and selection.
	 */
	private File file = null;
	
	public MReqAttributeTypeFrameXML() {
		// The title comes from MStringsX, so strings must already be loaded, as main ensures, or
		// the lookup has nothing to read from.
		super(MStringsX.getString("MReqAttributeTypeFrameXML.title"));				//$NON-NLS-1$
		setSize(500, 500);
		setLocation(300, 100);
		construct();
	}

	private void construct() {
		Container con = getContentPane();
		con.setLayout(new GridBagLayout());
		
		JMenuBar menuBar = new JMenuBar();
		
		JMenu menuFile = new JMenu(MStringsX.getString("File")); //$NON-NLS-1$
	    menuFile.add(new SaveAction());
	    menuFile.add(new LoadAction());
	    menuFile.addSeparator();
	    menuFile.add(new CloseAction());
		menuBar.add(menuFile);

	    JMenu menuEdit = new JMenu(MStringsX.getString("Menu.Edit"));
	    // The Edit menu's item listener fires when that menu is selected or deselected and calls
	    // the panel's compliteEditing (see MenuItemListener).
	    menuEdit.addItemListener(new MenuItemListener());
	    JMenuItem miUndo = new JMenuItem(MActionList.getUndoAction());
	    miUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
	    JMenuItem miRedo = new JMenuItem(MActionList.getRedoAction());
	    miRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK));
	    menuEdit.add(miUndo);
	    menuEdit.add(miRedo);
		menuBar.add(menuEdit);
		
		setJMenuBar(menuBar);

		panel = new MReqAttributeTypePanel(true);
		
		JSplitPane spm = new JSplitPane();
		spm.setOrientation(JSplitPane.VERTICAL_SPLIT);
		spm.setLeftComponent(panel);
		JPanel pm = new JPanel(); 
		spm.setRightComponent(pm);
		// setSize(500, 500) ran in the constructor before construct, so getHeight() is 500 here
		// and the divider starts at 380 pixels, leaving about 120 for the message pane; resize
		// weight 0.9 gives the top panel 90% of any later growth.
		spm.setDividerLocation(getHeight() - 120);
		spm.setResizeWeight(0.9);
		
		con.add(spm, GBC.createGBC(0, 0).setWeight(100d, 100d).setFill(GridBagConstraints.BOTH));

		// The bottom split component is handed to MMessageX here, which is after main has already
		// called createMessageSO.
		MMessageX.createMessageTA(pm);
	}
	
	public static void main(String[] args) {
		// Relative default name, resolved against the working directory; the first command-line
		// argument replaces it.
		String sPropFile = "MReqAttributeTypeFrameXML.properties";
		
		if(args.length > 0) {
			sPropFile = args[0];
		}
		
		loadProperties(sPropFile);
		
		loadStrings();
		
		// A missing or empty ImagesPath property falls back to a relative Windows-style folder.
		String imagesPath = MPropertiesX.getProperties().getProperty("ImagesPath");
		if(imagesPath == null || imagesPath.length() < 1) {
			imagesPath = ".\\Resources\\Images";
		}
		MIconUtils.setIconPath(imagesPath);
		
		MMessageX.createMessageSO();
		
		MLogA.createLog();
		// At level 0 the actions' d_start and d_stop tracing, which needs level 2 or more, stays
		// off.
		MLog.setLevel(0);
		
		MReqAttributeTypeFrameXML frame = new MReqAttributeTypeFrameXML();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		frame.setVisible(true);
	}

	/**
	 * Set by loadProperties and read by loadStrings for its error text, so loadProperties must run
	 * before loadStrings.
	 */
	private static File propFile = null;
	
	/**
	 * Either failure (file absent, or MPropertiesX still returning null properties after
	 * createProperiesFile) shows an error dialog and ends the process with status 0.
	 */
	protected static void loadProperties(String propFileName) {
		propFile = new File(propFileName);
		if(!propFile.exists()) {
			JOptionPane.showMessageDialog(null, "Properties file " + propFile.getAbsolutePath() + //$NON-NLS-1$ 
					" not found", "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			System.exit(0);
		}
		
		MPropertiesX.createProperiesFile(propFile);
		
		if(MPropertiesX.getProperties() == null) {
			JOptionPane.showMessageDialog(null, "Properties file not found " + propFile.getPath(), //$NON-NLS-1$
					"Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			System.exit(0);
		}
	}

	/**
	 * Загружает строки из строк-файла.
	 * Имя файла-строк берется из свойств по ключу "StringListFile".
	 * Должно быть загружено свойство.
	 */
	protected static void loadStrings() {
		// Each failure here (key missing or empty, file absent, M_PROPETIES_NOT_LOADED) shows an
		// error dialog and ends the process, so callers never continue without strings.
		String strPath = MPropertiesX.getProperties().getProperty("StringListFile"); //$NON-NLS-1$
		if(strPath == null || strPath.length() < 1) {
			JOptionPane.showMessageDialog(null, "String list file name not " + //$NON-NLS-1$
				"found in properties file " + propFile.getAbsolutePath(), //$NON-NLS-1$
				"Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			System.exit(0);
		}
		File fStr = new File(strPath);
		if(!fStr.exists()) {
			JOptionPane.showMessageDialog(null, "Strings list file " + //$NON-NLS-1$
				fStr.getAbsolutePath() + " not found", "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			System.exit(0);
		}
		try {
			MStringsX.createStringsP(fStr);
		} catch (M_PROPETIES_NOT_LOADED e) {
			JOptionPane.showMessageDialog(null, "Strings load error. Strings list file: " +  //$NON-NLS-1$
				fStr.getAbsolutePath(), "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			System.exit(0);
			e.printStackTrace();
		}
	}
	
	private class SaveAction extends AbstractAction {
		public SaveAction() {
			putValue(Action.NAME, MStringsX.getString("Save")); //$NON-NLS-1$
		}
		
		public void actionPerformed(ActionEvent event) {
			if(MLog.getLevel() >= 2) {
				MLog.d_start("SaveAction", "actionPerformed");
			}
			try {
				// With null or zero-length panel data, an error is logged and shown and the dialog
				// is never opened; the finally block still closes the trace.
				if(panel.getData() == null || panel.getData().length == 0) {
					String s = MStringsX.getString("MReqAttributeTypeFrameXML.SaveError.NoData"); //$NON-NLS-1$
					MLog.d_error("SaveAction", "actionPerformed", s); //$NON-NLS-1$
					MMessageX.showError(s);
					return;
				}
				JFileChooser fileChooser = new JFileChooser();
				// Reopens at the previously chosen file, or at the working directory on first use.
				if(file != null) {
					fileChooser.setCurrentDirectory(file.getParentFile());
					fileChooser.setSelectedFile(file);
				} else {
					fileChooser.setCurrentDirectory(new File("."));
				}
				fileChooser.setFileFilter(new ReqAttrFilter());
				
				if(fileChooser.showDialog(null, MStringsX.getString("Save")) == JFileChooser.APPROVE_OPTION) { //$NON-NLS-1$
					file = fileChooser.getSelectedFile();
					// A new name typed in the chooser is created as an empty file before writing;
					// an IOException from this is caught below like one from saving.
					if(!file.exists()) {
						file.createNewFile();
					}
					// A fresh helper per save, with the file set first and the data second before
					// save; save failures arrive as MEReqAttributeTypeArraySave.
					MReqAttributeTypeArrayXML xml = new MReqAttributeTypeArrayXML();
					xml.setFile(file);
					xml.setData(panel.getData());
					xml.save();
					MMessageX.showMessage(MStringsX.getString("MReqAttributeTypeFrameXML.Save.Ok")); //$NON-NLS-1$
				}
			} catch (IOException e) {
				MLog.d_error("SaveAction", "actionPerformed", e); //$NON-NLS-1$
				MMessageX.showError(MStringsX.getString("MReqAttributeTypeFrameXML.Save.Error")); //$NON-NLS-1$
				MMessageX.showError(e);
			} catch (MEReqAttributeTypeArraySave e) {
				MLog.d_error("SaveAction", "actionPerformed", e); //$NON-NLS-1$
				MMessageX.showError(MStringsX.getString("MReqAttributeTypeFrameXML.Save.Error")); //$NON-NLS-1$
				MMessageX.showError(e);
			} finally {
				if(MLog.getLevel() >= 2) {
					MLog.d_stop("SaveAction", "actionPerformed");
				}
			}
		}
	}
	
	private class LoadAction extends AbstractAction {
		public LoadAction() {
			putValue(Action.NAME, MStringsX.getString("MReqAttributeTypeFrameXML.LoadAction.Name")); //$NON-NLS-1$
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqAttributeTypeFrameXML.LoadAction.Dsc")); //$NON-NLS-1$
		}
		
		public void actionPerformed(ActionEvent event) {
			if(MLog.getLevel() >= 2) {
				MLog.d_start("LoadAction", "actionPerformed");
			}
			try {
				JFileChooser fileChooser = new JFileChooser();
				if(file != null) {
					fileChooser.setCurrentDirectory(file.getParentFile());
					fileChooser.setSelectedFile(file);
				} else {
					fileChooser.setCurrentDirectory(new File("."));
				}
				fileChooser.setFileFilter(new ReqAttrFilter());
				
				if(fileChooser.showDialog(null, MStringsX.getString("open")) == JFileChooser.APPROVE_OPTION) { //$NON-NLS-1$
					// Assigned before the existence check, so a typed name that does not exist is
					// still remembered for the next dialog.
					file = fileChooser.getSelectedFile();
					if(!file.exists()) {
						String s = MStringsX.getString("err.FileNotExists", new String[]{file.getName()}); //$NON-NLS-1$
						MLog.d_error("LoadAction", "actionPerformed", s); //$NON-NLS-1$
						MMessageX.showError(s);
						return;
					}
					// parseFile, load and getData must run in this order; if any step throws, the
					// panel keeps its old data and MActionList is not reset.
					MReqAttributeTypeArrayXML xml = new MReqAttributeTypeArrayXML();
					xml.parseFile(file);
					xml.load();
					panel.setData(xml.getData());
					// Reset only after the new data is in the panel.
					MActionList.reset();
					MMessageX.showMessage(MStringsX.getString("MReqAttributeTypeFrameXML.Load.Ok")); //$NON-NLS-1$
				}
			} catch (ParserConfigurationException e) {
				MLog.d_error("LoadAction", "actionPerformed", e); //$NON-NLS-1$
				MMessageX.showError(MStringsX.getString("MReqAttributeTypeFrameXML.Load.Error")); //$NON-NLS-1$
				MMessageX.showError(e);
			} catch (SAXException e) {
				MLog.d_error("LoadAction", "actionPerformed", e); //$NON-NLS-1$
				MMessageX.showError(MStringsX.getString("MReqAttributeTypeFrameXML.Load.Error")); //$NON-NLS-1$
				MMessageX.showError(e);
			} catch (IOException e) {
				MLog.d_error("LoadAction", "actionPerformed", e); //$NON-NLS-1$
				MMessageX.showError(MStringsX.getString("MReqAttributeTypeFrameXML.Load.Error")); //$NON-NLS-1$
				MMessageX.showError(e);
			} catch (MEReqAttributeTypeArrayLoad e) {
				MLog.d_error("LoadAction", "actionPerformed", e); //$NON-NLS-1$
				MMessageX.showError(MStringsX.getString("MReqAttributeTypeFrameXML.Load.Error")); //$NON-NLS-1$
				MMessageX.showError(e);
			} finally {
				if(MLog.getLevel() >= 2) {
					MLog.d_stop("LoadAction", "actionPerformed");
				}
			}
		}
	}
	
	/**
	 * Hides then disposes this frame.
	 */
	private void close() {
		setVisible(false);
		dispose();
	}
	
	private class CloseAction extends AbstractAction {
		public CloseAction() {
			putValue(Action.NAME, MStringsX.getString("CloseAction.Name")); //$NON-NLS-1$
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("CloseAction.Dsc")); //$NON-NLS-1$
		}
		
		public void actionPerformed(ActionEvent event) {
			close();
		}
	}
	
	private class PrintQueueAction extends AbstractAction {
		public PrintQueueAction() {
			putValue(Action.NAME, "Print queue"); //$NON-NLS-1$
		}
		
		public void actionPerformed(ActionEvent event) {
			MActionList.print();
		}
	}
	
	private class MenuItemListener implements ItemListener {
		
		/**
		 * Runs for every item state change of the Edit menu; the null check covers events before
		 * construct has created the panel.
		 */
		public void itemStateChanged(ItemEvent event) {
			if(panel != null) {
				panel.compliteEditing();
			}
		}
	}
}
