/*
 * Adapts MTree to Swing's TreeModel, so a JTree can read the root, children and indexes through
 * the casting overrides, and it wraps MTree's add, move, reparent and remove operations so that
 * listeners get told about each change. Change events come from getPath. For moves and
 * reparenting, the event for each affected parent is built before the structure is changed, and it
 * is fired after the change. Insert and remove events name the node's parent path and the node's
 * pos. Two name searches compile a regex and walk nodes with a forward or backward MTree iterator,
 * starting at the inherited cur_node. Most methods bracket their work with MLog start and stop
 * calls.
 */
package m.utils;

import java.util.EventListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import m.exceptions.M_TREE_EMPTY;
import m.exceptions.M_TREE_NODE_NOT_EXISTS;
import m.exceptions.M_TREE_ROOT_DELETE;
import m.exceptions.M_TREE_ROOT_EXISTS;
import m.exceptions.M_TREE_ROOT_MOVE;
import m.log.MLog;
import m.message.MMessageX;

public class MTreeModel extends MTree implements TreeModel {

	/**
	 * Holds the TreeModelListeners that JTree registers; each fire method reads a fresh array from
	 * it with getListeners.
	 */
	private EventListenerList listenerList = new EventListenerList();
	
	public MTreeModel()
	{
		MLog.d_start(this.getClass().toString(), "MTreeModel()");
		MLog.d_stop(this.getClass().toString(), "MTreeModel()");
	}

	public MTreeModel(MTreeNode root_node)
	{
		super(root_node);
		MLog.d_start(this.getClass().toString(), "MTreeModel(MTreeNode root_node)");
		MLog.d_stop(this.getClass().toString(), "MTreeModel(MTreeNode root_node)");
	}
	
	
	
	/**
	 * Returns null when get_Root throws M_TREE_EMPTY, so an empty MTree shows up in Swing as a
	 * tree with no root.
	 */
	@Override
	public Object getRoot() {
		MLog.d_start(this.getClass().toString(), "getRoot()");
		try {
			MLog.d_stop(this.getClass().toString(), "getRoot()");
			if( MLog.getLevel()>=3 )
				MLog.d_return(this.getClass().toString(), "getRoot()", super.get_Root().toString());
			return super.get_Root();					
		} catch (M_TREE_EMPTY e) {
			MLog.d_stop(this.getClass().toString(), "getRoot()");
			if( MLog.getLevel()>=3 )
				MLog.d_return(this.getClass().toString(), "getRoot()", "null");
			return null;
		} finally {			
			MLog.d_stop(this.getClass().toString(), "getRoot()");			
		}
	}
	public void setRoot(MTreeNode value) 
	{
	
	}

	/**
	 * Arguments must be MTreeNode instances; any other type fails with ClassCastException at the
	 * cast.
	 */
	@Override
	public Object getChild(Object arg0, int arg1) {
		MLog.d_start(this.getClass().toString(), "getChild)");
		try {
			MTreeNode tn = (MTreeNode)arg0;		
			return super.getChild(tn, arg1);
		} finally {
			MLog.d_stop(this.getClass().toString(), "getChild(Object arg0, int arg1)");
		}
		
	}

	@Override
	public int getChildCount(Object parent) {
		MLog.d_start(this.getClass().toString(), "getChildCount");
		try {
			MTreeNode tn = (MTreeNode)parent;
			int i = super.getChildCount(tn);
			if( MLog.getLevel()>=3 )
				MLog.d_return(this.getClass().toString(), "getChildCount", new Integer(i).toString());
			return i;
		}
		finally {
		MLog.d_stop(this.getClass().toString(), "getChildCount");
		}
	}

	/**
	 * At log level 3 or higher both arguments are converted to strings before the cast, so they
	 * must be non-null there.
	 */
	@Override
	public int getIndexOfChild(Object parent, Object child) {
		MLog.d_start(this.getClass().toString(), "getIndexOfChild");
		try {
			if( MLog.getLevel()>=3 )
			{
				MLog.d_param(this.getClass().toString(), "getIndexOfChild", "arg0", parent.toString());
				MLog.d_param(this.getClass().toString(), "getIndexOfChild", "arg1", child.toString());
			}
		
			MTreeNode tn = (MTreeNode)parent;
			MTreeNode tn_child = (MTreeNode)child;
			int i = super.getIndexOfChild(tn, tn_child);
		
			if( MLog.getLevel()>=3 )
				MLog.d_return(this.getClass().toString(), "getIndexOfChild", new Integer(i).toString());
		
			return i;
		}
		finally {
		MLog.d_stop(this.getClass().toString(), "getIndexOfChild"); 
		}
	}

