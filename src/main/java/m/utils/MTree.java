package m.utils;

import m.exceptions.M_TREE_EMPTY;
import m.exceptions.M_TREE_NODE_NOT_EXISTS;
import m.exceptions.M_TREE_ROOT_DELETE;
import m.exceptions.M_TREE_ROOT_EXISTS;
import m.log.MLog;

/**
 * A tree with a movable cursor, cur_node. Removed nodes are also collected in deleted until
 * clearDeleted is called.
 */
public class MTree {
	private MTreeNode root;
	protected MTreeNode cur_node;

	MList deleted = null;

	private void init() {
		root = null;
		cur_node = null;
		deleted = new MList();
	}

	public MTree() {
		init();
	}

	public MTree(MTreeNode root_node) {
		init();
		create_root(root_node);
	}

	private void create_root(MTreeNode root_node) {
		root = root_node;
		cur_node = root_node;
	}

	/**
	 * Add as child of Current node
	 * @param value
	 */
	public void addChild(MTreeNode value) {
		// The cursor moves onto the new node, so repeated addChild calls build a chain downward.
		// On an empty tree the node becomes the root.
		if (cur_node != null) {
			cur_node.addChild(value);
			cur_node = value;
		} else {
			create_root(value);
		}
	}
	
	/**
	 * Add as sibling of Current node
	 * @param value
	 * @throws M_TREE_ROOT_EXISTS
	 */
	public void addSibling(MTreeNode value) throws M_TREE_ROOT_EXISTS {
		if (cur_node != null) {
			MTreeNode p = cur_node.getParent();
			// Only the root has no parent, and the root cannot get a sibling.
			if (p == null)
				throw new M_TREE_ROOT_EXISTS();
			// The new node goes directly after the current one, not at the end.
			int pos = cur_node.getPos()+1;
			p.insertChild(value, pos);
			cur_node = value;
		} else {
			create_root(value);
		}

	}
	
	/***
	 * Удалить из объета Дерево указанный узел
	 * @param value удаляемый узел
	 * @throws M_TREE_NODE_NOT_EXISTS 
	 * @throws M_TREE_ROOT_DELETE 
	 */
	public void removeNode(MTreeNode value) throws M_TREE_NODE_NOT_EXISTS, M_TREE_ROOT_DELETE {
		if (checkNodeExists(value)){
			// The node is recorded before anything else is checked or removed.
			deleted.Add(value);
			// Removing the current node must also move the cursor, so it takes the dedicated path.
			if (value == cur_node) {
				removeCurNode();
				return;
			}
			MTreeNode tnParent = value.getParent();
			int iPos = value.getPos();
			tnParent.removeChild(iPos);
		} else {
			throw new M_TREE_NODE_NOT_EXISTS();
		}
	}

