/*
 * Undoable action that moves a requirement row under a new parent. The constructor records the old
 * parent and the row's position within it, then performs the move and selects the row itself,
 * which is why it can throw MReqMoveError. Execute repeats the same changeParent and selection.
 * Undo moves the row back to the recorded parent and position.
 */
package m.req;

import m.action.MAction;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.table.METableTreeModelMoveNode;
import m.table.METreeTableRootMove;
import m.table.MReqMoveError;
import m.table.MTreeTableRow;

public class MAReqChangeParent extends MAction {
    protected MReqModel model = null;
    protected MTreeTableRow movedRow = null;
    protected MTreeTableRow newParent = null;
    protected MTreeTableRow oldParent = null;
    protected int oldPos = -1;

    public MAReqChangeParent(final MReqModel model, final MTreeTableRow movedRow, final MTreeTableRow newParent)
	    throws MReqMoveError {
	this.model = model;
	this.movedRow = movedRow;
	this.newParent = newParent;

	this.oldParent = movedRow.getParent();
	// A row without a parent records -1 as its old position.
	this.oldPos = this.oldParent == null ? -1 : this.oldParent.getPositionOfChild(movedRow);

	name = MStringsX.getString("MAReqChangeParent.Name");

	model.changeParent(movedRow, newParent);
	model.setSelected(movedRow);
    }

    @Override
    public void execute() {
	MLog.d_start("MAReqChangeParent", "execute");
	try {
	    this.model.changeParent(this.movedRow, this.newParent);
	    this.model.setSelected(this.movedRow);
	} catch (MReqMoveError e) {
	    MLog.d_error("MAReqChangeParent", "execute", e);
	    MMessageX.showError(MStringsX.getString("MAReqChangeParent.execute.Error"));
	    MMessageX.showError(e);
	} finally {
	    MLog.d_stop("MAReqChangeParent", "execute");
	}
    }

    @Override
    public void undo() {
	MLog.d_start("MAReqChangeParent", "undo");
	try {
	    // Undo passes the saved parent and index to moveRow so the row returns to the recorded
	    // slot; a root move error is only printed, not shown to the user.
	    this.model.moveRow(this.movedRow, this.oldParent, this.oldPos);
	    this.model.setSelected(this.movedRow);
	} catch (METableTreeModelMoveNode e) {
	    MLog.d_error("MAReqChangeParent", "undo", e);
	    MMessageX.showError(MStringsX.getString("MAReqChangeParent.undo.Error"));
	    MMessageX.showError(e);
	} catch (METreeTableRootMove e) {
	    e.printStackTrace();
	} finally {
	    MLog.d_stop("MAReqChangeParent", "undo");
	}
    }
}
