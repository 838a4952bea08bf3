/*
 * Adapts a tree of requirement rows to a table: each row's MReq supplies ID, name and type name in
 * the first three columns, followed by one column per attribute index in showAttr. setTypeArray
 * loads the type set and showAttr, and getColumnName needs that type set for attribute columns.
 * Every requirement in the model, whether present at construction or added through the add and
 * insert methods, gets the single shared ReqChangedListener, which finds the requirement's row by
 * id and fires a row update. The move methods refuse to move the root, turn sibling moves into a
 * parent and index for moveRow, and wrap failures in MReqMoveError.
 */
package m.req;

import java.util.regex.Pattern;

import javax.swing.tree.TreePath;

import m.exceptions.M_TREE_ROOT_MOVE;
import m.log.MLog;
import m.message.MMessageX;
import m.req.type.MReqTypeArray;
import m.strings.MStringsX;
import m.table.METableTreeModeAddChild;
import m.table.METableTreeModelMoveNode;
import m.table.METreeTableRootMove;
import m.table.METreeTableRowIndex;
import m.table.MReqMoveError;
import m.table.MTableTreeModel;
import m.table.MTreeIterator;
import m.table.MTreeTableRow;

public class MReqModel extends MTableTreeModel
{
	/**
	 * Null until setTypeArray runs; getColumnName reads it for every column past index 2.
	 */
	protected MReqTypeArray typeArray = null;
    /**
     * One listener instance shared by every requirement in the model.
     */
    protected ReqChangedListener reqChangeListener = null;

	/**
	 * Attribute indexes shown as extra columns, in column order; entry k backs column k + 3.
	 */
	protected int[] showAttr = null;
	
	/**
	 * Starts with no attribute columns, so the model shows only ID, name and type until
	 * setTypeArray replaces showAttr.
	 */
	protected MReqModel(Object root)
	{
		super(root);
		reqChangeListener = new ReqChangedListener();
		showAttr = new int[0];
		setChangeListener();
	}
	
	public MReqModel(MTreeTableRow root)
	{
		super(root);
		reqChangeListener = new ReqChangedListener();
		setChangeListener();
	}
	
	/**
	 * Registers the shared listener on the requirement of each row already in data; rows added
	 * later are registered by addChild, addSibling, insertBefor and insertAfter instead.
	 */
	protected void setChangeListener()
	{
		for(int i = 0; i < data.length; i ++)
		{
			MReq req = (MReq)data[i].getObj();
			req.addReqChangeListener(reqChangeListener);
		}
	}
	
	/**
	 * Edits arriving through a tree path are ignored; requirement changes reach the model through
	 * the listener.
	 */
	@Override public void valueForPathChanged(TreePath path, Object newValue)
	{
	}

	@Override
	public int getColumnCount()
	{
		// Example: with showAttr of length 2 the table has 5 columns, ID, name, type and two
		// attributes.
		return 3 + showAttr.length;
	}

    @Override
	public Object getValueAt(int row, int column)
    {
		try
		{
	    	// Row is a model index; getRow throws METreeTableRowIndex when it is out of range, and
	    	// the catch below logs it, shows the error and returns null.
	    	MReq req = (MReq)this.getRow(row).getObj();
	    	switch(column)
	    	{
	    	case 0:
	    		return req.getID();
	    	case 1:
	    		return req.getName();
	    	case 2:
	    		return req.getType().getName();
	    	default:
	    		// Example: column 4 with showAttr {7, 2} reads attribute index 2.
	    		return req.getAttrValue(showAttr[column - 3]); 
	    	}
		}
		catch (METreeTableRowIndex e)
		{
			MLog.d_error("MReqModel", "getValueAt", e);
			MMessageX.showError(MStringsX.getString("MReqModel.getValueAt.Error"));
			MMessageX.showError(e);
			return null;
		}

    }
	@Override
	public String getColumnName(int column)
	{
		switch(column)
		{
		case 0:
		    return MStringsX.getString("MRequiresTableData.Col.ID");
		case 1:
		    return MStringsX.getString("MRequiresTableData.Col.Name");
		case 2:
		    return MStringsX.getString("MRequiresTableData.Col.Type");
		default:
			// Same column-to-attribute mapping as getValueAt; the index is looked up in the type
			// array's attribute table to get the display name.
			int ic = showAttr[column - 3];
			return typeArray.getAllAttrTableModel().getType(ic).getName();
		}
	}

	public MReqTypeArray getTypeArray()
	{
		return typeArray;
	}

