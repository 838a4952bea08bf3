/*
 * Undoable command that replaces a requirement type's icon and has the table model redraw that
 * row. The previous icon is captured in the constructor, so the command has to be created before
 * the icon changes, or undo would put back the new one.
 */
package m.req.type;

import m.action.MAction;
import m.icon.MIcon;
import m.strings.MStringsX;

public class MAReqTypeSetIcon
      extends MAction {

   private MReqType type = null;
   private MIcon newValue = null;
   private MIcon oldValue = null;
   private MReqTypeTM model = null;
   private int row = -1;


   public MAReqTypeSetIcon(MReqType type, MIcon newValue, MReqTypeTM model, int row) {
      this.type   = type;
      this.newValue = newValue;
      this.model = model;
      this.oldValue = type.getIcon();
      this.row = row;
      this.name = MStringsX.getString("MAReqTypeSetIcon.Name", new String[]{row + ""});
   }


   public void execute() {
      type.setIcon(this.newValue);
      // Only this row is reported as updated, so the table redraws only that row.
      model.fireTableRowsUpdated(this.row, this.row);
   }


   public void undo() {
      type.setIcon(this.oldValue);
      model.fireTableRowsUpdated(this.row, this.row);
   }
}
