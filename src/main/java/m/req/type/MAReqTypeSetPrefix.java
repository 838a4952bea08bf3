/*
 * Undoable command that changes a requirement type's id prefix and reports its row as updated so
 * that the table redraws it. The current prefix is captured when the command is constructed, so it
 * has to be created before the change, or undo would restore the new prefix.
 */
package m.req.type;

import m.action.MAction;
import m.strings.MStringsX;

public class MAReqTypeSetPrefix
      extends MAction {

   private MReqType type = null;
   private String newValue = null;
   private String oldValue = null;
   private MReqTypeTM model = null;
   private int row = -1;


   public MAReqTypeSetPrefix(MReqType type, String newValue, MReqTypeTM model, int row) {
      this.type   = type;
      this.newValue = newValue;
      this.model = model;
      this.oldValue = type.getIdPrefix();
      this.row = row;
      this.name = MStringsX.getString("MAReqTypeSetPrefix.Name", new String[]{row + ""});
   }


   public void execute() {
      type.setIdPrefix(this.newValue);
      // execute and undo both fire the same single-row update, so the table shows whichever prefix
      // was set last.
      model.fireTableRowsUpdated(this.row, this.row);
   }


   public void undo() {
      type.setIdPrefix(this.oldValue);
      model.fireTableRowsUpdated(this.row, this.row);
   }
}