	public void setTypeArray(MReqTypeArray typeArray)
	{
		// Runs before the getAttributes calls below so they see the new type set; their returned
		// arrays are discarded.
		typeArray.prepareAttrCorr();
		// атрибуты требований - по новому составу их типов (у требований без типа их нет)
		for(int i = 0; i < data.length; i ++)
			if(((MReq)data[i].getObj()).getType() != null)
				((MReq)data[i].getObj()).getAttributes();
		this.typeArray = typeArray;
		showAttr = typeArray.getAllAttrTableModel().getShowAttr();
		// Structure change first, since the column count follows the new showAttr, then data and
		// the whole tree from the root path.
		this.fireTableStructureChanged();
		this.fireTableDataChanged();
		this.fireTreeStructureChanged(this, getPath(root).getPath());
	}
	
	public MReq getReq(int index) throws METreeTableRowIndex
	{
		MTreeTableRow row = getRow(index);
		return (MReq)row.getObj();
	}
    /**
     * Linear scan by id value; returns the first row whose requirement has that id, or null.
     */
    public MTreeTableRow getRowById(int id)
    {
        
    	for(int i = 0; i < data.length; i ++)
    	{
    		MReq req = (MReq)data[i].getObj();
    		if(req.getIdValue() == id)
    			return data[i];
    	}
        return null;
    }
	
	/**
	 * Maps the lowest selected view row to a model row, so a sorted table still yields the right
	 * requirement.
	 */
	public int getCurrentRowIndex()
	{
		return table.convertRowIndexToModel(tableSelectionModel.getMinSelectionIndex());
	}
	public MReq getCurrentReq() throws METreeTableRowIndex
	{
		return getReq(getCurrentRowIndex());
	}
	public MTreeTableRow getCurrentRow()
	{
		// A negative index stands for no selection and gives null instead of an array access.
		int i = getCurrentRowIndex();
		if(i >= 0)
			return data[i];
		else return null;
	}
	
	/**
	 * Builds a model with one root requirement: a fresh id from MReqSQ, type 0 of a newly created
	 * empty type array, and the initial project name.
	 */
	public static MReqModel createEmptyModel()
	{
		MReqTypeArray ta = MReqTypeArray.createEmptyArray();
		MReq r = new MReq();
		r.setId(MReqSQ.getNext());
		r.setType(ta.getTypeTableModel().getType(0));
		r.setName(MStringsX.getString("MRequireFrame.InitialProjectName"));
		MReqModel rm = new MReqModel(r);
		rm.setTypeArray(ta);
		return rm;
	}
	
	/**
	 * Same as createEmptyModel but with a caller-supplied type array, whose type at index 0
	 * becomes the root's type.
	 */
	public static MReqModel createModel(MReqTypeArray typeArray)
	{
		MReq r = new MReq();
		r.setId(MReqSQ.getNext());
		r.setType(typeArray.getTypeTableModel().getType(0));
		r.setName(MStringsX.getString("MRequireFrame.InitialProjectName"));
		MReqModel rm = new MReqModel(r);
		rm.setTypeArray(typeArray);
		return rm;
	}
	
	public MTreeTableRow addChild(MTreeTableRow parent, MReq req) throws METableTreeModeAddChild
	{
		// Each add and insert method attaches the shared listener before delegating, so every
		// requirement entering the model reports its changes.
		req.addReqChangeListener(this.reqChangeListener);
		return super.addChild(parent, req);
	}

	public MTreeTableRow addSibling(MTreeTableRow sibling, MReq req) throws METableTreeModeAddChild
	{
		req.addReqChangeListener(this.reqChangeListener);
		return super.addSibling(sibling, req);
	}
    public MTreeTableRow insertBefor(MTreeTableRow row, MReq req) throws METableTreeModeAddChild
    {
		req.addReqChangeListener(this.reqChangeListener);
    	return super.insertBefor(row, req);
    }

    public MTreeTableRow insertAfter(MTreeTableRow row, MReq req) throws METableTreeModeAddChild
    {
		req.addReqChangeListener(this.reqChangeListener);
    	return super.insertAfter(row, req);
    }
    
