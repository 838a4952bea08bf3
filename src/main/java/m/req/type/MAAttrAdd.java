/*
 * Undoable command that adds an attribute type at a given row of the current type's attribute
 * list, and deletes it again on undo.
 */
package m.req.type;

import m.action.MAction;
import m.strings.MStringsX;

public class MAAttrAdd
      extends MAction {

   private MReqTypeArray reqTypeArray = null;
   private int row = -1;
   private int listRow = -1;


   /**
    * @param reqTypeArray MReqTypeArray - где трансформируем
    * @param row int - куда в списке вставить
    */
   public MAAttrAdd(MReqTypeArray reqTypeArray, int row) {
      this.reqTypeArray = reqTypeArray;
      this.row = row;
      // The row count before the add is what undo deletes, i.e. the last index after the add. For
      // example, 4 attributes give listRow 4.
      this.listRow = this.reqTypeArray.getCurAttrTableModel().getRowCount();
      this.name = MStringsX.getString("MAAttrAdd.Name", new String[]{listRow + ""});
   }


   public void execute() {
      this.reqTypeArray.addAttrType(row);
   }


   public void undo() {
      this.reqTypeArray.deleteAttrType(listRow);
   }
}
