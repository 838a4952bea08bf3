/*
 * Undoable action that appends a file to the table model and, on undo, removes the row it
 * appended.
 */
package m.req.file;

import java.io.File;

import m.action.MAction;

public class MAReqFileAdd extends MAction {
	private MReqFileModel model = null;
	private MReqFile file = null;
	
	private int row;
	
	public MAReqFileAdd(MReqFileModel model, File file) {
		this.model = model;
		this.file = new MReqFile(file);
	}
	
	public void execute() {
		model.addFile(file);
		row = model.getRowCount() - 1;
	}
	
	public void undo() {
		model.deleteFile(row);
	}
}