	/**
	 * Moves a row one place earlier among its siblings; the root and a first child are rejected
	 * with MReqMoveError.
	 */
	public void moveUp(MTreeTableRow row) throws MReqMoveError
	{
		try
		{
			if(row == root)
			{
				M_TREE_ROOT_MOVE er = new M_TREE_ROOT_MOVE();
				MLog.d_error("MReqModel", "moveUp", er);
				throw new MReqMoveError(er);
			}
			else
			{
				MTreeTableRow parent = row.getParent();
				int pos = parent.getPositionOfChild(row);
				if(pos == 0)
				{
					MReqMoveError er = new MReqMoveError(MStringsX.getString("MReqModel.moveUp.FirstChild.Error"));
					MLog.d_error("MReqModel", "moveUp", er);
					throw new MReqMoveError(er);
				}
				moveRow(row, parent, pos-1);
			}
			
		} catch (METableTreeModelMoveNode e) {
			MLog.d_error("MReqModel", "moveUp", e);
			throw new MReqMoveError(e);
		} catch (METreeTableRootMove e) {
			MLog.d_error("MReqModel", "moveUp", e);
			throw new MReqMoveError(e);
		}
	}

	public void moveDown(MTreeTableRow row) throws MReqMoveError
	{
		try
		{
			if(row == root)
			{
				M_TREE_ROOT_MOVE er = new M_TREE_ROOT_MOVE();
				MLog.d_error("MReqModel", "moveDown", er);
				throw new MReqMoveError(er);
			}
			else
			{
				MTreeTableRow parent = row.getParent();
				int pos = parent.getPositionOfChild(row);
				// Example: with 3 children a row at position 2 is last and is rejected.
				if(pos >= parent.getChildCount()-1)
				{
					MReqMoveError er = new MReqMoveError(MStringsX.getString("MReqModel.moveDown.LastChild.Error"));
					MLog.d_error("MReqModel", "moveDown", er);
					throw new MReqMoveError(er);
				}
				moveRow(row, parent, pos+1);
			}
			
		} catch (METableTreeModelMoveNode e) {
			MLog.d_error("MReqModel", "moveDown", e);
			throw new MReqMoveError(e);
		} catch (METreeTableRootMove e) {
			MLog.d_error("MReqModel", "moveDown", e);
			throw new MReqMoveError(e);
		}
	}

	/**
	 * Places movedRow right after anchorRow under anchorRow's parent, possibly from another
	 * parent; the root can neither move nor serve as anchor.
	 */
	public void moveAfter(MTreeTableRow movedRow, MTreeTableRow anchorRow) throws MReqMoveError
	{
        try
		{
			if(movedRow == root)
			{
				M_TREE_ROOT_MOVE er = new M_TREE_ROOT_MOVE();
				MLog.d_error("MReqModel", "moveAfter", er);
				throw new MReqMoveError(er);
			}
			else if(anchorRow == root)
			{
				String s = MStringsX.getString("RootNodeSiblingInsert.Error");
				MLog.d_error("MReqModel", "moveAfter", s);
				throw new MReqMoveError(s);
			}
			else
			{
				MTreeTableRow parent = anchorRow.getParent();
	            int pos = parent.getPositionOfChild(anchorRow);
	            // Example: anchor at 2 and moved row at 4 under the same parent gives 3; moved row
	            // at 0 keeps 2; a row from another parent gives 3.
	            if(parent != movedRow.getParent() || parent.getPositionOfChild(movedRow) > pos)
	            	pos ++;
				moveRow(movedRow, parent, pos);
			}
			
		} catch (METableTreeModelMoveNode e) {
			MLog.d_error("MReqModel", "moveAfter", e);
			throw new MReqMoveError(e);
		} catch (METreeTableRootMove e) {
			MLog.d_error("MReqModel", "moveAfter", e);
			throw new MReqMoveError(e);
		}
	}
    
 	/**
 	 * Appends row as the last child of newParent.
 	 */
 	public void changeParent(MTreeTableRow row, MTreeTableRow newParent) throws MReqMoveError
	{
 		MLog.d_start("MReqModel", "changeParent");
        try
		{
			if(row == root)
			{
				M_TREE_ROOT_MOVE er = new M_TREE_ROOT_MOVE();
				MLog.d_error("MReqModel", "moveAfter", er);
				throw new MReqMoveError(er);
			}
			else
			{
				// Example: a new parent with 4 children receives the row at index 4.
				int pos = newParent.getChildCount();
				moveRow(row, newParent, pos);
			}
			
		} catch (MReqMoveError e)
        {
			MLog.d_error("MReqModel", "changeParent", e);
			throw new MReqMoveError(e);
        } catch (METableTreeModelMoveNode e) {
			MLog.d_error("MReqModel", "changeParent", e);
			throw new MReqMoveError(e);
		} catch (METreeTableRootMove e) {
			MLog.d_error("MReqModel", "changeParent", e);
			throw new MReqMoveError(e);
		}finally
		{
	 		MLog.d_stop("MReqModel", "changeParent");        	
		}
	}
	
