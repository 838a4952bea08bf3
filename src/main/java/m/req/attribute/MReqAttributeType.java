/*
 * Abstract base holding the state shared by attribute types: name, description, kind, table cell
 * editor, n and the show-in-table flag. The undo actions above change this state through the
 * setters. type and cellEditor have no setter here and start unset, so whoever extends this class
 * has to assign them.
 */
package m.req.attribute;

import javax.swing.table.TableCellEditor;

public abstract class MReqAttributeType
{
	protected String name				= null;
	protected String dsc				= null;
	protected TableCellEditor cellEditor	= null;
	protected int n						= -1;
	protected boolean showInTable		= false;
	/**
	 * Read through getTypeName, which throws a NullPointerException while this is still null.
	 */
	protected MReqAttrType type;

	public String	getDsc()			{ return dsc; }
	public String	getName()			{ return name; }
	public MReqAttrType getType()		{ return type; }
	public TableCellEditor getEditor()	{ return cellEditor; }
	public String getTypeName()			{ return type.toString(); }

	public void setDsc(String dsc)		{ this.dsc = dsc; }
	public void setName(String name)	{ this.name = name; }
	
	public int getN()
	{
		return n;
	}
	public void setN(int n)
	{
		this.n = n;
	}
	public boolean getShowInTable()
	{
		return showInTable;
	}
	public void setShowInTable(boolean showInTable)
	{
		this.showInTable = showInTable;
	}
}