	/**
	 * Удаляет текущий узел Объекта Дерево
	 * значение становится равным узлу-соседу текущего узла,
	 * если в родителе больше нет ни одород ребенка, то значение становится
	 * равным родителю текущего узла
	 * @throws M_TREE_ROOT_DELETE если текущий узел -- корень
	 */
	public void removeCurNode() throws M_TREE_ROOT_DELETE {
		if (MDebug.Level()>=2) {
			MDebug.d_start("MTree","removeCurNode");
			if (MDebug.Level()>=5)  MDebug.d_inside_method("MTree","removeCurNode","in start cur_node="+cur_node.toString());
		}
		if (cur_node == root) {
			throw new M_TREE_ROOT_DELETE();
		}
		// The position is captured before the cursor moves. Removal below uses this position, not
		// the new cursor's.
		MTreeNode tn = cur_node;

		int ip = tn.getPos();
		MTreeNode t = null;
		
		if (MDebug.Level()>=5) MDebug.d_inside_method("MTree","removeCurNode","ip="+ip);

		// The cursor moves to the previous sibling. For the first child it moves to the next
		// sibling, or to the parent if the node is an only child.
		if (ip > 0) {
			try {
				t = goSibling(ip-1);
				if (MDebug.Level()>=5) {
					if (t!=null) MDebug.d_inside_method("MTree","removeCurNode","t="+t.toString());
					else MDebug.d_inside_method("MTree","removeCurNode","t=null");
					MDebug.d_inside_method("MTree","removeCurNode","cur_node="+cur_node.toString());
				}
			} catch (M_TREE_EMPTY e) {
				e.printStackTrace();
			}
		} else { // ip == 0
			if (MDebug.Level()>=5) MDebug.d_inside_method("MTree","removeCurNode","tn.getParent().getChildren().Count()="+tn.getParent().getChildren().Count());
			if (tn.getParent().getChildren().Count() > 1) { 
				try {
					t = goSibling(ip+1);
					if (MDebug.Level()>=5)  {
						MDebug.d_inside_method("MTree","removeCurNode","t="+t.toString());
						MDebug.d_inside_method("MTree","removeCurNode","cur_node="+cur_node.toString());
					}
				} catch (M_TREE_EMPTY e) {
					e.printStackTrace();
				}
			} else {
				try {
					t = goParent();
				} catch (M_TREE_EMPTY e) {
					e.printStackTrace();
				}
			}
		}

		MTreeNode tnParent = tn.getParent();
		// The whole subtree goes with the node; none of it is added to deleted.
		tnParent.removeChild(ip); //wrn in this case childs will be lost
		
		if (MDebug.Level()>=2) {
			if (MDebug.Level()>=5) MDebug.d_inside_method("MTree","removeCurNode","in end cur_node="+cur_node.toString());
			MDebug.d_stop("MTree","removeCurNode");		
		}
	}

	/**
	 * Изменить родителя у данного узла
	 * @param node -- узел, которому нужно изменить родителя
	 * @param newParent -- новый родитель данного узла
	 */
	public void changeParent(MTreeNode node,MTreeNode newParent) {
		// The node is detached before being attached, and ends up as the last child of newParent.
		// The cursor is not changed.
		MTreeNode oldParent = node.getParent();
		oldParent.removeChild(node.getPos());
		newParent.addChild(node);
	}

	
	/**
	 * Очистить список удаленных
	 */
	public void clearDeleted(){
		deleted = new MList();
	}

	/**
	 * @return текущий элемент
	 */
	public MTreeNode getCurNode() {
		return cur_node;
	}
	
	/**
	 * Получить root элемент
	 * @throws M_TREE_EMPTY 
	 */
	public MTreeNode get_Root() throws M_TREE_EMPTY {
		if (root != null) {
			return root;
		} else {
			throw new M_TREE_EMPTY();
		}
	}

	/**
	 * Подняться в корень объекта Дерево
	 * значение становится равным корневому узлу
	 * @throws M_TREE_EMPTY 
	 */
	public MTreeNode goRoot() throws M_TREE_EMPTY {
		cur_node = get_Root();
		return cur_node;
	}

	/**
	 * Подняться вверх в объекте Дерево
	 * значение становится равным родительскому узлу
	 * @throws M_TREE_EMPTY 
	 */
	public MTreeNode goParent() throws M_TREE_EMPTY {
		// At the root the cursor stays put and null is returned; M_TREE_EMPTY is only for an empty
		// tree.
		if (cur_node != null) {
			MTreeNode tn = cur_node.getParent();
			if (tn != null) {
				cur_node = tn;
				return cur_node;
			} else {
				return null;
			}
		} else {
			throw new M_TREE_EMPTY();
		}
	}

	/**
	 * Спуститься вниз в объекте Дерево
	 * значение становится равным дочернему узлу
	 * @param pos позиция дочернего узла
	 * @throws M_TREE_EMPTY
	 */
	public MTreeNode goChilde(int pos) throws M_TREE_EMPTY {
		MDebug.d_start("MTree","goChilde");
		MDebug.d_param("MTree","goChilde","pos",""+pos);
		try {
			if (cur_node != null) {
				MTreeNode tn = getChild(cur_node,pos);
				if (tn != null) {
					MDebug.d_inside_method("MTree","goChilde","tn="+tn.toString());
					cur_node = tn;
					return cur_node;
				} else {
					MDebug.d_inside_method("MTree","goChilde","tn=null");
					return null;
				}
			} else {
				MDebug.d_error("MTree","goChilde","M_TREE_EMPTY");
				throw new M_TREE_EMPTY();
			}
		} finally {
			MDebug.d_stop("MTree","goChilde");
		}
	}
	
