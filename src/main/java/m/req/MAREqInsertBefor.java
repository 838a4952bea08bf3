/*
 * Undoable action that inserts a new requirement just before a chosen row, under that row's
 * parent. The constructor fixes the sibling and the parent, takes a fresh id from MReqSQ and
 * copies the sibling's type. The first execute inserts through the model and records the new row's
 * position. A later execute, after undo, restores that same row object at the recorded position
 * instead of inserting again.
 */
package m.req;

import javax.swing.JTree;

import m.action.MAction;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.table.METableTreeModeAddChild;
import m.table.METableTreeModelRemoveRoot;
import m.table.METreeTableRowIndex;
import m.table.MTreeTableRow;

public class MAREqInsertBefor extends MAction {
    protected MReq req = null;
    protected MReqModel model = null;
    protected JTree tree = null;

    protected MTreeTableRow row = null;
    protected MTreeTableRow sibling = null;
    protected MTreeTableRow parent = null;
    /**
     * Position of the new row among its parent's children; it is set on the first execute, reused
     * by undelete, and is -1 until then.
     */
    protected int pos = -1;

    public MAREqInsertBefor(final JTree tree, final MReqModel model, final int sibling_index)
	    throws METreeTableRowIndex {
	this.tree = tree;
	this.model = model;
	this.sibling = model.getRow(sibling_index);
	this.parent = this.sibling.getParent();

	this.req = new MReq();
	this.req.setId(MReqSQ.getNext());

	MReq siblingReq;
	siblingReq = model.getReq(sibling_index);
	this.req.setType(siblingReq.getType());

	name = MStringsX.getString("MAREqInsertBefor");
    }

    @Override
    public void execute() {
	MLog.d_start("MAREqInsertBefor", "execute");
	try {
	    // A null row marks the first run; otherwise undo has removed the row and it is put back.
	    if (this.row == null) {
		this.row = this.model.insertBefor(this.sibling, this.req);
		this.pos = this.parent.getPositionOfChild(this.row);
	    } else {
		this.model.undelete(this.row, this.parent, this.pos);
	    }
	    this.model.setSelected(this.row);
	} catch (METableTreeModeAddChild e) {
	    MLog.d_error("MAREqInsertBefor", "execute", e);
	    MMessageX.showError(MStringsX.getString("MAREqInsertBefor.execute.Error"));
	    MMessageX.showError(e);
	} finally {
	    MLog.d_stop("MAREqInsertBefor", "execute");
	}
    }

    @Override
    public void undo() {
	MLog.d_start("MAREqInsertBefor", "undo");
	try {
	    this.model.deleteRow(this.row);
	    this.model.setSelected(this.sibling);
	} catch (METableTreeModelRemoveRoot e) {
	    MLog.d_error("MAREqInsertBefor", "undo", e);
	    MMessageX.showError(MStringsX.getString("MAREqInsertBefor.undo.Error"));
	    MMessageX.showError(e);

	} catch (METreeTableRowIndex e) {
	    MLog.d_error("MAREqInsertBefor", "undo", e);
	    MMessageX.showError(MStringsX.getString("MAREqInsertBefor.undo.Error"));
	    MMessageX.showError(e);
	} finally {
	    MLog.d_stop("MAREqInsertBefor", "undo");
	}
    }
}
