/*
 * Holds one MTreeNodeItem in a tree node, together with its parent, a list of child nodes, a
 * position among its siblings and a depth level. Sibling order comes from each child's pos, not
 * from its place in the MList. getChild scans for a matching pos, and insert, remove and move
 * renumber siblings through updatePos. Attaching a node recomputes depth levels through the whole
 * subtree it carries, and structural changes call change() on the items involved.
 */
package m.utils;

import m.log.MLog;

public class MTreeNode {
		
	
	/**
	 * Many mutators call change() on this item, so a node needs an item before it is attached or
	 * moved.
	 */
	private MTreeNodeItem obj;
	private MTreeNode parent;
	private MList children;
	/**
	 * A zero-based index among siblings, and the only thing that orders children.
	 */
	private int pos;
	/**
	 * Stays 0 until setParent gives the node a parent.
	 */
	private int level = 0;
	
	
	public MTreeNode()
	{
		MDebug.d_start(this.getClass().toString(), "MTreeNode()");
		init();
		MDebug.d_stop(this.getClass().toString(), "MTreeNode()");
	}
	
	public MTreeNode( MTreeNodeItem value )
	{	
		MDebug.d_start(this.getClass().toString(), "MTreeNode(Object value)");
		
		init();
		setObject( value );				
		
		MDebug.d_stop(this.getClass().toString(), "MTreeNode(Object value)");
	}
	
	private void init()
	{
		MDebug.d_start(this.getClass().toString(), "init()");
		children = new MList();
		pos = 0;
		MDebug.d_stop(this.getClass().toString(), "init()");
	}

	
		
	public void setObject( MTreeNodeItem value )
	{ 
		MDebug.d_start(this.getClass().toString(), "setObject(Object value)");
		obj = value; 
		MDebug.d_stop(this.getClass().toString(), "setObject(Object value)");
	}	
		
	public MTreeNodeItem getObject()
	{
		MDebug.d_start(this.getClass().toString(), "getObject()");
		MDebug.d_stop(this.getClass().toString(), "getObject()");
		return obj; 
	}
		
	/**
	 * Sets level to the parent's level plus one, then re-sets each child's parent to this node, so
	 * every descendant's level is updated. Example: attaching under a level-2 node gives 3 here
	 * and 4 to its children. The parent must be non-null.
	 */
	public void setParent( MTreeNode value )
	{ 
		MDebug.d_start(this.getClass().toString(), "setParent(MTreeNode value)");
		
		parent = value; 
		obj.change();
		level = parent.getLevel()+1;
		for( MTreeNode tn = (MTreeNode)children.First(); tn!=null; tn = (MTreeNode)children.Next() )
			tn.setParent(this);
		
		MDebug.d_stop(this.getClass().toString(), "setParent(MTreeNode value)");
	}	
	
	public MTreeNode getParent()
	{ 
		MDebug.d_start(this.getClass().toString(), "getParent()");
		try
		{
			return parent; 
		} finally {
			MDebug.d_stop(this.getClass().toString(), "getParent()");
		}
	}	
	
	public void addChild( MTreeNode value )
	{ 
		MDebug.d_start(this.getClass().toString(), "addChild(MTreeNode value)");
		
		// Appends at the end: with three children, the new one gets pos 3. The pos and parent are
		// set before the list add.
		value.setPos( children.Count() );
		value.setParent(this);		
		children.Add(value);
		value.getObject().change();
		
		MDebug.d_stop(this.getClass().toString(), "addChild(MTreeNode value)");		
	}
	
	/**
	 * A pos at or past the count is ignored. Example: removing pos 1 from 0,1,2,3 leaves 0,2,3,
	 * which updatePos renumbers to 0,1,2.
	 */
	public void removeChild(int pos)
	{
		 if( MLog.getLevel()>=2 )
		 {
			 MLog.d_start("MTreeNode", "removeChild");
			 if( MLog.getLevel()>=3 )
				 MLog.d_param("MTreeNode", "removeChild", "pos", new Integer(pos).toString());
			 if( MLog.getLevel()>=5 )
				 MLog.d_inside_method("MTreeNode", "removeChild", "children.Count()="+children.Count()
						 );
		 }
			
		try
		{
			if( pos>=children.Count() )
				return;
		 
			MTreeNode tn = getChild(pos);
			if( tn!=null )
			{
				children.Remove(tn);
				updatePos(pos, -1);
			}
		} finally
		{
			if( MLog.getLevel()>=2 )
			{	
				if( MLog.getLevel()>=5 )
					MLog.d_inside_method("MTreeNode", "removeChild", 
							"children.Count()="+children.Count()
							 );
				 MLog.d_stop("MTreeNode", "removeChild");
			}
		}
	}
	
