/*
 * Swing table model over an array of links. Each row shows the requirement's name and type, the
 * link status, and the link and requirement timestamps. Every change builds a resized copy of the
 * array and fires the matching row event. One inner listener is attached to each link while it is
 * held, so a status change on that link repaints its row; the listener is detached when the link
 * is deleted. Adds and inserts refuse a second link to the same requirement.
 */
package m.req.link;

import javax.swing.table.AbstractTableModel;

import m.req.MReq;
import m.strings.MStringsX;

public class MReqLinkModel extends AbstractTableModel {
	protected MReqLink[] data = null;
	
	protected ReqLinkChangeListener reqLinkChangeListener = null;
	
	public MReqLinkModel() {
		super();
		data = new MReqLink[0];
		reqLinkChangeListener = new ReqLinkChangeListener();
	}
	
	public MReqLink[] getData() {
		return data;
	}
	
	/**
	 * Adopts the given array as it is and attaches the listener to each entry, so the array must
	 * contain no null links.
	 */
	public void setData(MReqLink[] data) {
		this.data = data;
		for (int i=0; i<data.length;i++) {
			data[i].addReqLinkChangeListener(reqLinkChangeListener);
		}
	}
	
	public boolean checkLink(MReq req) {
		int row = getLinkRow(req);
		if (row >= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public void addLink(MReqLink link) throws MELinkExists {
		// Duplicates are found by the identity of the requirement, not by equals.
		int row = getLinkRow(link.getReq());
		if (row >= 0) {
			throw new MELinkExists();
		} else {
			MReqLink[] d = new MReqLink[data.length+1];
			for (int i=0;i<data.length;i++) {
				d[i] = data[i];
			}
			d[data.length] = link;
			data = d;
			fireTableRowsInserted(data.length-1, data.length-1);
			link.addReqLinkChangeListener(reqLinkChangeListener);
		}
	}
	
	/**
	 * For example, inserting L at row 1 into [A,B] gives [A,L,B]; row must be between 0 and the
	 * current length.
	 */
	public void insertLink(MReqLink link, int row) throws MELinkExists {
		int r = getLinkRow(link.getReq());
		if (r >= 0) {
			throw new MELinkExists();
		} else {
			MReqLink[] d = new MReqLink[data.length+1];
			for (int i=0;i<row;i++) {
				d[i] = data[i];
			}
			d[row] = link;
			for (int i=row;i<data.length;i++) {
				d[i+1] = data[i];
			}
			data = d;
			fireTableRowsInserted(row, row);
			link.addReqLinkChangeListener(reqLinkChangeListener);
		}
	}
	
	public MReqLink getLink(int row) {
		return data[row];
	}
	
	/**
	 * Linear search that returns the first link with this number, or null.
	 */
	public MReqLink getLinkByN(int n) {
		for (int i=0;i<data.length;i++) {
			if (data[i].getN() == n) {
				return data[i];
			}
		}
		return null;
	}
	
	public MReqLink deleteLink(int row) {
		MReqLink link = data[row];
		
		MReqLink[] d = new MReqLink[data.length-1];
		for (int i=0;i<row;i++) {
			d[i] = data[i];
		}
		for (int i=row+1;i<data.length;i++) {
			d[i-1] = data[i];
		}
		data = d;
		fireTableRowsDeleted(row, row);
		// The listener is detached after the row event, so the removed link no longer updates this
		// table.
		link.removeReqLinkChangeListener(reqLinkChangeListener);
		return link;
	}
	
	/**
	 * Matches by identity and does nothing if the link is absent.
	 */
	public void deleteLink(MReqLink link) {
		for (int i=0;i<data.length;i++) {
			if (data[i] == link) {
				deleteLink(i);
				return;
			}
		}
	}
	
	public int getColumnCount() {
		return 5;
	}

	public int getRowCount() {
		return data.length;
	}
	
	public Object getValueAt(int row, int col) {
		MReqLink rl = data[row];
		MReq r = rl.getReq();
		switch (col) {
		case 0:
			return r.getName();
		case 1:
			if (r.getType() != null) {
				return r.getType().getName();
			} else {
				return null;
			}
		case 2:
			if (rl.getStatus() != null) {
				return rl.getStatusName();
			} else {
				return null;
			}
		case 3:
			return rl.getLastModified();
		case 4:
			if (r.getLastModified() != null) {
				return r.getLastModified();
			} else {
				return null;
			}
		default:
			return null;
		}
	}

	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return MStringsX.getString("MRequiresTableData.Col.Name");
		case 1:
			return MStringsX.getString("MRequiresTableData.Col.Type");
		case 2:
			return MStringsX.getString("MRequiresTableData.Col.Status");
		case 3:
			return MStringsX.getString("MReqLinkModel.col.LinkTImeStamp");
		case 4:
			return MStringsX.getString("MReqLinkModel.col.ReqTimeStamp");
		default:
			return null;
		}
	}
	
	public int getLinkRow(MReqLink link) {
		for (int i=0;i<data.length;i++) {
			if (data[i] == link) {
				return i;
			}
		}
		return -1;
	}
	
	public int getLinkRow(MReq req) {
		for (int i=0;i<data.length;i++) {
			if (data[i].getReq() == req) {
				return i;
			}
		}
		return -1;
	}
	
	private class ReqLinkChangeListener implements MReqLinkChangeListener {
		public void ReqLinkChanged(MReqLinkChangeEvent event) {
			MReqLink link = event.getLink();
			// The row is looked up by identity on each event, since row positions shift as links
			// are inserted or deleted.
			int row = getLinkRow(link);
			if (row >= 0) {
				fireTableRowsUpdated(row, row);
			}
		}
	}
}
