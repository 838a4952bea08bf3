/*
 * Titled panel that shows the attached-file table with Add, Delete and Show buttons below it. Add
 * and Delete wrap each change in an undoable action, run it at once and then record it with
 * MActionList, so the model has already changed when the action is registered. Show opens the
 * selected file with the desktop's associated application. It reports a missing selection, a null
 * path or a missing file as a message.
 */
package m.req.file;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import m.action.MActionList;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.GBC;

public class MReqFilePanel extends JPanel {
	private MReqFileModel model = null;
	
	private JTable table = null;
	
	/**
	 * Directory of the last chosen file, reused as the chooser's starting directory; while it is
	 * null, the chooser falls back to its default directory.
	 */
	private File lastFilePath = null;

	public MReqFilePanel() {
		super();
		model = new MReqFileModel();
		construct();
	}
	
	private void construct() {
		setLayout(GBC.getLayout());
		setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
				MStringsX.getString("MFilePanel.Label.Name") ));
		table = new JTable(model);
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(40, 40));
		add(sp, GBC.createGBC(0,0).setFill(GBC.BOTH).setWeight(100,100).setWidth(3) );


		JButton bAdd = new JButton(new AddAction());
		add(bAdd, GBC.createGBC(0,1).setFill(GBC.HORIZONTAL).setWeight(100,0));
		JButton bDelete = new JButton(new DeleteAction());
		add(bDelete, GBC.createGBC(1,1).setFill(GBC.HORIZONTAL).setWeight(100,0));
		JButton bShow = new JButton(new ShowAction());
		add(bShow, GBC.createGBC(2,1).setFill(GBC.HORIZONTAL).setWeight(100,0));
	}

	/**
	 * Swaps the model for both the table and the actions, since every action reads this field when
	 * it runs.
	 */
	public void setModel(MReqFileModel model) {
		this.model = model;
		table.setModel(model);
	}

	private class AddAction extends AbstractAction {
		public AddAction() {
			super();
			putValue(NAME, MStringsX.getString("FileAddAction.Name"));
			ImageIcon ii = new ImageIcon("FileAdd.gif");
			// The icon is set only when the image loaded, which gives it a positive height.
			if (ii != null && ii.getIconHeight() > 0) {
				putValue(SMALL_ICON, ii);
			}
			putValue(SHORT_DESCRIPTION, MStringsX.getString("FileAddAction.Dsc"));
		}
		
		/**
		 * Nothing changes if the dialog is cancelled or closed; only an approved selection creates
		 * the action.
		 */
		public void actionPerformed(ActionEvent event) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(lastFilePath);
			int result = fileChooser.showDialog(null, MStringsX.getString("FileAddAction.Name"));
			if (result == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				// Remembers the chosen file's folder for the next dialog.
				lastFilePath = file.getParentFile();
				MAReqFileAdd a = new MAReqFileAdd(model, file);
				a.execute();
				MActionList.add(a);
			}
		}
	}

	private class DeleteAction extends AbstractAction {
		public DeleteAction() {
			super();
			putValue(NAME, MStringsX.getString("FileDeleteAction.Name"));
			ImageIcon ii = new ImageIcon("FileDelete.gif");
			if (ii != null && ii.getIconHeight() > 0) {
				putValue(SMALL_ICON, ii);
			}
			putValue(SHORT_DESCRIPTION, MStringsX.getString("FileDeleteAction.Dsc"));
		}

		public void actionPerformed(ActionEvent event) {
			// With no selection this returns -1, which leads to a warning instead of a delete.
			int row = table.getSelectedRow();
			if (row >= 0) {
				MAReqFileDelete a = new MAReqFileDelete(model, row);
				a.execute();
				MActionList.add(a);
			} else {
				MMessageX.showWarning(MStringsX.getString("wrn.SelectFile"));
			}
		}
	}

	// Opens the file with its associated application via the desktop shell
	public void show(String path, String fileName) throws IOException {
		Desktop.getDesktop().open(new File(path, fileName));
	}

	private class ShowAction extends AbstractAction {
		public ShowAction() {
			super();
			putValue(NAME, MStringsX.getString("OpenFileAction.Name"));
			putValue(SHORT_DESCRIPTION, MStringsX.getString("OpenFileAction.Dsc"));
		}

		public void actionPerformed(ActionEvent event) {
			int r = table.getSelectedRow();
			if (r >= 0) {
					MReqFile file = model.getFile(r);
					// Existence is tested on the stored path alone; show then opens the name
					// resolved against that path.
					if (file != null && file.getPath() != null) {
						File f = new File(file.getPath());
						if (f.exists()) {
							try {
								show(file.getPath(), file.getName());
							} catch (IOException e) {
								MLog.d_error("ShowAction", "actionPerformed", e);
								MMessageX.showError(MStringsX.getString("ShowAction.actionPerformed.Error"));
								MMessageX.showError(e);
							}
						} else {
							MMessageX.showError(MStringsX.getString("err.FileNotExists", new String[] {f.getPath()}));
						}
					} else {
						MMessageX.showError(MStringsX.getString("err.MFilePanelO.fileOpen.FileIsNull"));
					}
			} else {
				MMessageX.showWarning(MStringsX.getString("wrn.SelectFile"));
			}
		}
	}
}
