/*
 * Undoable action that marks a link as checked by resetting its status to common, then redraws the
 * status cell. Undo restores the status captured when the action was built.
 */
package m.req.link;

import m.action.MAction;
import m.strings.MStringsX;

public class MACheckLink extends MAction {
	private MReqLink link = null;
	private MReqLink.ReqLinkStatus status = null;
	private MReqLinkModel linkModel = null;
	
	private int row;
	
	public MACheckLink(MReqLink link, MReqLinkModel linkModel, int row) {
		super();
		this.link = link;
		this.status = link.getStatus();
		this.linkModel = linkModel;
		this.row = row;
		name = MStringsX.getString("MACheckLink.Name");
	}

	public void execute() {
		link.check();
		// column 2 shows the link status
		linkModel.fireTableCellUpdated(row, 2);
	}
	
	public void undo() {
		link.setStatus(status);
		linkModel.fireTableCellUpdated(row, 2);
	}
}
