/*
 * Undoable action that links two requirement rows in both directions: the source requirement gets
 * an outgoing link to the target row, and the target gets an incoming link back to the source.
 * Both link objects are built and paired once in the constructor, so execute and undo add and
 * remove the same instances.
 */
package m.req;

import m.action.MAction;
import m.log.MLog;
import m.message.MMessageX;
import m.req.link.MELinkExists;
import m.req.link.MReqLink;
import m.strings.MStringsX;
import m.table.MTreeTableRow;

public class MACreateLink extends MAction {
    protected MTreeTableRow from = null;
    protected MTreeTableRow to = null;

    protected MReqLink linkFrom = null;
    protected MReqLink linkTo = null;
    protected MReq reqFrom = null;
    protected MReq reqTo = null;

    public MACreateLink(final MTreeTableRow from, final MTreeTableRow to) {
	this.from = from;
	this.to = to;

	this.reqFrom = (MReq) from.getObj();
	this.reqTo = (MReq) to.getObj();

	// Each link points at the opposite row, and setOtherSide pairs them so either end can reach
	// its partner.
	this.linkFrom = new MReqLink(to, MReqLink.ReqLinkDirection.rldOut);
	this.linkTo = new MReqLink(from, MReqLink.ReqLinkDirection.rldIn);

	this.linkFrom.setOtherSide(this.linkTo);
	this.linkTo.setOtherSide(this.linkFrom);

	name = MStringsX.getString("MACreateLink.name");
    }

    @Override
    public void execute() {
	MLog.d_start("MACreateLink", "execute");
	try {

	    // Each add has its own try, so an existing outgoing link does not stop the incoming link
	    // from being added.
	    try {
		this.reqFrom.addOutLink(this.linkFrom);
	    } catch (final MELinkExists e1) {
		MLog.d_error("MACreateLink", "execute", e1);
		MMessageX.showError(MStringsX.getString("CreateOutLinkAction.error"));
		MMessageX.showError(e1);
	    }
	    try {
		this.reqTo.addInLink(this.linkTo);
	    } catch (MELinkExists e) {
		MLog.d_error("MACreateLink", "execute", e);
		MMessageX.showError(MStringsX.getString("CreateInLinkAction.error"));
		MMessageX.showError(e);
	    }

	} finally {
	    MLog.d_stop("MACreateLink", "execute");
	}
    }

    @Override
    public void undo() {
	MLog.d_start("MACreateLink", "undo");
	try {
	    this.reqFrom.deleteOutLink(this.linkFrom);
	    this.reqTo.deleteInLink(this.linkTo);
	} finally {
	    MLog.d_stop("MACreateLink", "undo");
	}
    }
}
