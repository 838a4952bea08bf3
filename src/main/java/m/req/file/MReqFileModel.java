/*
 * Swing table model that holds attached files in an array. Every add, insert or delete replaces
 * the array with a resized copy and then fires the matching row event. Rows show name, path and
 * comment, and only the comment column is editable.
 */
package m.req.file;

import java.io.File;

import javax.swing.table.AbstractTableModel;

import m.strings.MStringsX;

public class MReqFileModel extends AbstractTableModel {
	private MReqFile[] data = null;

	public MReqFileModel() {
		super();
		data = new MReqFile[0];
	}
	
	public int getColumnCount() {
		return 3;
	}

	public int getRowCount() {
		return data.length;
	}
	
	public Object getValueAt(int row, int col) {
		MReqFile f = data[row];
		switch (col) {
		case 0:
			return f.getName();
		case 1:
			return f.getPath();
		case 2:
			return f.getComment();
		default:
			return null;
		}
	}
	
	/**
	 * Edits to any column other than the comment are ignored, and the value is cast to String.
	 */
	public void setValueAt(Object value, int row, int col) {
		MReqFile f = data[row];
		if (col == 2) {
			f.setComment((String) value);
		}
	}
	
	public boolean isCellEditable(int row, int col) {
		if (col == 2) {
			return true;
		}
		return false;
	}
	
	public void addFile(File file) {
		MReqFile f = new MReqFile(file);
		addFile(f);
	}
	
	public void addFile(MReqFile reqFile) {
		MReqFile[] d = new MReqFile[data.length+1];
		for (int i=0;i<data.length;i++) {
			d[i] = data[i];
		}
		d[data.length] = reqFile;
		data = d;
		fireTableRowsInserted(data.length-1, data.length-1);

	}
	
	/**
	 * Shifts the tail right, so inserting X at row 1 into [A,B,C] gives [A,X,B,C]; row must be
	 * between 0 and the current length.
	 */
	public void insertFile(MReqFile reqFile, int row) {
		MReqFile[] d = new MReqFile[data.length+1];
		System.arraycopy(data, 0, d, 0, row);
		d[row] = reqFile;
		System.arraycopy(data, row, d, row+1, data.length-row);
		data = d;
		fireTableRowsInserted(row, row);
	}
	
	/**
	 * Skips the deleted entry, so deleting row 1 from [A,B,C] gives [A,C].
	 */
	public void deleteFile(int row) {
		MReqFile[] d = new MReqFile[data.length-1];
		for (int i=0;i<row;i++) {
			d[i] = data[i];
		}
		for (int i=row;i<data.length-1;i++) {
			d[i] = data[i+1];
		}
		data = d;
		fireTableRowsDeleted(row, row);
	}
	
	public MReqFile getFile(int row) {
		return data[row];
	}
	
	public String getColumnName(int col) {
		switch (col) {
		case 0:
			return MStringsX.getString("MFileTableModel.File.ColCaption");
		case 1:
			return MStringsX.getString("MFileTableModel.Path.ColCaption");
		case 2:
			return MStringsX.getString("MFileTableModel.Dsc.ColCaption");
		default:
			return "";
		}
	}
}
