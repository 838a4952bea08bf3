/*
 * Holds two link panels as tabs, outgoing links first and incoming second, and gives both the same
 * requirement model. setReq points each panel's table at the chosen requirement's in or out link
 * list, and setReqModel passes a new requirement model on to both panels.
 */
package m.req.link;

import javax.swing.JTabbedPane;

import m.req.MReq;
import m.req.MReqModel;
import m.strings.MStringsX;

public class MReqLinkTabbedPane extends JTabbedPane {

   protected MReqLinkPanel rlpIn = null;
   protected MReqLinkPanel rlpOut = null;
   protected MReqModel reqModel = null;


   public MReqLinkTabbedPane(MReqModel reqModel) {
      this.reqModel = reqModel;
      this.construct();
   }


   protected void construct() {
      this.rlpOut = new MReqLinkPanel(this.reqModel);
      this.addTab(MStringsX.getString("MRequiresLinkPanel.ToPanel.Caption"), this.rlpOut);
      this.rlpIn = new MReqLinkPanel(this.reqModel);
      this.addTab(MStringsX.getString("MRequiresLinkPanel.FromPanel.Caption"), this.rlpIn);
   }


   /**
    * req must not be null. Both panels display the requirement's own link lists.
    */
   public void setReq(MReq req) {
      this.rlpIn.setTableModel(req.getInLinks());
      this.rlpOut.setTableModel(req.getOutLinks());
   }


   public void setReqModel(MReqModel reqModel) {
      this.reqModel = reqModel;
      rlpIn.setReqModel(this.reqModel);
      rlpOut.setReqModel(this.reqModel);
   }
}
