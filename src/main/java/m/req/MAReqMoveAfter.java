/*
 * Undoable action that moves a requirement row to just after an anchor row. The constructor
 * resolves both rows by index and throws M_TREE_ROOT_MOVE when either index is the root's. It then
 * saves the moved row's current parent and position. Execute moves the row after the anchor and
 * selects it, and undo moves it back with moveRow to the saved parent and position.
 */
package m.req;

import javax.swing.JTree;

import m.action.MAction;
import m.exceptions.M_TREE_ROOT_MOVE;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.table.METableTreeModelMoveNode;
import m.table.METreeTableRootMove;
import m.table.METreeTableRowIndex;
import m.table.MReqMoveError;
import m.table.MTreeTableRow;

public class MAReqMoveAfter extends MAction {
    protected JTree tree = null;
    protected MReqModel model = null;
    protected MTreeTableRow lastParent;
    protected int lastPos;

    protected MTreeTableRow movedRow = null;
    protected MTreeTableRow anchorRow = null;

    public MAReqMoveAfter(final JTree tree, final MReqModel model, final int movedIndex, final int anchorIndex)
	    throws METreeTableRowIndex, M_TREE_ROOT_MOVE {
	this.tree = tree;
	this.model = model;

	this.movedRow = model.getRow(movedIndex);
	this.anchorRow = model.getRow(anchorIndex);

	// Both checks compare indexes against the root's index, so moving the root, or moving a row
	// after the root, is rejected before any state is saved.
	final MTreeTableRow root = (MTreeTableRow) model.getRoot();
	if (movedIndex == root.getIndex()) {
	    throw new M_TREE_ROOT_MOVE();
	}
	if (anchorIndex == root.getIndex()) {
	    throw new M_TREE_ROOT_MOVE();
	}
	// Saved before any move, so undo can return the row to this exact slot.
	this.lastParent = this.movedRow.getParent();
	this.lastPos = this.lastParent.getPositionOfChild(this.movedRow);

	name = MStringsX.getString("MAReqMoveAfter.Name");
    }

    @Override
    public void execute() {
	MLog.d_start("MAReqMoveAfter", "execute");
	try {
	    this.model.moveAfter(this.movedRow, this.anchorRow);
	    this.model.setSelected(this.movedRow.getIndex());
	} catch (MReqMoveError e) {
	    MLog.d_error("MAReqMoveAfter", "execute", e);
	    MMessageX.showError(MStringsX.getString("MAReqMoveAfter.execute.Error"));
	    MMessageX.showError(e);
	} finally {
	    MLog.d_stop("MAReqMoveAfter", "execute");
	}
    }

    @Override
    public void undo() {
	MLog.d_start("MAReqMoveAfter", "undo");
	try {
	    this.model.moveRow(this.movedRow, this.lastParent, this.lastPos);
	    this.model.setSelected(this.movedRow);
	} catch (METableTreeModelMoveNode e) {
	    MLog.d_error("MAReqMoveAfter", "undo", e);
	    MMessageX.showError(MStringsX.getString("MAReqMoveAfter.undo.Error"));
	    MMessageX.showError(e);
	} catch (METreeTableRootMove e) {
	    e.printStackTrace();
	} finally {
	    MLog.d_stop("MAReqMoveAfter", "undo");
	}
    }
}
