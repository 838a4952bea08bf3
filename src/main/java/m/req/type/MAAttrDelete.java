/*
 * Undoable command that removes one attribute type from the current type and puts the same object
 * back at the same index on undo.
 */
package m.req.type;

import m.action.MAction;
import m.req.attribute.MReqAttributeType;
import m.strings.MStringsX;

public class MAAttrDelete
      extends MAction {

   private MReqTypeArray reqTypeArray = null;
   private int row = -1;
   private MReqAttributeType attrType = null;


   public MAAttrDelete(MReqTypeArray reqTypeArray, int row) {
      this.reqTypeArray = reqTypeArray;
      this.row = row;
      // The attribute is captured before execute so that undo can reinsert it. row must be a valid
      // index into the current type's attributes, or this array access throws.
      this.attrType = reqTypeArray.getCurAttrTableModel().getType().getAttrTypes()[row];
      this.name = MStringsX.getString("MAAttrDelete.Name", new String[]{row + ""});
   }


   public void execute() {
      this.reqTypeArray.deleteAttrType(this.row);
   }


   public void undo() {
      this.reqTypeArray.insertAttrType(this.attrType, this.row);
   }
}
