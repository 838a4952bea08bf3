/*
 * Holds one node of a tree whose nodes are also table rows: a user object, a row index, a parent
 * link and an ordered array of children. Each add, insert or remove replaces the children array
 * with a new copy one slot longer or shorter, while moveChild reorders the existing array in
 * place. The selection model in this package passes the index to the table as a model row.
 */
package m.table;

import m.log.MLog;

public class MTreeTableRow {
  protected  Object obj = null;
  protected  int index = -1;
  protected  MTreeTableRow parent = null;
  /**
   * Never null after construction; starts empty, so getChildCount returns 0 for a leaf.
   */
  protected  MTreeTableRow[] children = null;
  
  
  public MTreeTableRow ( Object obj, int index, MTreeTableRow parent ) {
    this.obj = obj;
    this.index = index;
    this.parent = parent;
    this.children = new MTreeTableRow[0];
  }
  
  public int getIndex() { return index; }
  public void setIndex(int index) { this.index = index; }
  public Object getObj() {
    return obj;
  }
  public void setObj(Object obj) {
    this.obj = obj;
  }
  /**
   * Returns the new child's position, which equals the old child count; the child's parent and
   * index are left as given.
   */
  public int addChild ( MTreeTableRow child ) {
    MTreeTableRow[] c = new MTreeTableRow[children.length + 1];
    for(int i = 0; i < children.length; i++) c[i] = children[i];
    c[children.length] = child;
    children = c;
    return children.length - 1;
  }
  
  /**
   * A position at or past the end appends through addChild; otherwise children from position
   * onward move one slot right. A negative position throws when the new slot is written.
   */
  public void insertChild ( int position, MTreeTableRow child ) {
    if(position >= children.length) {
      addChild(child);
      return;
    }
    MTreeTableRow[] c = new MTreeTableRow[children.length + 1];
    for(int i = 0; i < position; i++) c[i] = children[i];

    c[position] = child;
    for(int i = position;  i < children.length; i++) {
      c[i + 1] = children[i];
    }
    children = c;
  }
  
  /**
   * Shifts the children between the two positions one step toward from, then puts the moved child
   * at to; with [A,B,C,D], from 1 and to 3 gives [A,C,D,B]. Equal or out-of-range positions are
   * logged and change nothing.
   */
  public void moveChild ( int from, int to ) {
    if(from == to) {
      MLog.d_error("MTreeTableRow","moveChild","from == to");
      return;
    }
    if(from < 0 || from >= children.length) {
      MLog.d_error("MTreeTableRow","moveChild","from < 0 || from >= childIndex.length");
      return;
    }
    if(to < 0 || to >= children.length) {
      MLog.d_error("MTreeTableRow","moveChild","to < 0 || to >- childIndex.length");
      return;
    }
    MTreeTableRow row = children[from];
    if(from < to) {
      for(int i = from;  i < to; i++) {
        children[i] = children[i + 1];
      }
    }
    else {
      for(int i = from;  i > to; i--) {
        children[i] = children[i - 1];
      }
    }
    children[to] = row;
  }
  
  /**
   * Position must be in range; on a childless row the array size is -1 and construction throws.
   */
  public void removeChild ( int position ) {
    MTreeTableRow[] c = new MTreeTableRow[children.length - 1];
    for(int i = 0; i < position; i++) c[i] = children[i];

    for(int i =  position + 1;  i < children.length; i++) {
      c[i - 1] = children[i];
    }
    children = c;
  }
  
  public MTreeTableRow getChild ( int position ) { 
    return children[position];
  }
  
  public int getChildCount() {
    return children.length;
  }
  
  /**
   * Compares by identity; -1 means the row is not a direct child.
   */
  public int getPositionOfChild(MTreeTableRow row) {
    for(int i = 0; i < children.length; i++) if(children[i] == row) return i;
    return -1;
  }
  
  public MTreeTableRow getParent() {
    return parent;
  }

  public void setParent(MTreeTableRow parent) {
    this.parent = parent;
  }
  
  public String toString()  {
    return obj.toString();
  }

}
