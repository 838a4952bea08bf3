/*
 * Saves the status of every link attached to a requirement so that it can be restored later. The
 * constructor collects the incoming links and then the outgoing ones into one array, storing each
 * link's otherSide with its status at that moment. undo writes each saved status back.
 */
package m.req.link;

import m.req.MReq;

public class MReqLinksUndo {

   ReqLinkStatus[] links = null;


   public MReqLinksUndo(MReq req) {
      if (req != null) {
         int c = req.getInLinks().getRowCount();
         // Incoming entries fill indexes 0..c-1 and outgoing ones follow from c; for example, 2 in
         // and 3 out give a 5-slot array with the outgoing links at 2, 3 and 4.
         this.links = new ReqLinkStatus[c + req.getOutLinks().getRowCount()];

         for (int i = 0; i < req.getInLinks().getRowCount(); i++) {
            this.links[i] = new ReqLinkStatus(req.getInLinks().getLink(i).otherSide);
         }

         for (int i = 0; i < req.getOutLinks().getRowCount(); i++) {
            this.links[i + c] = new ReqLinkStatus(req.getOutLinks().getLink(i).otherSide);
         }
      } else {
         // A null requirement gives an empty array, so undo does nothing.
         this.links = new ReqLinkStatus[0];
      }
   }


   public void undo() {
      for (int i = 0; i < this.links.length; i++) {
         this.links[i].undo();
      }
   }


   private class ReqLinkStatus {

      private MReqLink link = null;
      private MReqLink.ReqLinkStatus status = null;


      public ReqLinkStatus(MReqLink link) {
         this.link = link;
         this.status = link.getStatus();
      }


      public void undo() {
         // A status that was null when saved is skipped rather than written back.
         if ((this.link != null) && (this.status != null)) {
            this.link.setStatus(this.status);
         }
      }
   }
}