    /**
     * Mirrors moveAfter, placing movedRow right before anchorRow; here only the moveRow call sits
     * inside the try.
     */
    public void moveBefor(MTreeTableRow movedRow, MTreeTableRow anchorRow) throws MReqMoveError
	{
		if(movedRow == root)
		{
			M_TREE_ROOT_MOVE er = new M_TREE_ROOT_MOVE();
			MLog.d_error("MReqModel", "moveBefor", er);
			throw new MReqMoveError(er);
		}
		else if(anchorRow == root)
		{
			String s = MStringsX.getString("RootNodeSiblingInsert.Error");
			MLog.d_error("MReqModel", "moveBefor", s);
			throw new MReqMoveError(s);
		}
		else
		{
			MTreeTableRow parent = anchorRow.getParent();
            int pos = parent.getPositionOfChild(anchorRow);
            // Example: anchor at 3 and moved row at 0 under the same parent gives 2; moved row at
            // 5 keeps 3; a row from another parent keeps 3.
            if(parent == movedRow.getParent() && parent.getPositionOfChild(movedRow) < pos)
            	pos --;
			try
			{
				moveRow(movedRow, parent, pos);
			} catch (METableTreeModelMoveNode e) {
				MLog.d_error("MReqModel", "moveBefor", e);
				throw new MReqMoveError(e);
			} catch (METreeTableRootMove e) {
				MLog.d_error("MReqModel", "moveBefor", e);
				throw new MReqMoveError(e);
			}
		}
	}
    /**
     * Matches by id value, not identity, and returns the model index of the first match or -1.
     */
    public int getReqIndex(MReq req)
    {
    	for(int i = 0; i < data.length; i ++)
    	{
    		MTreeTableRow row = data[i];
    		if(((MReq)row.getObj()).getIdValue() == req.getIdValue())
    			return i;
    	}
    	return -1;
    }
    /**
     * Turns a requirement change into a table row update; a requirement not found among the rows
     * is only logged.
     */
    class ReqChangedListener implements MReqChangeListener
    {
		public void ReqChanged(MReqChangedEvent event)
		{
			MReq req = event.getReq();
			int index = getReqIndex(req);
			if(index >= 0)
				MReqModel.this.fireRowDataChanged(this, index);
			else
				MLog.d_error("ReqChangedListener", "ReqChanged", "Req not found in data"); 
		}
    }
    /**
     * Searches forward from the row after the current one, in MTreeIterator order, for a
     * requirement whose whole name matches the regular expression; rows with a null name are
     * skipped.
     */
    public MTreeTableRow findDown(String pattern, boolean caseSensitive)
    {
    	MTreeTableRow row = getCurrentRow();
    	if(row != null)
    	{
        	MTreeIterator iterator = new MTreeIterator(row);
        	row = iterator.getNext();
        	Pattern pat = null;
        	if(caseSensitive)
        		pat = Pattern.compile(pattern);
        	else
        	{
        		// UNICODE_CASE makes the case-insensitive match fold non-ASCII letters too.
        		int flags = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        		pat = Pattern.compile(pattern, flags);
        	}
        	while(row != null)
        	{
        		MReq req = (MReq)row.getObj();
        		if(req.getName() != null && pat.matcher(req.getName()).matches())
        			return row;
        		row = iterator.getNext();
        	}
    	}
    	// Null when nothing is selected or no later row matches; an invalid expression makes
    	// Pattern.compile throw PatternSyntaxException.
    	return null;
    }

	/**
	 * Same search as findDown, walking backward with getPrev from the row before the current one.
	 */
	public MTreeTableRow findUp(String pattern, boolean caseSensitive)
    {
		MTreeTableRow row = getCurrentRow();
		if(row != null)
    	{
    		MTreeIterator iterator = new MTreeIterator(row);
    		row = iterator.getPrev();
        	Pattern pat = null;
        	if(caseSensitive)
        		pat = Pattern.compile(pattern);
        	else
        	{
        		int flags = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        		pat = Pattern.compile(pattern, flags);
        	}
        	while(row != null)
        	{
        		MReq req = (MReq)row.getObj();
        		if(req.getName() != null && pat.matcher(req.getName()).matches())
        			return row;
        		row = iterator.getPrev();
        	}
    	}
	return null;
    }
}