	public MTreeNode getSibling(MTreeNode node,int pos) throws M_TREE_EMPTY {
		MDebug.d_start("MTree","getSibling");
		MDebug.d_param("MTree","getSibling","pos",""+pos);
		try {
			return getChild(node.getParent(),pos);
		} finally {
			MDebug.d_inside_method("MTree","getSibling","cur_node="+cur_node);
			MDebug.d_stop("MTree","getSibling");
		}
		
	}
	
	/**
	 * Перейти к актуальному объекту Дерево к указанному соседу
	 * значение становится равным узлу-соседу
	 * @param pos позиция узла-соседа
	 * @throws M_TREE_EMPTY
	 */
	public MTreeNode goSibling(int pos) throws M_TREE_EMPTY {
		MDebug.d_start("MTree","goSibling");
		MDebug.d_param("MTree","goSibling","pos",""+pos);
		MDebug.d_inside_method("MTree","goSibling","cur_node="+cur_node);
		try {
			if (cur_node != null) {
				MTreeNode tn = cur_node.getParent();
				MDebug.d_inside_method("MTree","goSibling","tn="+tn);
				if (tn != null) {
					MTreeNode tnc = getChild(tn,pos);
					// The cursor moves only when a sibling exists at pos.
					if (tnc != null) {
						MDebug.d_inside_method("MTree","goSibling","tnc="+tnc.toString());
						cur_node = tnc;
						return cur_node;
					} else {
						MDebug.d_inside_method("MTree","goSibling","tn=null");
						return null;
					}
				} else {
					MDebug.d_inside_method("MTree","goSibling","tn=null");
					return null;
				}
			} else {
				MDebug.d_error("MTree","goSibling","M_TREE_EMPTY");
				throw new M_TREE_EMPTY();
			}
		} finally {
			MDebug.d_inside_method("MTree","goSibling","cur_node="+cur_node);
			MDebug.d_stop("MTree","goSibling");
		}
	}
	
	/**
	 * Получить родителя у дочернего узла
	 * или null если узел не найден
	 * @param value дочерний узел
	 */
	public MTreeNode getParent(MTreeNode value) {
		return value.getParent();
	}
	
	/**
	 * Получить у текущего объекта Дерево
	 * родителя текущего узла
	 * @throws M_TREE_EMPTY 
	 */
	public MTreeNode getParent() throws M_TREE_EMPTY {
		if (cur_node != null) {
			return cur_node.getParent();
		} else {
			throw new M_TREE_EMPTY();
		}
		
	}
	
	/**
	 * Получить список дочерей в текущем объекте Дерево 
	 * или null если узел не найден
	 * узла
	 * @throws M_TREE_EMPTY 
	 */
	public MList getChildren() throws M_TREE_EMPTY {
		if (cur_node != null) {
			MTreeNodeIterator l = new MTreeNodeIterator(cur_node.getChildren());
			if (l.count()>0) {
				MList lr = new MList();
				MTreeNode tn = l.first();
				while (tn!=null) {
					lr.Add(tn);
					tn = l.next();
				} 
				return lr;
			} else {
				// With no children this returns null, not an empty list.
				return null;
			}
		} else {
			throw new M_TREE_EMPTY();
		}
	}

	
	/**
	 * Получить количество дочерних узлов параметра parent
	 * @return Количество элементов или 0 -- если не найдено
	 */
	public int getChildCount(MTreeNode parent) {
		if (parent != null && parent.getChildren() != null)
			return parent.getChildren().Count();
		else
			return 0;
	}

	/**
	 * Получить дочерний узел parent с индексом index
	 * @return дочерний узел обхекта parent или null
	 */
	public MTreeNode getChild(MTreeNode parent, int index) {
		MDebug.d_start("MTree","getChild");
		MDebug.d_param("MTree","getChild","parent",parent.toString());
		MDebug.d_param("MTree","getChild","index",""+index);
		try {
			return parent.getChild(index);
		} finally {
			MDebug.d_stop("MTree","getChild");
		}
	}

