/*
 * Shows the links of one requirement in a scrolling table, with three buttons below it that go to,
 * check or delete the selected link. The table model comes from outside through setTableModel, and
 * each action reads the selected row and casts the current model to MReqLinkModel, so any model
 * set here must be of that type. The check and delete actions run a command object and then add it
 * to MActionList. The go action only changes the selection in the shared requirement model and
 * records nothing.
 */
package m.req.link;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import m.action.MActionList;
import m.log.MLog;
import m.message.MMessageX;
import m.req.MReqModel;
import m.strings.MStringsX;
import m.table.MTreeTableRow;
import m.utils.GBC;

/**
 * @description
 *   This is a panel for viewing list of the links
 *   (Pane.View).
 */
public class MReqLinkPanel
      extends JPanel {

   /**
    * Created in construct with an empty MReqLinkModel; setTableModel later swaps in the model of
    * the requirement being shown.
    */
   protected JTable table = null;
   /**
    * Shared requirement model that GotoAction asks to select a row in; setReqModel can replace it
    * after construction.
    */
   protected MReqModel reqModel = null;


   /**
    * @description
    *    Constructor.
    */
   public MReqLinkPanel(MReqModel reqModel) {
      this.reqModel = reqModel;
      this.construct();
   }


   /**
    * @description
    *    Create component.
    */
   protected void construct() {
      MLog.d_start("MReqLinkPanel", "construct");
      try {
         this.setLayout(GBC.getLayout());

         this.table = new JTable(new MReqLinkModel());
         this.table.setDefaultRenderer(Object.class, new MReqLinkTableCellRenderer());
         JScrollPane sp = new JScrollPane(this.table);
         // The tiny preferred size stops the table's own preferred size from setting the panel's
         // size, and the weight of 100,100 below then lets the scroll pane take all spare space.
         sp.setPreferredSize(new Dimension(40, 40));
         // The table spans the three columns of row 1 so that it sits above all the buttons.
         this.add(sp, GBC.createGBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100, 100).setWidth(3));

         // The three buttons share row 1 with equal horizontal weight, so they split the width
         // evenly and do not grow vertically.
         JButton bGo = new JButton(new GotoAction());
         this.add(bGo, GBC.createGBC(0, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));

         JButton bCheck = new JButton(new CheckLinkAction());
         this.add(bCheck, GBC.createGBC(1, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));

         JButton bDelete = new JButton(new DeleteLinkAction());
         this.add(bDelete, GBC.createGBC(2, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
      } finally {
         MLog.d_stop("MReqLinkPanel", "construct");
      }
   }


   public void setTableModel(MReqLinkModel reqLinkModel) {
      this.table.setModel(reqLinkModel);
   }


   public void setReqModel(MReqModel reqModel) {
      this.reqModel = reqModel;
   }





   protected class CheckLinkAction extends AbstractAction {

      public CheckLinkAction() {
         super();
         this.putValue(Action.NAME, MStringsX.getString("CheckLinkAction.Name"));
         this.putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("CheckLinkAction.Dsc"));
      }


      public void actionPerformed(ActionEvent event) {
         MLog.d_start("MReqLinkPanel", "actionPerformed");
         try {
            // getSelectedRow returns -1 when nothing is selected, which leads to the error branch;
            // otherwise the index is passed to the model as it is.
            int rowIndex = table.getSelectedRow();
            if (rowIndex >= 0) {
               MReqLinkModel lm = (MReqLinkModel) table.getModel();
               MReqLink link = lm.getLink(rowIndex);

               // The command is executed first and only then added to MActionList, so the list
               // receives only commands that have already run.
               MACheckLink check = new MACheckLink(link, lm, rowIndex);
               check.execute();
               MActionList.add(check);
            } else {
               MLog.d_error("GotoAction", "actionPerformed", "TableRowNotSelected.Error");
               MMessageX.showError(MStringsX.getString("TableRowNotSelected.Error"));
            }
         } finally {
            MLog.d_stop("MReqLinkPanel", "actionPerformed");
         }
      }
   }





   /**
    * @description
    *    Goto requirement from this link
    */
   protected class GotoAction extends AbstractAction {

      public GotoAction() {
         super();
         this.putValue(Action.NAME, MStringsX.getString("GoReqAction.name"));
      }


      public void actionPerformed(ActionEvent event) {
         int rowIndex = table.getSelectedRow();
         if (rowIndex >= 0) {
            MReqLinkModel lm = (MReqLinkModel) table.getModel();
            MReqLink link = lm.getLink(rowIndex);
            // The link's row is handed to the shared model to select. This changes only the
            // selection, so no command is added to MActionList.
            MTreeTableRow row = link.getRow();
            reqModel.setSelected(row);
         } else {
            MLog.d_error("GotoAction", "actionPerformed", "TableRowNotSelected.Error");
            MMessageX.showError(MStringsX.getString("TableRowNotSelected.Error"));
         }
      }
   }




   protected class DeleteLinkAction extends AbstractAction {

      public DeleteLinkAction() {
         super();
         this.putValue(Action.NAME, MStringsX.getString("DeleteLinkAction.name"));
         this.putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("DeleteLinkAction.dsc"));
      }


      public void actionPerformed(ActionEvent event) {
         int row = table.getSelectedRow();
         if (row >= 0) {
            MReqLinkModel model = (MReqLinkModel) table.getModel();
            // The delete command gets the model and the row index rather than the link itself, so
            // it must run before anything else changes the table's rows.
            MADeleteLink delete = new MADeleteLink(model, row);
            delete.execute();
            MActionList.add(delete);
         } else {
            // This action shows the "RowNotSelected" message, not "TableRowNotSelected.Error" as
            // the other two actions do.
            String message = MStringsX.getString("RowNotSelected");
            MLog.d_error("DeleteLinkAction", "actionPerformed", message);
            MMessageX.showError(message);
         }
      }
   }


}
