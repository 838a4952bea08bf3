/*
 * Undoable action that sets one attribute value of a requirement shown in an attribute table, then
 * refreshes that table row. The previous value is captured at construction. Undo restores it,
 * repaints the row and then runs the link undo helper built for the requirement.
 */
package m.req;

import m.action.MAction;
import m.log.MLog;
import m.req.attribute.MReqAttributeValue;
import m.req.link.MReqLinksUndo;
import m.strings.MStringsX;

public class MAReqAttrSetValue extends MAction {
    protected MReqAttributeValue av = null;
    protected Object value = null;
    protected Object oldValue = null;
    protected MReqAttrTableModel model = null;
    protected int row = 0;
    protected MReqLinksUndo reqLinkUndo = null;

    public MAReqAttrSetValue(final MReq req, final MReqAttributeValue av, final Object value,
	    final MReqAttrTableModel model, final int row) {
	super();
	this.av = av;
	this.value = value;
	this.oldValue = av.getValue();
	this.model = model;
	this.row = row;

	// The link undo helper is created here, before execute changes the value; undo calls it last,
	// after the old value is back.
	this.reqLinkUndo = new MReqLinksUndo(req);

	name = MStringsX.getString("MAReqAttrSetValue.Name", new Object[] { av.getAttrType().getName() });
    }

    @Override
    public void execute() {
	MLog.d_start("MAReqAttrSetValue", "execute");
	try {
	    this.av.setValue(this.value);
	    this.model.fireTableRowsUpdated(this.row, this.row);
	} finally {
	    MLog.d_stop("MAReqAttrSetValue", "execute");
	}
    }

    @Override
    public void undo() {
	MLog.d_start("MAReqAttrSetValue", "undo");
	try {
	    this.av.setValue(this.oldValue);
	    this.model.fireTableRowsUpdated(this.row, this.row);
	    this.reqLinkUndo.undo();
	} finally {
	    MLog.d_stop("MAReqAttrSetValue", "undo");
	}

    }
}
