/*
 * One end of a link between requirements. It points at a tree-table row whose object is the
 * requirement, and it carries a status, a description, a number, a direction and a reference to
 * the opposite end. Setting the row, status or description stamps lastModified with the current
 * time. Only a status change notifies registered listeners, which is how table models learn to
 * repaint.
 */
package m.req.link;

import java.sql.Timestamp;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

import m.req.MReq;
import m.strings.MStringsX;
import m.table.MTreeTableRow;

public class MReqLink {
	public static enum ReqLinkStatus {
		rlsCommon, rlsReqChanged
	}

	public static enum ReqLinkDirection {
		rldIn, rldOut
	}

	protected MTreeTableRow row = null;
	protected ReqLinkStatus status = MReqLink.ReqLinkStatus.rlsCommon;
	protected Timestamp lastModified = null;
	protected String dsc = null;
	/**
	 * Stays -1 until set; the short constructor draws the next value from MReqLinkSQ.
	 */
	protected long n = -1;
	protected MReqLink otherSide = null;
	protected ReqLinkDirection direction = null;

	public MReqLink(MTreeTableRow row, ReqLinkDirection direction) {
		super();
		this.row = row;
		this.n = MReqLinkSQ.getNext();
		this.direction = direction;
		lastModified = new Timestamp(System.currentTimeMillis());
	}
	
	/**
	 * Restores a link from stored values; no number is drawn and lastModified is not refreshed.
	 */
	public MReqLink(MTreeTableRow row, ReqLinkStatus status, Timestamp lastModified, String dsc, long n, ReqLinkDirection direction) {
		super();
		this.row = row;
		this.status = status;
		this.lastModified = lastModified;
		this.dsc = dsc;
		this.n = n;
		this.direction = direction;
	}

	public MReq getReq() {
		if (row != null) {
			// Assumes the row's object is an MReq; a null row yields null.
			return (MReq) row.getObj();
		} else {
			return null;
		}
	}
	
	public MTreeTableRow getRow() {
		return row;
	}

	public void setRow(MTreeTableRow row) {
		this.row = row;
		lastModified = new Timestamp(System.currentTimeMillis());
	}

	public ReqLinkStatus getStatus() {
		return status;
	}

	public void setStatus(ReqLinkStatus status) {
		this.status = status;
		lastModified = new Timestamp(System.currentTimeMillis());
		fireReqChanged();
	}

	/**
	 * Sets the changed status, and check sets it back to common; both notify listeners through
	 * setStatus.
	 */
	public void reqChanged() {
		setStatus(ReqLinkStatus.rlsReqChanged);
	}
	
	public void check() {
		setStatus(ReqLinkStatus.rlsCommon);
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
		lastModified = new Timestamp(System.currentTimeMillis());
	}
	
	public long getN() {
		return n;
	}
	
	public void setN(long n) {
		this.n = n;
	}

	public Timestamp getLastModified() {
		return lastModified;
	}
	
	public String getStatusName() {
		if (status == ReqLinkStatus.rlsCommon) {
			return MStringsX.getString("ReqLinkStatus.rlsCommon.Name");
		} else if (status == ReqLinkStatus.rlsReqChanged) {
			return MStringsX.getString("ReqLinkStatus.rlsReqChanged.Name");
		} else {
			// Only reached when status is null.
			return null;
		}
	}

	public MReqLink getOtherSide() {
		return otherSide;
	}

	public void setOtherSide(MReqLink otherSide) {
		this.otherSide = otherSide;
	}

	public ReqLinkDirection getDirection() {
		return direction;
	}

	public void setDirection(ReqLinkDirection direction) {
		this.direction = direction;
	}
	
	/**
	 * Listeners are kept under the MReqLinkChangeListener class key, so add, remove and fire all
	 * use that key.
	 */
	protected EventListenerList listenerList = new EventListenerList();
	
	public void addReqLinkChangeListener(MReqLinkChangeListener listener) {
		listenerList.add(MReqLinkChangeListener.class, listener);
	}
	
	public void removeReqLinkChangeListener(MReqLinkChangeListener listener) {
		listenerList.remove(MReqLinkChangeListener.class, listener);
	}
	
	public void fireReqChanged() {
		MReqLinkChangeEvent event = new MReqLinkChangeEvent(this);
		EventListener[] el = listenerList.getListeners(MReqLinkChangeListener.class);
		for (EventListener l : el) {
			((MReqLinkChangeListener) l).ReqLinkChanged(event);
		}
	}
}
