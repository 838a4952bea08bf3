/*
 * Standalone editor window for requirement types stored as XML, plus the main method that starts
 * it. main reads a properties file, sets the icon path, loads the string table, sets up message
 * output and logging, and then shows a start dialog. The dialog's result either ends the program,
 * creates a new array (optionally seeded with attribute types from a file) or loads an existing
 * file. The File menu's load and save actions share the file field, so each chooser opens at the
 * last file used. The Edit menu holds undo and redo actions, and its item listener commits any
 * pending cell edit. Load and save failures are logged and shown to the user, not rethrown.
 */
package m.req.type;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import m.action.MActionList;
import m.exceptions.MEFileIsNull;
import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.fileFilter.ReqTypeFilter;
import m.icon.MIconUtils;
import m.log.MLog;
import m.log.MLogA;
import m.message.MMessageX;
import m.properties.MPropertiesX;
import m.req.attribute.MEReqAttributeTypeArrayLoad;
import m.req.attribute.MReqAttributeTypeArrayXML;
import m.strings.MStringsX;
import m.utils.MRectangleUtil;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class MReqTypeFrameXML extends MReqTypeFrame {

	/**
	 * Last file loaded or chosen for saving; null until one is picked, and used to preselect the
	 * file and folder in both choosers.
	 */
	protected File file = null;
	
	
	public MReqTypeFrameXML(MReqTypeArrayXML array) {
		super(array);
		this.setTitle(MStringsX.getString("MReqTypeFrame.Tytle"));
		// Window is 750 by 750 and centred by MRectangleUtil.
		this.setBounds(MRectangleUtil.centreForm(750, 750));
		
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu(MStringsX.getString("File"));
		fileMenu.add(new LoadAction());
		fileMenu.add(new SaveAction());
		
		menuBar.add(fileMenu);
		
		JMenu menuEdit = new JMenu(MStringsX.getString("Menu.Edit")); 
		menuEdit.addItemListener(new MenuItemListener()); // Эта строчка нужна чтобы при переключении на вкладку меню Правка
		// редактируемое значение сохранялось
		menuEdit.add(MActionList.getUndoAction()); 
		menuEdit.add(MActionList.getRedoAction());
		menuBar.add(menuEdit);
		
		
		// Built from a test action and two actions that print diagnostic counts to standard
		// output.
		JMenu testMenu = new JMenu("Test");
		testMenu.add(new TestAction());
		testMenu.addSeparator();
		testMenu.add(new printAllAttrCount());
		testMenu.add(new printCurrAttrModelCount());
		
		this.setJMenuBar(menuBar);

		
	}
	
	
	/**
	 * The file is remembered even when loading it fails. Parser and I/O errors are logged and then
	 * shown as two messages, the localized load error text and the exception itself, and the
	 * method returns normally.
	 */
	public void load(File file) {
		
		if (MLog.getLevel() >= 2) {
			MLog.d_start("MReqTypeFrameXML", "load");
		}
		
		try {
			this.file = file;
						
			((MReqTypeArrayXML) array).load(file);
						
		} catch (ParserConfigurationException e) {
			MLog.d_error("MReqTypeFrameXML", "load", e);
			MMessageX.showError(MStringsX.getString("MReqTypeFrame.LoadAction.Error"));
			MMessageX.showError(e);
		} catch (SAXException e) {
			MLog.d_error("MReqTypeFrameXML", "load", e);
			MMessageX.showError(MStringsX.getString("MReqTypeFrame.LoadAction.Error"));
			MMessageX.showError(e);
		} catch (IOException e) {
			MLog.d_error("MReqTypeFrameXML", "load", e);
			MMessageX.showError(MStringsX.getString("MReqTypeFrame.LoadAction.Error"));
			MMessageX.showError(e);
		} finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop("MReqTypeFrameXML", "load");
			}
		}
		
	}
	
	
	/**
	 * Prints two values side by side: the row count of the array's all-attributes table model and
	 * the data length held by the panel's all-attributes panel.
	 */
	private class printAllAttrCount extends AbstractAction {
		public printAllAttrCount() {
			this.putValue(AbstractAction.NAME, "Print All Attr Count");
		}
		public void actionPerformed(ActionEvent arg0) {
			System.out.println("array.getAllAttrTableModel().getRowCount()=" + array.getAllAttrTableModel().getRowCount());
			System.out.println("panel.getAllAtrrPanel().getData().length=" + panel.getAllAtrrPanel().getData().length);
		}
	}
	
	
	/**
	 * Prints the row count of the table model behind the current type's attribute table.
	 */
	private class printCurrAttrModelCount extends AbstractAction {
		public printCurrAttrModelCount() {
			this.putValue(AbstractAction.NAME, "Количество типов атрибутов у типа требования");
		}
		public void actionPerformed(ActionEvent arg0) {
			System.out.println("Количество типов атрибутов у типа требования=" + panel.tAttrTypesCurrent.getModel().getRowCount());
		}
	}
	
    
	/**
	 * The order of steps matters: properties must be loaded before the image path and the string
	 * list are read from them, and strings must be loaded before any localized text, such as the
	 * start dialog's, is needed.
	 */
	public static void main(String[] args) {
		String sPropFile = "MReqTypeFrameXML.properties";
		if (args.length > 0) {
			// "/?" or "/help" (the latter in any letter case) prints usage text and exits with
			// status 0.
			if (args[0].equals("/?") || args[0].toLowerCase().equals("/help")) {
				System.out.println("Программа для настройки типов требований.");
				System.out.println("Можно передать путь к файлу настроек первым параметром.");
				System.out.println("Если вызывать без параметров, то настройки будут загружены из файла " + sPropFile);
				System.exit(0);
			}
		}
		
		// Any other first argument is taken as the path of the properties file.
		if (args.length > 0) sPropFile = args[0];
		loadProperties(sPropFile);
		
		String imagesPath = MPropertiesX.getProperties().getProperty("ImagesPath");
		// A missing or empty ImagesPath property falls back to a relative Resources\Images folder.
		if (imagesPath == null || imagesPath.length() < 1) imagesPath = ".\\Resources\\Images";
		System.out.println(imagesPath);
		MIconUtils.setIconPath(imagesPath);
		
		loadStrings();
		
		MMessageX.createMessageSO();
		
		MLogA.createLog();
		// Level 0 turns off all the level-gated start, stop and parameter tracing.
		MLog.setLevel(0);
		
		
		MReqTypeStartDialog startDialog = new MReqTypeStartDialog();
		startDialog.setVisible(true);
		
		if (startDialog.getResult() == MReqTypeStartDialog.Result.cancel) {
			System.exit(0);
		}			

		MReqTypeFrameXML frame = null;

		// If the dialog gives an existing attribute file, a new array is seeded with its attribute
		// types; otherwise an empty array is created. Every caught failure, including
		// NullPointerException, shows a warning and falls back to an empty array, so the frame is
		// still built.
		if (startDialog.getResult() == MReqTypeStartDialog.Result.create) {
			MReqTypeArrayXML array = null;
			try {
				
				if (startDialog.getAttrArrayFile() != null && startDialog.getAttrArrayFile().exists()) {
					array = new MReqTypeArrayXML();
					array.loadAttrTypes(startDialog.getAttrArrayFile());
				} else {
					array = MReqTypeArrayXML.createEmptyArray();
				}
			} catch (MEReqAttributeTypeArrayLoad e) {
				MMessageX.showWarning(MStringsX.getString("m.table.MEReqAttributeTypeArrayLoad"));
				MLog.d_error("MReqTypeFrameXML", "main", e);
				array = MReqTypeArrayXML.createEmptyArray();
			} catch (ParserConfigurationException e) {
				MMessageX.showWarning(MStringsX.getString("m.table.MEReqAttributeTypeArrayLoad"));
				MLog.d_error("MReqTypeFrameXML", "main", e);
				array = MReqTypeArrayXML.createEmptyArray();
			} catch (SAXException e) {
				MMessageX.showWarning(MStringsX.getString("m.table.MEReqAttributeTypeArrayLoad"));
				MLog.d_error("MReqTypeFrameXML", "main", e);
				array = MReqTypeArrayXML.createEmptyArray();
			} catch (IOException e) {
				MMessageX.showWarning(MStringsX.getString("m.table.MEReqAttributeTypeArrayLoad"));
				MLog.d_error("MReqTypeFrameXML", "main", e);
				array = MReqTypeArrayXML.createEmptyArray();
			} catch (NullPointerException e) {
				MMessageX.showWarning(MStringsX.getString("m.table.MEReqAttributeTypeArrayLoad"));
				MLog.d_error("MReqTypeFrameXML", "main", e);
				array = MReqTypeArrayXML.createEmptyArray();
			}

			frame = new MReqTypeFrameXML(array);
		}

		// The frame starts with an empty array and then loads the selected file, and load reports
		// any error itself.
		if (startDialog.getResult() == MReqTypeStartDialog.Result.load) {
			frame = new MReqTypeFrameXML(new MReqTypeArrayXML());
			frame.load(startDialog.getSelectedFile());
		}
				
		
		// Closing this window ends the whole program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}


	/**
	 * Kept static so that loadStrings can report the properties file's absolute path in its error
	 * message.
	 */
	private static File propFile = null;
	
	/**
	 * Exits with status 0 if the file does not exist, or if MPropertiesX has no properties after
	 * being given the file.
	 */
	protected static void loadProperties(String propFileName) {
		propFile = new File(propFileName);

		if (!propFile.exists()) {
			JOptionPane.showMessageDialog(null, "Properties file " + (propFile.getAbsolutePath()) + " not found", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		MPropertiesX.createProperiesFile(propFile);
		
		if (MPropertiesX.getProperties() == null) {
			JOptionPane.showMessageDialog(null, "Properties file not found " + propFile.getPath(), "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		
	}

	
	protected static void loadStrings() {
		// The StringListFile property is required. A missing or empty value, a file that does not
		// exist, or a load failure each shows an error dialog and exits.
		String strPath = MPropertiesX.getProperties().getProperty("StringListFile");
		if (strPath == null || strPath.length() < 1) {
			JOptionPane.showMessageDialog(null, "String list file name not found in properties file " + (propFile.getAbsolutePath()), "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);			
		}
		
		File stringsFile = new File(strPath);
		if (!stringsFile.exists()) {
			JOptionPane.showMessageDialog(null, "Strings list file " + (stringsFile.getAbsolutePath()) + " not found", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		
		try {
			MStringsX.createStringsP(stringsFile);
		} catch (M_PROPETIES_NOT_LOADED e) {
			JOptionPane.showMessageDialog(null, "Strings load error. Strings list file: " + (stringsFile.getAbsolutePath()), "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Загрузить шаблоны аттрибутов из файла
	 * @param file файл с шаблонами аттрибутов
	 */
	private void loadAttrTypes(File file) throws ParserConfigurationException, SAXException, IOException, MEReqAttributeTypeArrayLoad {
		
		if (MLog.getLevel() >= 2) {
			MLog.d_start("MReqTypeFrameXML", "loadAttrTypes");
		}
		
		try {
			// Parses the XML file and then loads attribute types from it; a success message is
			// shown only if both steps finish. Exceptions pass to the caller, and the finally
			// block only ends the trace.
			MReqAttributeTypeArrayXML attrArray = new MReqAttributeTypeArrayXML();
			
			attrArray.parseFile(file);
			attrArray.load();
			MMessageX.showMessage(MStringsX.getString("MReqAttributeTypeFrameXML.Load.Ok"));
		} finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop("MReqTypeFrameXML", "loadAttrTypes");
			}
		}
		
	}

	
	
	/**
	 * Opens a chooser at the last file's folder with that file preselected, or at the working
	 * directory if no file is set. After approval it remembers the chosen file, creates it if it
	 * is missing, commits any pending cell edit and writes the array. All listed failures are
	 * logged and shown with the save error text.
	 */
	private class SaveAction extends AbstractAction {
		public SaveAction() {
			this.putValue(AbstractAction.NAME, MStringsX.getString("Save")); 
		}
		public void actionPerformed(ActionEvent arg0) {
			
			if (MLog.getLevel() >= 2) {
				MLog.d_start("SaveAction", "actionPerformed");
			}
			
			try {
				JFileChooser fileChooser = new JFileChooser();
				
				if (file != null) {
					fileChooser.setCurrentDirectory(file.getParentFile());
					fileChooser.setSelectedFile(file);
				} else {
					fileChooser.setCurrentDirectory(new File("."));
				}
			    fileChooser.setFileFilter(new ReqTypeFilter());
			    
				if (fileChooser.showDialog(null, MStringsX.getString("Save")) == JFileChooser.APPROVE_OPTION) {
					file = fileChooser.getSelectedFile();
					
					if (!file.exists()) file.createNewFile();
					// Committing the open cell editor first makes sure a value still being typed
					// is included in what is written.
					panel.completeEditing();
					((MReqTypeArrayXML) array).save(file);
				}
				
			} catch (IOException e) {
				MLog.d_error("SaveAction", "actionPerformed", e);
				MMessageX.showError(MStringsX.getString("MReqTypeFrameXML.SaveAction.Error"));
				MMessageX.showError(e);
			} catch (MEFileIsNull e) {
				MLog.d_error("SaveAction", "actionPerformed", e);
				MMessageX.showError(MStringsX.getString("MReqTypeFrameXML.SaveAction.Error"));
				MMessageX.showError(e);
			} catch (ParserConfigurationException e) {
				MLog.d_error("SaveAction", "actionPerformed", e);
				MMessageX.showError(MStringsX.getString("MReqTypeFrameXML.SaveAction.Error"));
				MMessageX.showError(e);
			} catch (TransformerFactoryConfigurationError e) {
				MLog.d_error("SaveAction", "actionPerformed", e);
				MMessageX.showError(MStringsX.getString("MReqTypeFrameXML.SaveAction.Error"));
				MMessageX.showError(e);
			} catch (TransformerException e) {
				MLog.d_error("SaveAction", "actionPerformed", e);
				MMessageX.showError(MStringsX.getString("MReqTypeFrameXML.SaveAction.Error"));
				MMessageX.showError(e);
			} finally {
				if (MLog.getLevel() >= 2) {
					MLog.d_stop("SaveAction", "actionPerformed");
				}
			}
		}
	}

	
	
	/**
	 * Uses the same chooser setup as saving, filtered by ReqTypeFilter. A selected file that does
	 * not exist is raised as FileNotFoundException, which the IOException handler reports with the
	 * load error text.
	 */
	private class LoadAction extends AbstractAction {
		public LoadAction() {
			this.putValue(AbstractAction.NAME, MStringsX.getString("OpenFileAction.Name"));
			this.putValue(AbstractAction.SHORT_DESCRIPTION, MStringsX.getString("MReqTypeFrame.LoadAction.Dsc"));
		}
		public void actionPerformed(ActionEvent arg0) {
			
			if (MLog.getLevel() >= 2) {
				MLog.d_start("LoadAction", "actionPerformed");
			}
			
			try {
				JFileChooser fileChooser = new JFileChooser();
				
				if (file != null) {
					fileChooser.setCurrentDirectory(file.getParentFile());
					fileChooser.setSelectedFile(file);
				} else {
					fileChooser.setCurrentDirectory(new File("."));
				}
			    fileChooser.setFileFilter(new ReqTypeFilter());
			    
				if (fileChooser.showDialog(null, MStringsX.getString("open")) == JFileChooser.APPROVE_OPTION) {
					file = fileChooser.getSelectedFile();
					
					if (!file.exists()) throw new FileNotFoundException(file.getPath());
					
					((MReqTypeArrayXML) array).load(file);
					// Runs only after a successful load; it resets MActionList, which also
					// supplies the Edit menu's undo and redo actions.
					MActionList.reset();
				}
				
			} catch (IOException e) {
				MLog.d_error("LoadAction", "actionPerformed", e);
				MMessageX.showError(MStringsX.getString("MReqTypeFrame.LoadAction.Error"));
				MMessageX.showError(e);
			} catch (ParserConfigurationException e) {
				MLog.d_error("LoadAction", "actionPerformed", e);
				MMessageX.showError(MStringsX.getString("MReqTypeFrame.LoadAction.Error"));
				MMessageX.showError(e);
			} catch (SAXException e) {
				MLog.d_error("LoadAction", "actionPerformed", e);
				MMessageX.showError(MStringsX.getString("MReqTypeFrame.LoadAction.Error"));
				MMessageX.showError(e);
			} finally {
				if (MLog.getLevel() >= 2) {
					MLog.d_stop("LoadAction", "actionPerformed");
				}
			}
		}
	}
	
	
	
	/**
	 * Round-trip check: the array is written to a DOM document and parsed back, and OK is printed
	 * if no ParserConfigurationException occurs; that exception's stack trace goes to standard
	 * error.
	 */
	private class TestAction extends AbstractAction {
		public TestAction() {
			this.putValue(AbstractAction.NAME, "Test");
		}
		public void actionPerformed(ActionEvent arg0) {
			
			if (MLog.getLevel() >= 2) {
				MLog.d_start("TestAction", "actionPerformed");
			}
			
			try {
				Document doc = ((MReqTypeArrayXML) array).saveToDocument();
				((MReqTypeArrayXML) array).parse(doc);
				System.out.println("OK");
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} finally {
				if (MLog.getLevel() >= 2) {
					MLog.d_stop("TestAction", "actionPerformed");
				}
			}
		}
	}

	
	
	/**
	 * Обработчик события переключения значения пункта меню.
	 * Нужен для сохранения редактируемой ячейки таблицы если это редактирование не было остановлено другим
	 * способом, например перетаскиванием или вакладок. 
	 * @see MReqTypePanel#completeEditing()
	 */
	private class MenuItemListener implements ItemListener {
		/**
		 * Called when the Edit menu's state changes; it does nothing until the panel exists.
		 */
		public void itemStateChanged(ItemEvent arg0) {
			if (panel != null) panel.completeEditing(); 
			}
	}
	
}
