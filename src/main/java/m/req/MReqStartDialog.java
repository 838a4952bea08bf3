/*
 * Modal dialog that lets the user pick a project to load, from the recent-projects table or a file
 * chooser, or, unless opened in open mode, a type-array file for a new project. Each button action
 * stores its choice in result and a file field and hides the dialog, so the caller reads
 * getResult, getSelectedFile and getAttrArrayFile after setVisible returns. Closing without
 * choosing leaves result at cancel.
 */
package m.req;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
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
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import m.fileFilter.ReqFilter;
import m.fileFilter.ReqTypeFilter;
import m.fileFilter.XMLFileFilter;
import m.log.MLog;
import m.message.MMessageX;
import m.properties.MPropertiesX;
import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.MCloseAction;

public class MReqStartDialog extends JDialog
{

	public enum Result {cancel, load, create};
	private JPanel pLoad = null;
	private JPanel pResent = null;
	private JTable tRecentProjects = null;
	private MRecentProjectsO recentProjects = null;
	private JFileChooser fc = null;
	private JFileChooser fcNew = null;
	private Action aClose = null;
	/**
	 * Stays cancel unless one of the three actions sets it.
	 */
	private Result result = Result.cancel;
	/**
	 * Set by the recent and load actions; stays null after create or cancel.
	 */
	private File selectedFile = null;
	private File attrArrayFile = null;
	/**
	 * True hides the new-project tab and uses the open title.
	 */
	private boolean openDialog = false;
	
	public MReqStartDialog()
	{
		super();
		openDialog = false;
		init();
	}
	public MReqStartDialog(boolean openDialog)
	{
		this.openDialog = openDialog;
		init();
	}
	
