/*
 * Provides a search bar for the requirements tree: a text field, buttons that search downward and
 * upward, and a checkbox below them for case handling. Each button's action reads the field and
 * the checkbox when it is clicked. It then asks the model for the next matching row, selects that
 * row and expands its path in the tree, or shows a not-found message. setModel swaps the model
 * that later searches run against, while the tree reference stays the one given to the
 * constructor.
 */
package m.req;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import m.icon.MIconUtils;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.table.MTreeTableRow;
import m.utils.GBC;

public class MReqFindPanel extends JPanel {
	private JTree tree = null;
	private MReqModel model = null;
	private JTextField tf = null;
	private JCheckBox cbCaseInsensitive = null;
	
	
	public MReqFindPanel(MReqModel x_model, JTree x_tree) {
		super();
		model = x_model;
		tree = x_tree;
		construct();
	}
	/** Искать в новой модели (после создания или открытия проекта) */
	public void setModel(MReqModel x_model) {
		model = x_model;
	}
	private void construct() {
	    setLayout(GBC.getLayout());
		
		tf = new JTextField(20);
		// The text field gets all the extra horizontal width (weight 100), so the two buttons keep
		// their preferred size.
		add(tf, GBC.createGBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100, 0));
		
		add(new JButton(new FindDownAction()), GBC.createGBC(1, 0));
		add(new JButton(new FindUpAction()), GBC.createGBC(2, 0));
		
	
		// case insensitive search
		cbCaseInsensitive = new JCheckBox(MStringsX.getString("cbCaseInsensitive.Label"));
		// Row 1 holds only the checkbox, spanning all three columns under the field and both
		// buttons.
		add(cbCaseInsensitive, GBC.createGBC(0, 1).setFill(GridBagConstraints.BOTH).setWeight(100, 0).setWidth(3));

	}
	
	
	private class FindDownAction extends AbstractAction {
		public FindDownAction() {
			super();
			ImageIcon ii = MIconUtils.getImageIcon("FindDown.gif");
			// If the icon cannot be loaded or has no height, the button shows a text name instead,
			// so it is never blank; the tooltip is set in both cases.
			if ((ii == null) || (ii.getIconHeight()<=0))
				putValue(Action.NAME, MStringsX.getString("FindDownAction.name"));
			else
				putValue(Action.SMALL_ICON, ii);
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("FindDownAction.dsc"));
		} // end constructor
		public void actionPerformed(ActionEvent e) {
			System.out.println(cbCaseInsensitive.isSelected());
			// The model's second argument is the negation of the checkbox: it is true when the
			// case-insensitive box is unchecked.
			MTreeTableRow r = model.findDown(tf.getText(), !cbCaseInsensitive.isSelected());
			if (r != null) {
				model.setSelected(r);
				// Expanding the path of the found row makes it visible in the tree after it has
				// been selected in the model.
				TreePath path = model.getPath(r);
				tree.expandPath(path);
			}
			else
				MMessageX.showMessage(MStringsX.getString("MRequireFrame.RequireNotFound"));
		}
	}
	
	
	private class FindUpAction extends AbstractAction {
		public FindUpAction() {
			super();
			ImageIcon ii = MIconUtils.getImageIcon("FindUp.gif");
			if ((ii == null) || (ii.getIconHeight()<=0))
				putValue(Action.NAME, MStringsX.getString("FindUpAction.name"));
			else
				putValue(Action.SMALL_ICON, ii);
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("FindUpAction.dsc"));
		} // end constructor
		public void actionPerformed(ActionEvent e) {
			// Same flow as FindDownAction, but the search runs upward from the current position
			// via findUp.
			MTreeTableRow r = model.findUp(tf.getText(), !cbCaseInsensitive.isSelected());
			if (r != null) {
				model.setSelected(r);
				TreePath path = model.getPath(r);
				tree.expandPath(path);
			}
			else
				MMessageX.showMessage(MStringsX.getString("MRequireFrame.RequireNotFound"));

		}
	}
	
	
}
