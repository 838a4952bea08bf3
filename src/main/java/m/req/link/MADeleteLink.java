/*
 * Undoable action that deletes a link together with its opposite side. The opposite side's table
 * is chosen from the link's requirement according to that side's direction.
 */
package m.req.link;

import m.action.MAction;
import m.log.MLog;
import m.message.MMessageX;
import m.req.MReq;
import m.strings.MStringsX;

public class MADeleteLink extends MAction {
	private MReqLinkModel model = null;
	private int row;
	private MReqLink link = null;
	
	private int otherRow;
	private MReqLinkModel otherModel = null;
	private MReqLink otherLink = null;
	
	

	public MADeleteLink(MReqLinkModel model, int row) {
		super();
		this.model = model;
		this.row = row;
		link = model.getLink(row);
		otherLink = link.getOtherSide();
		MReq req = link.getReq();
		if (otherLink.getDirection() == MReqLink.ReqLinkDirection.rldIn) {
			otherModel = req.getInLinks();
		} else {
			otherModel = req.getOutLinks();
		}
		// Both rows are captured up front so that undo can reinsert each link at its old position.
		otherRow = otherModel.getLinkRow(otherLink);
		name = MStringsX.getString("MADeleteLink.Name");
	}
	
	public void execute() {
		model.deleteLink(row);
		otherModel.deleteLink(otherRow);
	}
	
	public void undo() {
		// If an insert finds the requirement already linked, the remaining insert is skipped and
		// the error is logged and shown.
		try {
			model.insertLink(link, row);
			otherModel.insertLink(otherLink, otherRow);
		} catch (MELinkExists e) {
			MLog.d_error("MADeleteLink", "undo", e);
			MMessageX.showError(MStringsX.getString("MADeleteLink.undo.Error"));
			MMessageX.showError(e);
		}
	}
}
