/*
 * Shows a modal, screen-centred dialog that asks whether to create a requirement-type set from a
 * chosen attribute-array file or to load an existing file. Each of the two tabs holds a file
 * chooser with its own buttons. Load and Create store the chosen file and a Result, then hide the
 * dialog. Because the dialog is modal, the caller's setVisible(true) returns only then, and the
 * caller reads getResult() and the matching file getter.
 */
package m.req.type;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import m.fileFilter.ReqAttrFilter;
import m.fileFilter.ReqTypeFilter;
import m.log.MLog;
import m.message.MMessageX;
import m.properties.MPropertiesX;
import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.MCloseAction;

public class MReqTypeStartDialog extends JDialog
{
	public enum Result {cancel, load, create};
	
	private JPanel pLoad	= null;

	private JFileChooser fc 								= null;	
	private JFileChooser fcNew	 							= null;
	private Action aClose									= null;
	/**
	 * Only the Load and Create actions change this, so any other way of closing leaves cancel for
	 * the caller.
	 */
	private Result result									= Result.cancel;	
	
	/**
	 * Set only by the Load action. attrArrayFile is set only by the Create action.
	 */
	private File selectedFile								= null;
	private File attrArrayFile								= null;

	public MReqTypeStartDialog()
	{
		// Modality makes setVisible(true) block until an action hides the dialog, so the getters
		// are read after the choice is made.
		setModal(true);
				
	// Размеры
		int w = 500;
		int h = 450;
		
		Toolkit kit = Toolkit.getDefaultToolkit();
		
	// Размеры экрана
		Dimension d = kit.getScreenSize();
		
	// Определяем координаты окна так, что бы оно появилось
	// в центре экрана.
		int x = (d.width / 2) - (w / 2);
		// On a 1920x1080 screen: x = 960 - 250 = 710 and y = 540 - 225 = 315.
		int y = (d.height / 2) - (h / 2);	
		
		setBounds(x, y, w, h);
		
		// This must exist before construct(), because both panels build their Cancel buttons from
		// aClose.
		aClose						= new MCloseAction(this);
		
		construct();
	}

	private void construct()
	{
		Container con = getContentPane();
		con.setLayout(new GridBagLayout());

		JTabbedPane tp = new JTabbedPane();		

		// This fills pLoad, which is still null until this call, so it must run before the Load
		// tab is added.
		createOpenPanel();
		
		// The Create tab is added first, so it is the one selected when the dialog opens.
		tp.addTab(MStringsX.getString("create"), 		createNewProjectPanel());
		tp.addTab(MStringsX.getString("Load"), 			pLoad);		

		con.add(tp, 		GBC.createGBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100));

	}	

	private void createOpenPanel()
	{
		if (MLog.getLevel() >= 2)
			MLog.d_start("MReqTypeStartDialog", "createOpenPanel");
		
		try {
			pLoad 	= new JPanel();			
			pLoad.setLayout(new GridBagLayout());

			fc = new JFileChooser();

			fc.setFileFilter(new ReqTypeFilter()); 		
			fc.setCurrentDirectory(new File("."));
			// The chooser's own approve button is hidden, so the chooser's current selection is
			// read by the panel's Load button instead.
			fc.setControlButtonsAreShown(false);		
			
			pLoad.add(fc, GBC.createGBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100));

			JPanel pb = new JPanel();
			JButton bLoadProject = new JButton(new LoadAction());
			pb.add(bLoadProject);		
			
			JButton bCancel = new JButton(aClose);
			pb.add(bCancel);
			
			pLoad.add(pb, GBC.createGBC(0, 1).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		
		} finally {
			if (MLog.getLevel() >= 2)
				MLog.d_stop("MReqTypeStartDialog", "createOpenPanel");
		}
	}	

	private JPanel createNewProjectPanel()
	{
		if (MLog.getLevel() >= 2)
			MLog.d_start("MReqTypeStartDialog", "getResult");
		
		try {
			JPanel p = new JPanel();

			p.setLayout(new GridBagLayout());
		
			JPanel pl = new JPanel();
			pl.setBackground(Color.white);

			JLabel l = new JLabel(MStringsX.getString("MReqTypeStartDialog.SelectAttrArray"));
			l.setBackground(Color.white);		
			
			pl.add(l);

			p.add(pl, GBC.createGBC(0, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.CENTER));
			
			fcNew = new JFileChooser();
			
			fcNew.setFileFilter(new ReqAttrFilter()); 
			
			// The Create chooser opens in the configured resources folder; a missing or empty
			// property means the working directory.
			String defResources = MPropertiesX.getProperties().getProperty("DefaultResourcesPath");
			
			// Fall back to the working directory when no resources path is configured
			if (defResources == null || defResources.length() < 1)
				defResources = ".";
			
			fcNew.setCurrentDirectory(new File(defResources));
			fcNew.setControlButtonsAreShown(false);			

			p.add(fcNew, GBC.createGBC(0, 1).setFill(GBC.BOTH).setWeight(100, 100));
			
			JPanel pb = new JPanel();
			JButton bNewProject = new JButton(new NewAction());
			pb.add(bNewProject);		
			
			JButton bCancel = new JButton(aClose);
			pb.add(bCancel);

			p.add(pb, GBC.createGBC(0, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		
			return p;
		
		} finally {
			if (MLog.getLevel() >= 2)
				MLog.d_stop("MReqTypeStartDialog", "getResult");
		}
	}

	/**
	 * This is meaningful only after the dialog has been hidden. If the user never confirmed, it
	 * stays cancel.
	 */
	public Result getResult()
	{
		return result;
	}

	private class LoadAction extends AbstractAction 
	{
		public LoadAction()
		{
			putValue(Action.NAME, MStringsX.getString("OpenFileAction.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqTypeStartDialog.LoadAction.Dsc"));
		}

		public void actionPerformed(ActionEvent event)
		{
			if (MLog.getLevel() >= 2)
				MLog.d_start("LoadAction", "actionPerformed");
			
			try {
				// With no selection, the result and file stay unchanged, an error is logged and
				// shown, and the dialog stays open for another try.
				if (fc.getSelectedFile() != null) {
					
					result = Result.load;
					selectedFile = fc.getSelectedFile();
					
					setVisible(false);		
					
				} else {
					String s = MStringsX.getString("FileNotSelected");
					MLog.d_error("LoadAction", "actionPerformed", s);
					MMessageX.showError(s);	
				}
					
				
			} finally {
				if (MLog.getLevel() >= 2)
					MLog.d_stop("LoadAction", "actionPerformed");
			}
		}
	}

	private class NewAction extends AbstractAction 
	{
		public NewAction()
		{
			putValue(Action.NAME, MStringsX.getString("create"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MReqTypeStartDialog.NewAction.Dsc"));
		}

		public void actionPerformed(ActionEvent event)
		{
			if (MLog.getLevel() >= 2)
				MLog.d_start("NewAction", "actionPerformed");
			
			try {
				result 	= Result.create;
				// Unlike Load, this runs without a selection check, so the result can be create
				// while attrArrayFile is null.
				attrArrayFile = fcNew.getSelectedFile();
				
				setVisible(false);					
				
			} finally {
				if (MLog.getLevel() >= 2)
					MLog.d_stop("NewAction", "actionPerformed");
			}
		}
	}	
	
	public File getSelectedFile()
	{
		return selectedFile;
	}	
	
	public File getAttrArrayFile()
	{
		return attrArrayFile;
	}	
	
}
