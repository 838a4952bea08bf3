/*
 * Undoable command that deletes the requirement type at a row and reinserts the same object there
 * on undo. It stops table editing before each change and then moves the selection and focus to a
 * row that still exists.
 */
package m.req.type;

import m.action.MAction;
import m.strings.MStringsX;
import m.table.MTableUtil;

public class MAReqTypeDelete
      extends MAction {

   private MReqTypeArray reqTypeArray = null;
   private MReqType type = null;
   private MReqTypeTable tTypes = null;
   private int row = -1;


   public MAReqTypeDelete(MReqTypeArray reqTypeArray, MReqTypeTable tTypes, int row) {
      this.reqTypeArray = reqTypeArray;
      // The type is captured at construction, before any deletion, so that undo can restore the
      // same object.
      this.type = reqTypeArray.getTypeTableModel().getType(row);
      this.tTypes = tTypes;
      this.row = row;
      this.name = MStringsX.getString("MAReqTypeDelete.Name", new String[]{row + ""});
   }


   public void execute() {
      MTableUtil.stopEditing(tTypes);
      this.reqTypeArray.deleteType(row);
      // The next row takes the deleted row's index; if the deleted row was last, the row above is
      // selected instead. For example, deleting row 0 of a single-row table leaves no selection.
      if (row < this.reqTypeArray.getTypeTableModel().getRowCount()) {
         this.tTypes.changeSelection(row, 0, false, false);
      }
      else if (row > 0) {
         this.tTypes.changeSelection(row - 1, 0, false, false);
      }

      this.tTypes.requestFocus();
   }


   public void undo() {
      MTableUtil.stopEditing(tTypes);
      this.reqTypeArray.insertType(this.type, this.row);
      this.tTypes.changeSelection(row, 0, false, false);
      this.tTypes.requestFocus();
   }
}
