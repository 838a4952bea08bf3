/*
 * Undoable action that switches a requirement to another type together with a matching attribute
 * array. The caller supplies the new and old types and attributes plus a link undo helper, so this
 * class only swaps between the two states. When a table model is given, its data is reset from the
 * requirement's attributes after each swap.
 */
package m.req;

import m.action.MAction;
import m.log.MLog;
import m.req.attribute.MReqAttributeValue;
import m.req.link.MReqLinksUndo;
import m.req.type.MReqType;
import m.strings.MStringsX;

public class MAReqChangeType extends MAction {
    protected MReq req = null;
    protected MReqType reqType = null;
    protected MReqAttributeValue[] attributes = null;

    protected MReqType oldType = null;
    protected MReqAttributeValue[] oldAttributes = null;

    protected MReqAttrTableModel tableModel = null;

    protected MReqLinksUndo reqLinkUndo = null;

    public MAReqChangeType(final MReq req, final MReqType reqType, final MReqAttributeValue[] attributes,
	    final MReqType oldType, final MReqAttributeValue[] oldAttributes, final MReqAttrTableModel tableModel,
	    final MReqLinksUndo reqLinkUndo) {
	super();
	this.req = req;
	this.reqType = reqType;
	this.attributes = attributes;
	this.oldType = oldType;
	this.oldAttributes = oldAttributes;
	this.tableModel = tableModel;
	this.reqLinkUndo = reqLinkUndo;

	name = MStringsX.getString("MAReqChangeType.name");
    }

    @Override
    public void execute() {
	MLog.d_start("MAReqChangeType", "execute");
	try {
	    this.req.setType(this.reqType, this.attributes);
	    // The table model is optional; with null, only the requirement changes.
	    if (this.tableModel != null) {
		this.tableModel.setData(this.req.getAttributes());
	    }
	} finally {
	    MLog.d_stop("MAReqChangeType", "execute");
	}
    }

    @Override
    public void undo() {
	MLog.d_start("MAReqChangeType", "undo");
	try {
	    this.req.setType(this.oldType, this.oldAttributes);
	    if (this.tableModel != null) {
		this.tableModel.setData(this.req.getAttributes());
	    }
	    // Links are restored after the old type and attributes are back in place.
	    this.reqLinkUndo.undo();
	} finally {
	    MLog.d_stop("MAReqChangeType", "undo");
	}
    }
}
