/*
 * Undoable command that moves an attribute type one place down in the current type and keeps the
 * table selection on it. The stored row is a view index and is converted to a model index each
 * time, so the move acts on the row the user sees even when the table's view order differs.
 */
package m.req.type;

import m.action.MAction;
import m.req.attribute.MReqAttributeTypeTable;
import m.strings.MStringsX;

public class MAAttrMoveDown
      extends MAction {

   private MReqTypeArray reqTypeArray = null;
   private int row = -1;
   public MReqAttributeTypeTable tAttrTypesCurrent = null;


   public MAAttrMoveDown(MReqTypeArray reqTypeArray, MReqAttributeTypeTable tAttrTypesCurrent, int row) {
      this.reqTypeArray = reqTypeArray;
      this.row = row;
      this.tAttrTypesCurrent = tAttrTypesCurrent;
      this.name = MStringsX.getString("MAAttrMoveDown.Name", new String[]{row + ""});
   }


   public void execute() {
      this.reqTypeArray.moveAttrTypeDown(tAttrTypesCurrent.convertRowIndexToModel(row));
      // For example, with row 2 the attribute at view row 2 moves down and the selection moves to
      // view row 3, where it now appears.
      this.tAttrTypesCurrent.getSelectionModel().setSelectionInterval(row + 1, row + 1);
   }


   public void undo() {
      // Undo takes the item from its new view position, row+1, moves it back up and reselects the
      // original row.
      this.reqTypeArray.moveAttrTypeUp(tAttrTypesCurrent.convertRowIndexToModel(row + 1));
      this.tAttrTypesCurrent.getSelectionModel().setSelectionInterval(row, row);
   }
}
