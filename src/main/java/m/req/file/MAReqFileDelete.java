/*
 * Undoable action that removes one file row and, on undo, puts the same file object back at that
 * row.
 */
package m.req.file;

import m.action.MAction;

public class MAReqFileDelete extends MAction {
	private MReqFileModel model = null;
	private MReqFile file = null;
	
	private int row;
	
	public MAReqFileDelete(MReqFileModel model, int row) {
		this.model = model;
		this.row = row;
		file = model.getFile(row);
	}
	
	public void execute() {
		model.deleteFile(row);
	}
	
	public void undo() {
		model.insertFile(file, row);
	}
}