	/**
	 * Узнать индекс дочернего узла child в объекте parent
	 * если таковой не найден, то возвратить -1
	 * @param parent объект
	 * @param child дочерний элемент для поиска
	 * @return индекс или -1 объект parent не содержит дочерний узел child
	 */
	public int getIndexOfChild(MTreeNode parent, MTreeNode child) {
		if (MDebug.Level()>=2) {
			MDebug.d_start("MTree","getIndexOfChild");
			if (MDebug.Level()>=3) {
				if (parent!=null)MDebug.d_param("MTree","getIndexOfChild","parent",parent.toString());
				else MDebug.d_param("MTree","getIndexOfChild","parent","null");
				if (child!=null)MDebug.d_param("MTree","getIndexOfChild","child",child.toString());
				else MDebug.d_param("MTree","getIndexOfChild","child","null");
			}
		}
		try {
			// Parents are compared by identity, so a child of another parent yields -1.
			if (child.getParent() != parent)
				return -1;
			else
				return child.getPos();
		} finally {
			if (MDebug.Level()>=2) MDebug.d_stop("MTree","getIndexOfChild");
		}
	}
	
	public MList getPathList(MTreeNode value) {
		MList l = new MList();
		MTreeNode tn = value;
		l.Insert(tn);
		// The walk ends either at root or after the null parent of a detached top node has been
		// inserted too.
		while (tn != null) {
			if (tn==root)
				break;
			tn = tn.getParent();
			l.Insert(tn);
		}
		return l;
	}
			
	public MTreeNode[] getPath(MTreeNode value) throws M_TREE_EMPTY {
		MList l = getPathList(value);
		MTreeNode p[] = new MTreeNode[l.Count()];
		int i = 0;
		MTreeNode tn = (MTreeNode) l.First();
		// Filling stops at the first null element of the path list.
		while (tn != null) {
			p[i] = tn;
			i = i +1;
			tn = (MTreeNode) l.Next();
		}
		return p;
	}
	
	public MTreeNode[] getCurPath() throws M_TREE_EMPTY {
		return getPath(cur_node);
		
	}
	

	/***
	 * Узнать Существует ли указанный узел в актуальном объекте Дерево  
	 * @param value узел
	 * @return true -- путь от узла доходит до корня дерева
	 */
	public boolean checkNodeExists(MTreeNode value) {
		MList l = getPathList(value);
		MTreeNode tn = (MTreeNode) l.First();
		// A node counts as present only when its path list starts with this tree's root.
		if (tn==root) return true;
		else return false;
	}

	/**
	 * Получить список удаленных объектов Дерево
	 * @return список удаленных узлов
	 */
	public MList getDeleted() {
		return deleted;
	}
	/**
	 * Получить самый нижний последний элемент поддерева у узла node
	 * Если узел node -лист дерева, то узел node и возращается
	 * @param node
	 * @return последний узел поддерева
	 */
	public MTreeNode getLastNode(MTreeNode node) {
		MLog.d_start("MTreeIteratorBack","getLastNode");
		try {
			// Each level follows the last child, so recursion depth equals the subtree height.
			int ic = node.getChildren().Count();
			if (ic==0){
				return node;
			} else {
				return getLastNode(node.getChild(ic-1));
			}
		} finally {
			MLog.d_stop("MTreeIteratorBack","getLastNode");
		}
	}
	
	/***
	 * Возвращает количество узлов в дереве
	 * 
	 * @return количество узлов или 0, если дерево пустое
	 */
	public int getNodesCount(){
		if (MLog.getLevel()>=2) {
			MLog.d_start("MTree","getNodesCount");
		}
		
		try {
			MTreeIterator ti = new MTreeIteratorSimple(this);
			MTreeNode tn = ti.getRoot();
			int i=0;
			while (tn!=null){
				i++;
				tn = ti.next();
			}
			return i;
		} catch (M_TREE_EMPTY e) {
			MLog.d_error("MTree","getNodesCount",e);
			return 0;
		} finally {
			if (MLog.getLevel()>=2) {
				MLog.d_stop("MTree","getNodesCount");
			}
		}
	}

}
