/*
 * Undoable command that changes a requirement type's description and tells the table model that
 * its row changed. The old value is read in the constructor, so the command must be built before
 * the new value is applied, or undo would restore the new value.
 */
package m.req.type;

import m.action.MAction;
import m.strings.MStringsX;

public class MAReqTypeSetDsc
      extends MAction {

   private MReqType type = null;
   private String newValue = null;
   private String oldValue = null;
   private MReqTypeTM model = null;
   private int row = -1;


   public MAReqTypeSetDsc(MReqType type, String newValue, MReqTypeTM model, int row) {
      this.type   = type;
      this.newValue = newValue;
      this.model = model;
      this.oldValue = type.getDsc();
      this.row = row;
      this.name = MStringsX.getString("MAReqTypeSetDsc.Name", new String[]{row + ""});
   }


   public void execute() {
      type.setDsc(this.newValue);
      // Firing an update for this one row makes the table redraw the changed cell.
      model.fireTableRowsUpdated(this.row, this.row);
   }


   public void undo() {
      type.setDsc(this.oldValue);
      model.fireTableRowsUpdated(this.row, this.row);
   }
}
