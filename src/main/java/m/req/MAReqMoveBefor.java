/*
 * Undoable action that moves a requirement row to just before an anchor row. Construction only
 * records the row's current parent and position; execute performs the move through the model and
 * selects the row. Undo calls moveRow with the saved parent and position, and both move failures
 * it can meet are logged and shown to the user.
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

public class MAReqMoveBefor extends MAction {
    protected MReqModel model = null;
    protected MTreeTableRow movedRow = null;
    protected MTreeTableRow anchorRow = null;
    protected MTreeTableRow oldParent = null;
    protected int oldPos = -1;

    public MAReqMoveBefor(final MReqModel model, final MTreeTableRow movedRow, final MTreeTableRow anchorRow) {
	this.model = model;
	this.movedRow = movedRow;
	this.anchorRow = anchorRow;
	this.oldParent = movedRow.getParent();
	// A row without a parent records position -1, which undo passes to moveRow unchanged.
	this.oldPos = this.oldParent == null ? -1 : this.oldParent.getPositionOfChild(movedRow);
	name = MStringsX.getString("MAReqMoveBefor.Name");
    }

    @Override
    public void execute() {
	MLog.d_start("MAReqMoveBefor", "execute");
	try {
	    this.model.moveBefor(this.movedRow, this.anchorRow);
	    this.model.setSelected(this.movedRow);
	} catch (MReqMoveError e) {
	    MLog.d_error("MAReqMoveBefor", "execute", e);
	    MMessageX.showError(MStringsX.getString("MAReqMoveBefor.execute.Error"));
	    MMessageX.showError(e);
	} finally {
	    MLog.d_stop("MAReqMoveBefor", "execute");
	}

    }

    @Override
    public void undo() {
	MLog.d_start("MAReqMoveBefor", "undo");
	try {
	    // Undo does not use the anchor row; the saved parent and index alone locate the row's
	    // former place.
	    this.model.moveRow(this.movedRow, this.oldParent, this.oldPos);
	    this.model.setSelected(this.movedRow);
	} catch (METableTreeModelMoveNode e) {
	    MLog.d_error("MAReqMoveBefor", "undo", e);
	    MMessageX.showError(MStringsX.getString("MAReqMoveBefor.undo.Error"));
	    MMessageX.showError(e);
	} catch (METreeTableRootMove e) {
	    MLog.d_error("MAReqMoveBefor", "undo", e);
	    MMessageX.showError(MStringsX.getString("MAReqMoveBefor.undo.Error"));
	    MMessageX.showError(e);
	} finally {
	    MLog.d_stop("MAReqMoveBefor", "undo");
	}

    }
}
