/*
 * Undoable action that adds a new requirement as a child of a chosen row. The new requirement gets
 * its id from MReqSQ and the parent's type when the action is built. The first execute adds it
 * through the model and remembers its position. Running execute again after undo restores the same
 * row at that position, so the requirement keeps its id.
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

public class MAReqAddChild extends MAction {
    protected JTree tree = null;
    protected MReqModel model = null;
    protected MReq req = null;
    protected MTreeTableRow parent = null;
    protected MTreeTableRow child = null;
    /**
     * Position of the child under its parent, captured on the first execute so undelete puts the
     * row back in the same place; it is -1 before that.
     */
    protected int pos = -1;

    public MAReqAddChild(final JTree tree, final MReqModel model, final int parent_index) throws METreeTableRowIndex {
	this.tree = tree;
	this.model = model;
	this.parent = model.getRow(parent_index);
	this.req = new MReq();
	this.req.setId(MReqSQ.getNext());

	MReq parentReq;
	parentReq = model.getReq(parent_index);
	this.req.setType(parentReq.getType());

	name = MStringsX.getString("MAReqAddChild.Name");
    }

    @Override
    public void execute() {
	try {
	    if (this.child == null) {
		this.child = this.model.addChild(this.parent, this.req);
		this.pos = this.parent.getPositionOfChild(this.child);
	    } else {
		this.model.undelete(this.child, this.parent, this.pos);
	    }
	    this.model.setSelected(this.child.getIndex());
	} catch (METableTreeModeAddChild e) {
	    MLog.d_error("MAReqAddChild", "execute", e);
	    MMessageX.showError(MStringsX.getString("MAReqAddChild.Execute.Error"));
	    MMessageX.showError(e);
	}
    }

    @Override
    public void undo() {
	try {
	    this.model.deleteRow(this.child);
	    // After removal, the selection moves to the parent the child was added under.
	    this.model.setSelected(this.parent);
	} catch (METableTreeModelRemoveRoot e) {
	    MLog.d_error("MAReqAddChild", "undo", e);
	    MMessageX.showError(MStringsX.getString("MAReqAddChild.Undo.Error"));
	    MMessageX.showError(e);
	} catch (METreeTableRowIndex e) {
	    MLog.d_error("MAReqAddChild", "undo", e);
	    MMessageX.showError(MStringsX.getString("MAReqAddChild.Undo.Error"));
	    MMessageX.showError(e);
	}
    }
}
