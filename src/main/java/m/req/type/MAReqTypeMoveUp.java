/*
 * Undoable command that moves a requirement type one row up and keeps it selected and focused.
 * Undo moves it back down from its new index.
 */
package m.req.type;

import m.action.MAction;
import m.strings.MStringsX;
import m.table.MTableUtil;

public class MAReqTypeMoveUp
      extends MAction {

   private MReqTypeArray reqTypeArray = null;
   private MReqTypeTable tTypes = null;
   private int row = -1;


   public MAReqTypeMoveUp(MReqTypeArray reqTypeArray, MReqTypeTable tTypes, int row) {
      this.reqTypeArray = reqTypeArray;
      this.tTypes = tTypes;
      this.row = row;
      this.name = MStringsX.getString("MAReqTypeMoveUp.Name", new String[]{row + ""});
   }


   public void execute() {
      MTableUtil.stopEditing(tTypes);
      this.reqTypeArray.moveTypeUp(row);
      // For example, row 4 moves to 3 and row 3 becomes selected. Undo calls moveTypeDown(3) and
      // reselects 4.
      tTypes.changeSelection(row - 1, 0, false, false);
      tTypes.grabFocus();
   }


   public void undo() {
      MTableUtil.stopEditing(tTypes);
      this.reqTypeArray.moveTypeDown(row - 1);
      tTypes.changeSelection(row, 0, false, false);
      tTypes.grabFocus();
   }
}
