/*
 * Undoable command that renames a requirement type and reports the row as updated so that the
 * table redraws it. The old name is read at construction and used for undo, so the command must be
 * built before the new name is applied.
 */
package m.req.type;

import m.action.MAction;
import m.strings.MStringsX;

public class MAReqTypeSetName
      extends MAction {

   private MReqType type = null;
   private String newValue = null;
   private String oldValue = null;
   private MReqTypeTM model = null;
   private int row = -1;


   public MAReqTypeSetName(MReqType type, String newValue, MReqTypeTM model, int row) {
      this.type   = type;
      this.newValue = newValue;
      this.model = model;
      this.oldValue = type.getName();
      this.row = row;
      // The display name is built from the row, the new name and the old name, passed to the
      // message in that order.
      this.name = MStringsX.getString("MAReqTypeSetName.Name", new String[]{row + "", newValue, oldValue});
   }


   public void execute() {
      type.setName(this.newValue);
      model.fireTableRowsUpdated(this.row, this.row);
   }


   public void undo() {
      type.setName(this.oldValue);
      model.fireTableRowsUpdated(this.row, this.row);
   }
}
