/*
 * Undoable command that appends a requirement type, selects its row and focuses the types table.
 * The row is the row count at construction, which is where the new type lands, and undo deletes
 * that same row.
 */
package m.req.type;

import m.action.MAction;
import m.strings.MStringsX;
import m.table.MTableUtil;

public class MAReqTypeAdd
      extends MAction {

   private MReqTypeArray reqTypeArray = null;
   private MReqType type = null;
   private MReqTypeTable tTypes = null;
   private int row = -1;


   public MAReqTypeAdd(MReqTypeArray reqTypeArray, MReqType type, MReqTypeTable tTypes) {
      this.reqTypeArray = reqTypeArray;
      this.type = type;
      this.tTypes = tTypes;
      // For example, 5 existing types give row 5, the index the added type takes.
      this.row = this.reqTypeArray.getTypeTableModel().getRowCount();
      this.name = MStringsX.getString("MAReqTypeAdd", new String[]{row + ""});
   }


   public void execute() {
      MTableUtil.stopEditing(tTypes);
      this.reqTypeArray.addType(this.type);
      this.tTypes.changeSelection(row, 0, false, false);
      this.tTypes.requestFocus();
   }


   public void undo() {
      MTableUtil.stopEditing(this.tTypes);
      this.reqTypeArray.deleteType(row);
      // After the delete, the same index is selected if a row still exists there, otherwise the
      // one above. For example, deleting row 4 of 5 leaves rows 0..3, so row 3 is selected. An
      // empty table leaves nothing selected.
      if (row < this.reqTypeArray.getTypeTableModel().getRowCount()) {
         this.tTypes.changeSelection(row, 0, false, false);
      }
      else if (row > 0) {
         this.tTypes.changeSelection(row - 1, 0, false, false);
      }

      this.tTypes.requestFocus();
   }
}