	public MList getChildren()
	{ 
		MDebug.d_start(this.getClass().toString(), "getChildren()");
		MDebug.d_stop(this.getClass().toString(), "getChildren()");
		return children; 
	}	
	
	
	/**
	 * A linear scan by the pos field; returns null when no child has that pos.
	 */
	public MTreeNode getChild( int pos )
	{ 
		for( 
			MTreeNode tn = (MTreeNode)children.First(); 
			tn!=null; 
			tn = (MTreeNode)children.Next()
			)
		{			
			if( tn.getPos()==pos )
			{				
				return tn;
			}			
		}
		return null;
	}
	
	public void setPos(int value)
	{ 
		MDebug.d_start(this.getClass().toString(), "setPos(int value)");
		pos = value; 
		MDebug.d_stop(this.getClass().toString(), "setPos(int value)");
	}	
		
	public int getPos()
	{ 
		MDebug.d_start(this.getClass().toString(), "getPos()");
		try
		{
		return pos; 
		}finally{
			MDebug.d_stop(this.getClass().toString(), "getPos()");
			}
	}
	
	/**
	 * Shifts by delta every child whose pos is at least the given pos.
	 */
	public void updatePos( int pos, int delta )
	{
		for( 
				MTreeNode tn = (MTreeNode)children.First(); 
				tn!=null; 
				tn = (MTreeNode)children.Next()
				)
		{			
			int ip = tn.getPos();
			if( ip>=pos )
			{
				tn.setPos( ip+delta );
			}
		}	
	}
	
	/**
	 * A pos past the end is clamped to the count, so the child is appended. Otherwise the children
	 * at pos and after move up by one first. The list add always goes at the end, since order
	 * comes from pos.
	 */
	public void insertChild( MTreeNode child, int pos )
	{
		 MDebug.d_start(this.getClass().toString(), "insertChild");
		int ip = pos;
		if( ip>=children.Count() )
		{
			ip = children.Count();
		}	
		else {
			updatePos( pos, 1 );
		}
				
		child.setPos( ip );
		child.setParent(this);			
		children.Add(child);
		child.getObject().change();  
		
		MDebug.d_stop(this.getClass().toString(), "insertChild");		
	}
	
	public void moveChild(int from, int to)
	{
		int ifrom = from;
		int ito = to;
		
		if( ifrom<children.Count() )
		{
			if( ito>=children.Count() )
				ito = children.Count()-1;
			if( ifrom!=ito )
			{
				// Fetched before renumbering, because the shifts briefly give two children the
				// same pos. Example: moving 1 to 3 among 0..4, the first shift turns 2,3,4 into
				// 1,2,3, the second returns 3 to 4, and setPos(3) finishes the move.
				MTreeNode tn = getChild(from);
				if( ifrom<ito ) 
				{
					updatePos(ifrom+1, -1);
					updatePos(ito, 1); 
				}

				else 
				{
					updatePos(ito, 1);
					updatePos(ifrom+1, -1);
				}				
				tn.setPos(ito);
				tn.getObject().change();
			}
				
		}
	}
	
	/**
	 * Swaps pos with the previous sibling; the parent's list is left as it is.
	 */
	public void moveUp()
	{
		if( pos>0 )
		{
			MTreeNode tn = this.parent.getChild(pos-1);
			tn.setPos(pos);
			tn.getObject().change();
			setPos(pos-1);
			obj.change();
		}
	}
	
	/**
	 * Swaps pos with the next sibling; the last child does nothing.
	 */
	public void moveDown()
	{
		MLog.d_start(this.getClass().getName(), "moveDown");
		try
		{
			if( pos<this.parent.getChildren().Count()-1 )
			{
				MTreeNode tn = this.parent.getChild(pos+1);
				tn.setPos(pos);
				tn.getObject().change();
				setPos(pos+1);
				obj.change();
			}	
		} finally
		{
			MLog.d_stop(this.getClass().getName(), "moveDown");
		}
	}
	
	public String toString()
	{
		if( obj!=null )
		{
			return obj.toString();
		}
		else return "null" ;
	}
		
	
	/**
	 * Prints the subtree depth-first in list order, which can differ from pos order.
	 */
	public void toSystemOut()
	{
		System.out.println( obj.toString() + " pos=" + pos );
		for( 
				MTreeNode tn = (MTreeNode)children.First(); 
				tn!=null; 
				tn = (MTreeNode)children.Next()
				)
			{			
				tn.toSystemOut();
			}	
	}
	
	public int getLevel()
	{
		return level;
	}
}