	/**
	 * A node is a leaf exactly when it has zero children, so a node emptied by removals is drawn
	 * as a leaf.
	 */
	public boolean isLeaf(Object node) {
		MTreeNode tn = (MTreeNode)node;
		if( super.getChildCount(tn)==0 )
			return true;
		return false;
	}

	
	
	@Override
	public void addTreeModelListener(TreeModelListener listener) {
		listenerList.add(TreeModelListener.class, listener);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener listener) {
		listenerList.remove(TreeModelListener.class, listener);
	}
	
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		
	}

	
	/**
	 * For the root, gives a path-only event; for any other node, an event with the parent's path,
	 * the node's pos as the single index and the node as the single child. Example: a node at pos
	 * 2 under P, whose path is [R, P], yields path [R, P], indices [2], children [node].
	 */
	private TreeModelEvent getTreeModelEvent(MTreeNode value) throws M_TREE_EMPTY
	{
		MLog.d_start("MTreeModel", "getTreeModelEvent");
		try
		{
			if( value==this.getRoot() )
			{
				return getChangeEvent(value);				
			}
			MTreeNode parent = value.getParent();
			MTreeNode [] parent_path = getPath(parent);
			MTreeNode [] children = { value };
			int iPos[] = new int[1];
			iPos[0] = value.getPos();
			return new TreeModelEvent(
		 			 this,
		 			 parent_path,
		 			 iPos,
		 			 children);
		} finally {
			MLog.d_stop("MTreeModel", "getTreeModelEvent");
		}
	}
	
	// если удалим весь текущий список то получим exception	
	public TreeModelEvent getChangeEvent(MTreeNode node) throws M_TREE_EMPTY
	{
		// getPath throws M_TREE_EMPTY here, and the exception propagates to the caller.
		MTreeNode[] path = getPath(node);		
		return new TreeModelEvent(
	 			 this,
	 			 path);
	}
	
	/**
	 * When the tree is empty, the stack trace is printed and no listener is called.
	 */
	public void nodeChanged(MTreeNode node)
	{
		MLog.d_start("MTreeModel", "nodeChanged");
		try
		{
			TreeModelEvent event = getTreeModelEvent(node);
			this.fireTreeNodesChanged(event);
		}
		catch (M_TREE_EMPTY e) {
			e.printStackTrace();
		}finally {
			MLog.d_stop("MTreeModel", "nodeChanged");
		}
	}
	
	/**
	 * A null event is ignored. Null listeners are skipped, and a NullPointerException thrown by
	 * one listener is caught so that the rest are still notified.
	 */
	protected void fireTreeNodesChanged(TreeModelEvent event) {
		if( event!=null )
		{
			// Guaranteed to return a non-null array
			Object[] l = listenerList.getListeners(TreeModelListener.class);
			TreeModelListener tml; 
			for (int i = 0; i < l.length; i++) {
				tml = (TreeModelListener) l[i];
				if( tml!=null )
				{
					try
					{
						tml.treeNodesChanged(event);
					} catch(NullPointerException ex )
					{
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * super.addChild runs first so that the node already has its parent and pos when the insert
	 * event is built.
	 */
	public void addChild(MTreeNode value)
	{		
		super.addChild(value);
		this.fireTreeNodesInserted(value);
	}
		
	public void moveNodeDown(MTreeNode node)
	{
		MLog.d_start( this.getClass().getName(), "moveNodeDown");
		try
		{
			// The event is taken before the move because it only needs the parent's path, which
			// the swap leaves unchanged.
			TreeModelEvent event = getChangeEvent(node.getParent());						
			// The last child cannot go down. Example: with 3 siblings, a node at pos 2 equals 3-1,
			// so the user gets a warning and nothing moves.
			if( node.getParent()==null || node.getPos()==node.getParent().getChildren().Count()-1 )
			{
				MMessageX.showWarning("Узел дерева не может быть перемещен");
				return;
			}
			node.moveDown();				
			this.fireTreeStructureChanged(event);
		} catch (M_TREE_EMPTY e) {
			e.printStackTrace();		
		} finally {
			MLog.d_stop( this.getClass().getName(), "moveNodeDown");
		}
	}
	
	public void moveNodeUp(MTreeNode node)
	{
		MLog.d_start( this.getClass().getName(), "moveNodeUp");
		try
		{
			TreeModelEvent event = getChangeEvent(node.getParent());						
			// A node at pos 0 has no sibling above it, so the user gets a warning instead.
			if( node.getPos()<=0 )
			{
				MMessageX.showWarning("Узел дерева не может быть перемещен");
				return;
			}
			node.moveUp();				
			this.fireTreeStructureChanged(event);
		} catch (M_TREE_EMPTY e) {
			MMessageX.showError(e);
		} finally {
			MLog.d_stop( this.getClass().getName(), "moveNodeUp");
		}
	}
	
	
	/**
	 * Fires a structure change for the node's parent, so listeners reload the parent's whole
	 * subtree.
	 */
	public void fireTreeStructureChanged(MTreeNode node)
	{
		try
		{
			TreeModelEvent event = getChangeEvent(node.getParent());
			fireTreeStructureChanged(event);
		} catch (M_TREE_EMPTY e) {
			MLog.d_error("MTreeModel", "fireTreeStructureChanged", e );					
			MMessageX.showError(e);
		}
		
	}
	
	/**
	 * The root (a node with no parent) cannot be moved and throws M_TREE_ROOT_MOVE, and a move to
	 * the same parent and pos does nothing. Moving to another parent removes the node from the old
	 * parent, which shifts later siblings down, then inserts it at newPos and fires for both
	 * parents. A move inside one parent renumbers with moveChild. Example: pos 1 to pos 3 among
	 * five children calls moveChild(1, 3).
	 */
	public void moveNode(MTreeNode node, MTreeNode newParent, int newPos) throws M_TREE_ROOT_MOVE
	{
		MLog.d_start("MTreeModel", "moveNode");
		MLog.d_param("MTreeModel", "moveNode", "node", node.getObject().toString());
		MLog.d_param("MTreeModel", "moveNode", "newParent", newParent.getObject().toString());
		MLog.d_param("MTreeModel", "moveNode", "newPos", new Integer(newPos).toString()); 
		
		try {
			MTreeNode oldParent = node.getParent();
			if( oldParent==null )
				throw new M_TREE_ROOT_MOVE();
			int oldPos = node.getPos();
			MLog.d_inside_method("MTreeModel", "moveNode", "oldPos="+oldPos);
			MLog.d_inside_method("MTreeModel", "moveNode", "oldParent="+oldParent.getObject().toString());
			
			if( oldParent==newParent && oldPos==newPos )
				return;
			// Both events are built before the change, while the paths still describe the current
			// tree.
			TreeModelEvent tmeOld = this.getChangeEvent(oldParent);
			TreeModelEvent tmeNew = null;
			if( oldParent!=newParent )
			{
				tmeNew = this.getChangeEvent(newParent);
				oldParent.removeChild(oldPos);		
				newParent.insertChild(node, newPos);
				this.fireTreeStructureChanged(tmeOld);
				this.fireTreeStructureChanged(tmeNew);
			} else {
				oldParent.moveChild(oldPos, newPos);
				this.fireTreeStructureChanged(tmeOld);
			}					
		} catch (M_TREE_EMPTY e) {
			// этого эксепшена быть не должно
			MLog.d_error("MTreeModel", "moveNode", e);
		} finally {
			MLog.d_stop("MTreeModel", "moveNode");			
		}
	}
	
	/**
	 * Captures events for the old and new parent before super.changeParent, then fires a structure
	 * change for each.
	 */
	@Override
	public void changeParent(MTreeNode node, MTreeNode newParent) {
		MLog.d_start(this.getClass().getName(), "changeParent");
		try
		{
			MTreeNode oldParent = node.getParent();
			TreeModelEvent eventOld = getChangeEvent(oldParent);
			TreeModelEvent eventNew = getChangeEvent(newParent);			
			super.changeParent(node, newParent);
			this.fireTreeStructureChanged(eventOld);
			this.fireTreeStructureChanged(eventNew);			
		} catch (M_TREE_EMPTY e) {
			MMessageX.showError(e);
		} finally {
			MLog.d_stop(this.getClass().getName(), "changeParent");
		}
	}
	
	public void addSibling(MTreeNode value) throws M_TREE_ROOT_EXISTS
	{
		// M_TREE_ROOT_EXISTS comes from MTree.addSibling, and in that case no event is fired.
		super.addSibling(value);
		this.fireTreeNodesInserted(value);	
	}
	
		
	protected void fireTreeNodesInserted(MTreeNode value) {
		MLog.d_start("MTreeModel", "fireTreeNodesInserted");		
		try
		{
			
			// The event is built after the insert, so its index is the node's new pos.
			TreeModelEvent e = getTreeModelEvent(value);
			// Guaranteed to return a non-null array
			Object[] l = listenerList.getListeners(TreeModelListener.class);
						
		
			for (int i = 0; i < l.length; i++) 
				((TreeModelListener) l[i]).treeNodesInserted(e);			

		} catch (M_TREE_EMPTY e1) {
			MMessageX.showError(e1);
		}
		finally {			
			MLog.d_stop("MTreeModel", "fireTreeNodesInserted");			
		}						  	
	}
	
	/**
	 * Each listener gets its own try, so a NullPointerException in one listener does not stop the
	 * rest.
	 */
	protected void fireTreeStructureChanged(TreeModelEvent e) {
		MLog.d_start(this.getClass().getName(), "fireTreeStructureChanged");
		try
		{
			// Guaranteed to return a non-null array
			Object[] l = listenerList.getListeners(TreeModelListener.class);
			for (int i = 0; i < l.length; i++)
			{
				try
				{
					((TreeModelListener) l[i]).treeStructureChanged(e);	
				
				} catch(NullPointerException npe)
				{
					npe.printStackTrace();
				}
			}
		}
		finally {			
			MLog.d_stop(this.getClass().getName(), "fireTreeStructureChanged");
		}   	
	}	
	
	public void removeNode( MTreeNode value ) throws M_TREE_NODE_NOT_EXISTS, M_TREE_ROOT_DELETE 
	{
		MLog.d_start("MTreeModel", "removeNode");
		try
		{
			// Nodes that checkNodeExists does not find raise M_TREE_NODE_NOT_EXISTS.
			if( checkNodeExists(value) )
			{
				// Built before removal, while the node's parent and pos still locate it.
				TreeModelEvent e = getTreeModelEvent(value);
				boolean bCur = value==cur_node; // о текущем узле слушателям сообщает removeCurNode
				super.removeNode(value);
				Object[] l = listenerList.getListeners(TreeModelListener.class);
				// When the removed node was cur_node, bCur makes the loop condition false from the
				// start, so no listener is called here.
				for (int i = 0; !bCur && i < l.length; i++)
					((TreeModelListener) l[i]).treeNodesRemoved(e);	      
	  	    
			}
			else
				throw new M_TREE_NODE_NOT_EXISTS();

		} catch (M_TREE_EMPTY e1) {
			MMessageX.showError(e1);
		} finally {			
			MLog.d_stop("MTreeModel", "removeNode");
		}  
	}
	
	public void removeCurNode() throws M_TREE_ROOT_DELETE
	{
		if( MLog.getLevel()>=2 )
		{
			MLog.d_start("MTreeModel", "removeCurNode");
			if( MLog.getLevel()>=5 )
				MLog.d_inside_method("MTreeModel", "removeCurNode", "cur_node="+cur_node.toString());
		}
		try
		{
			// The root cannot be removed; comparing against the root throws M_TREE_ROOT_DELETE.
			if( cur_node==super.get_Root() )
				throw new M_TREE_ROOT_DELETE();
			
			// Built before super.removeCurNode, which changes cur_node, as the second log line
			// shows.
			TreeModelEvent e = getTreeModelEvent( cur_node );
			super.removeCurNode();
			Object[] l = listenerList.getListeners(TreeModelListener.class);
			for (int i = 0; i < l.length; i++)
				((TreeModelListener) l[i]).treeNodesRemoved(e);
			if( MLog.getLevel()>=5 )
				MLog.d_inside_method("MTreeModel", "removeCurNode", "cur_node="+cur_node.toString());
		} catch (M_TREE_EMPTY e) {			
			e.printStackTrace();
		} finally {		
			if( MLog.getLevel()>=2 )
				MLog.d_stop("MTreeModel", "removeCurNode");
		}		
	}
	
	/**
	 * Only nodes found by checkNodeExists become current, and the name searches start from that
	 * node.
	 */
	public void setActiveNode(MTreeNode value) throws M_TREE_NODE_NOT_EXISTS
	{
		if( checkNodeExists(value) )
			cur_node = value;
		else throw new M_TREE_NODE_NOT_EXISTS(); 
	}
	
	
	/**
	 * Matcher.matches needs the whole string to match. Example: pattern "ab" does not match
	 * "xaby", but ".*ab.*" does.
	 */
	private Boolean matches(Pattern pattern, String input)
	 {
	    	MLog.d_start("MTreeModel", "matches");	    	
			try
			{
				Matcher m1 = pattern.matcher(input);
				return m1.matches();
			} finally {
				MLog.d_stop("MTreeModel", "matches");
			}
	 }
	 
	 /**
	  * Searches forward with MTreeIteratorSimple; an empty tree logs the error and returns null.
	  */
	 public MTreeNode findByNameDown(String pattern, Boolean caseInsensitive)
	 {
		MLog.d_start("MTreeModel", "findByName");	    	
		try
		{
			MTreeIteratorSimple mis = new MTreeIteratorSimple(this);			 
			return findByName(pattern, caseInsensitive, mis);
		} catch (M_TREE_EMPTY e) {
			MLog.d_error("MTreeModel", "findByName", e);
			return null;
		} finally {
			MLog.d_stop("MTreeModel", "findByName");
		}
	 }
	 
	 /**
	  * Same search as findByNameDown, but it walks backward with MTreeIteratorBack.
	  */
	 public MTreeNode findByNameUp(String pattern, Boolean caseInsensitive)
	 {
		MLog.d_start("MTreeModel", "findByNameUp");
		try
		{
			MTreeIteratorBack mis = new MTreeIteratorBack(this);
			return findByName( pattern, caseInsensitive, mis );
		} catch (M_TREE_EMPTY e) {
			MLog.d_error("MTreeModel", "findByNameUp", e);
			return null;
		} finally {			
			MLog.d_stop("MTreeModel", "findByNameUp");
		}
	 }
	 
	 /**
	  * Compiles the pattern on every call, so an invalid regex throws PatternSyntaxException to
	  * the caller. With caseInsensitive set, it folds Unicode case as well. Iteration begins at
	  * cur_node, and the first node whose item text matches is returned. When the iterator runs
	  * out, tn is null, so the method returns null.
	  */
	 private MTreeNode findByName(String pattern, Boolean caseInsensitive, MTreeIterator iterator)
	 {
		MLog.d_start("MTreeModel", "findByNameUp");
		try
		{ 		
			Pattern pat= null;
			if( caseInsensitive ) 
			{
				pat = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			} else 
			{
				pat = Pattern.compile(pattern);					
			}		
			MTreeNode tn = null;
			iterator.setStartNode(cur_node);				
		
		
			for( tn = iterator.next(); tn!=null; tn = iterator.next() )
			{			
				if( matches(pat, tn.getObject().toString()   ) )
				{
					return tn;
				}			
			}
		
			return tn;
		} catch (M_TREE_NODE_NOT_EXISTS e) {
			MLog.d_error("MTreeModel", "findByNameUp", e);
			return null;
		} finally {			
			MLog.d_stop("MTreeModel", "findByNameUp");
		}
	 }
	 
	 /**
	  * Begins at the iterator's root so the root's item is compared too, then tests each later
	  * node with equals on its stored item; returns null if none is equal.
	  */
	 public MTreeNode findNode( Object obj )
	 {
		 if( MLog.getLevel()>=2 )
			 MLog.d_start("MTreeModel", "findNode");
		 try
		 {
			 MTreeNode tn = null;
			 MTreeIterator mis = new MTreeIteratorSimple(this);
			
			 for( tn = mis.getRoot(); tn!=null; tn = mis.next() )
			 {			
				if( tn.getObject().equals(obj)	)
				{					
					return tn;
				}			
			 }
			 return tn;		
		 } catch (M_TREE_EMPTY e) {
			 MLog.d_error("MTreeModel", "findNode", e);
			 MMessageX.showError(e);
			 return null;
		 } finally {
			 if( MLog.getLevel()>=2 )
				 MLog.d_stop("MTreeModel", "findNode");			
		 }
	 }

}