	protected void init()
	{
		// Being modal, setVisible(true) blocks the caller until an action hides the dialog.
		setModal(true);
		int w = 500;
		int h = 450;
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension d = kit.getScreenSize();
		// Centers a 500 by 450 window: on a 1920 by 1080 screen x = 960 - 250 = 710 and y = 540 -
		// 225 = 315.
		int x = d.width / 2 - w /2;
		int y = d.height / 2 - h /2;
		setBounds(x, y, w, h);
		// One close action shared by the cancel button of every tab.
		aClose = new MCloseAction(this);
		if(openDialog)
		{
			setTitle(MStringsX.getString("open"));
		}
		else
			setTitle(MStringsX.getString("MRequiresStartDialog"));
		construct();
	}
	private void construct()
	{
		Container con = getContentPane();
		con.setLayout(new GridBagLayout());

		JTabbedPane tp = new JTabbedPane();
		// Both panels are built before the tabs are added, because addTab reads the pLoad and
		// pResent fields.
		createOpenPanel();
		createRecentPanel();
		tp.addTab(MStringsX.getString("MRequiresStartDialog.RecentProjectTab.Caption"), pResent);
		tp.addTab(MStringsX.getString("MRequiresStartDialog.LoadProjectTab.Caption"), pLoad);
		if(!openDialog)
			tp.addTab(MStringsX.getString("MRequiresStartDialog.NewProjectTab.Caption"), createNewProjectPanel());
		con.add(tp, GBC.createGBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
	}
	
	private void createRecentPanel()
	{
		if(MLog.getLevel() >= 2)
			MLog.d_start("MReqStartDialog", "createRecentPanel");
		try
		{
			pResent = new JPanel();
			pResent.setLayout(new GridBagLayout());
			// These GBC defaults are static and stay in force for later GBC.createGBC calls,
			// including those in createNewProjectPanel.
			GBC.setDefaultAnchor(GridBagConstraints.WEST);
			GBC.setDefaultInsets(5);

			// The cast expects the recent-projects store to be an MRecentProjectsO, which also
			// serves as the table model.
			recentProjects = (MRecentProjectsO)MRecentProjectsX.getRecentProjects();
			tRecentProjects = new JTable(recentProjects);
			JScrollPane sp = new JScrollPane(tRecentProjects);
			pResent.add(sp, GBC.createGBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
			JPanel pb = new JPanel();

			JButton bRecentProject = new JButton(new RecentAction());
			pb.add(bRecentProject);
			JButton bCancel = new JButton(aClose);
			pb.add(bCancel);
			pResent.add(pb, GBC.createGBC(0,1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
		}finally
		{
			if(MLog.getLevel() >= 2)
				MLog.d_stop("MReqStartDialog", "createRecentPanel");
		}
	}
	private void createOpenPanel()
	{
		if(MLog.getLevel() >= 2)
			MLog.d_start("MReqStartDialog", "createOpenPanel");
		try
		{
			pLoad = new JPanel();
			pLoad.setLayout(new GridBagLayout());
			fc = new JFileChooser();
			fc.setFileFilter(new XMLFileFilter());
			// setFileFilter adds each filter to the chooser's list, and the later ReqFilter ends
			// up selected.
			fc.setFileFilter(new ReqFilter());
			fc.setCurrentDirectory(new File("."));
			// Hides the chooser's own approve and cancel buttons, leaving the panel's buttons as
			// the only way to act.
			fc.setControlButtonsAreShown(false);
			pLoad.add(fc, GBC.createGBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
			JPanel pb = new JPanel();

			JButton bLoadProject = new JButton(new LoadAction());
			pb.add(bLoadProject);
			JButton bCancel = new JButton(aClose);
			pb.add(bCancel);
			pLoad.add(pb, GBC.createGBC(0,1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
		}finally
		{
			if(MLog.getLevel() >= 2)
				MLog.d_stop("MReqStartDialog", "createOpenPanel");			
		}
	}
	private JPanel createNewProjectPanel()
	{   
		if(MLog.getLevel() >= 2)
			MLog.d_start("MReqStartDialog", "getResult");
		try
		{
			JPanel p = new JPanel();
			p.setLayout(new GridBagLayout());
			JPanel pl = new JPanel();
			pl.setBackground(Color.white);
			
			JLabel l = new JLabel(MStringsX.getString("MReqStartDialog.SelectTypeArray"));
			l.setBackground(Color.white);
			pl.add(l);
			
			p.add(pl, GBC.createGBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setAnchor(GridBagConstraints.CENTER));
			fcNew = new JFileChooser();
			fcNew.setFileFilter(new ReqTypeFilter());
			String srp = MPropertiesX.getProperties().getProperty("DefaultResourcesPath");
			// Falls back to the working directory when the property is missing or empty.
			if(srp == null || srp.length() < 1)
				srp = ".";
			fcNew.setCurrentDirectory(new File(srp));
			fcNew.setControlButtonsAreShown(false);
			p.add(fcNew, GBC.createGBC(0,1).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
			JPanel pb = new JPanel();
	
			JButton bNewProject = new JButton(new NewAction());
			pb.add(bNewProject);
			JButton bCancel = new JButton(aClose);
			pb.add(bCancel);
			p.add(pb, GBC.createGBC(0,2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			return p;
		}finally
		{
			if(MLog.getLevel() >= 2)
				MLog.d_stop("MReqStartDialog", "getResult");
		}
		
	}
	public Result getResult()
	{
		return result;
	}
	private class RecentAction extends AbstractAction
	{
		public RecentAction()
		{
			putValue(Action.NAME, MStringsX.getString("MRequiresStartDialog.RecentProjectAction.Name"));
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MRequiresStartDialog.RecentProjectAction.Dsc"));
		}
		public void actionPerformed(ActionEvent event)
		{
			int row = tRecentProjects.getSelectedRow();
			// With no row selected the dialog stays open and result is unchanged.
			if(row > -1)
			{
				// The view row is converted to a model row before the model is asked for the path,
				// so a sorted table still picks the right project.
				row = tRecentProjects.convertRowIndexToModel(row);
				String path = recentProjects.getProjectPath(row);
				selectedFile = new File(path);
				result = Result.load;
				setVisible(false);
			}
			
		}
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
			if(MLog.getLevel() >= 2)
				MLog.d_start("LoadAction", "actionPerformed");
			try
			{
				// Without a selected file the dialog stays open and an error is shown.
				if(fc.getSelectedFile() != null)
				{
					result = Result.load;
					selectedFile = fc.getSelectedFile();
					setVisible(false);
				}
				else
				{
					String s = MStringsX.getString("FileNotSelected");
					MLog.d_error("LoadAction", "actionPerformed", s);
					MMessageX.showError(s);					
				}
			}finally
			{
				if(MLog.getLevel() >= 2)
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
			if(MLog.getLevel() >= 2)
				MLog.d_start("NewAction", "actionPerformed");
			try
			{
				// Sets create even when no file is chosen, in which case getAttrArrayFile returns
				// null.
				result = Result.create;
				attrArrayFile = fcNew.getSelectedFile();
				setVisible(false);
			}finally
			{
				if(MLog.getLevel() >= 2)
					MLog.d_stop("NewAction", "actionPerformed");				
			}
		}
		
	}
   /**
    * Meaningful after a load result.
    */
   public File getSelectedFile() {
	return selectedFile;
}
/**
 * Meaningful after a create result.
 */
public File getAttrArrayFile() {
	return attrArrayFile;
}	
}
