/*
 * Keeps a JTable's row selection in step with a tree's selection by overriding each path-based
 * selection method. After the tree-side state changes, each path's last row has its index
 * converted to a view row and pushed into the table selection model held by the shared
 * MTableTreeModel. The int-range methods go the other way, turning indexes into paths through
 * model.getPath. While they run, fromTable is raised so the path overrides skip the push back into
 * the table. setTable must be called before any tree-side change reaches the table, since every
 * push goes through the table's convertRowIndexToView.
 */
package m.table;

import javax.swing.JTable;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import m.log.MLog;
import m.message.MMessageX;

/*
 * Модель выделения дерева, которая переносит выделение из дерева в модель
 * выделения таблицы, чтобы выделение в таблице было согласовано с выделением в дереве.
 * Пока выделение задается со стороны таблицы (fromTable), обратный перенос не выполняется.
 */
public class MTreeTableSelectionModel extends DefaultTreeSelectionModel {
  protected  JTable table = null;
  protected  MTableTreeModel model = null;
  /**
   * True only while an int-range method runs; cleared in finally so an exception cannot leave
   * later tree-side changes cut off from the table.
   */
  protected  boolean fromTable = false;
  
  public MTreeTableSelectionModel  ( MTableTreeModel model ) {
    super();
    
    this.model = model;
    
    setSelectionMode(SINGLE_TREE_SELECTION);
  }
  
  /**
   * Replaces the table selection with the path's single view row and reports the row's model index
   * as the active row. A null path still updates the tree but leaves the table untouched.
   */
  public void setSelectionPath(TreePath path) {
    super.setSelectionPaths(new TreePath[] { path }); // мимо setSelectionPaths этого класса: перенос в таблицу ниже
    if(fromTable) return;
    
    if(model != null && model.getTableSelectionModel() != null && path != null) {
      MTreeTableRow row = (MTreeTableRow)path.getLastPathComponent();
      if(row != null) {
        int r = table.convertRowIndexToView(row.getIndex());
        model.getTableSelectionModel().setInterval(r, r);
        model.fireChangeActiveRow(row.getIndex());
      }
      
    }
  }
  
  /**
   * Adds to the table selection without reporting an active-row change.
   */
  public void addSelectionPath(TreePath path) {
    super.addSelectionPath(path);
    if(fromTable) return;
    
    if(model != null && model.getTableSelectionModel() != null) {
      MTreeTableRow row = (MTreeTableRow)path.getLastPathComponent();
      if(row != null) {
        int r = table.convertRowIndexToView(row.getIndex());
        model.getTableSelectionModel().addInterval(r, r);
      }
      
    }
  }
  
  public void setSelectionPaths(TreePath[] paths) {
    super.setSelectionPaths(paths);
    if(fromTable) return;
    
    // A null or empty array, or a missing table selection model, stops here after the tree has
    // already been updated.
    if(!(model != null && model.getTableSelectionModel() != null) || paths == null || paths.length == 0) return;
    
      // The first path sets both the table selection and the active row, and later paths are only
      // added. So for two paths, both rows end up selected and the first one is active.
      MTreeTableRow row = (MTreeTableRow)paths[0].getLastPathComponent();
      if(row != null) {
        int r = table.convertRowIndexToView(row.getIndex());
        model.getTableSelectionModel().setInterval(r, r);        
        model.fireChangeActiveRow(row.getIndex());
      }  
      for(int i = 1; i < paths.length; i++) {
        row = (MTreeTableRow)paths[i].getLastPathComponent();
        if(row != null) {
          int r = table.convertRowIndexToView(row.getIndex());
          model.getTableSelectionModel().addInterval(r, r);        
        }  
      }  

  }
  
  public void addSelectionPaths(TreePath[] paths) {
    super.addSelectionPaths(paths);
    if(fromTable) return;
    
    if(!(model != null && model.getTableSelectionModel() != null)) return;
    for(int i = 0; i < paths.length; i++) {
      MTreeTableRow row = (MTreeTableRow)paths[i].getLastPathComponent();
      if(row != null) {
        int r = table.convertRowIndexToView(row.getIndex());
        model.getTableSelectionModel().addInterval(r, r);        
      }  
    }
  }
  
  public void removeSelectionPath(TreePath path) {
    super.removeSelectionPath(path);
    if(fromTable) return;
    
    if(model != null && model.getTableSelectionModel() != null) {
      MTreeTableRow row = (MTreeTableRow)path.getLastPathComponent();
      if(row != null) {
        int r = table.convertRowIndexToView(row.getIndex());
        model.getTableSelectionModel().removeInterval(r, r);
      }
    }
  }
  
  /**
   * Each row is removed on its own. A failing conversion or removal is logged with the row index
   * and the table's row count, and the loop goes on with the remaining paths.
   */
  public void removeSelectionPaths(TreePath[] paths) {
    super.removeSelectionPaths(paths);
    if(fromTable) return;
    
    if(!(model != null && model.getTableSelectionModel() != null)) return;
    for(int i = 0; i < paths.length; i++) {
      MTreeTableRow row = (MTreeTableRow)paths[i].getLastPathComponent();
      if(row != null) {
        try {
        int r = table.convertRowIndexToView(row.getIndex());
        model.getTableSelectionModel().removeInterval(r, r);
        }
        catch(Exception e) {
          MLog.d_error("MTreeTableSelectionModel","removeSelectionPaths",e);
          MLog.d_error("MTreeTableSelectionModel","removeSelectionPaths", "row.getIndex()=" + row.getIndex());
          MLog.d_error("MTreeTableSelectionModel","removeSelectionPaths", "table.getRowCount()=" + table.getRowCount());
        }      
      }  
    }

  }  
  /**
   * Reversed bounds are swapped, so (5, 2) sets the path for 2 and then adds 3, 4 and 5.
   */
  public void setSelectionPath(int index0, int index1) {
  try {
    fromTable = true;
  
    if(model != null) {
      int i0 = index0;
      int i1 = index1;  
      if(i0 > i1) {
        i0 = index1;
        i1 = index0;
      }  
  
      setSelectionPath(model.getPath(i0));
      for(int i = i0 + 1; i <= i1; i ++) {
        addSelectionPath(model.getPath(i));
      }
    }
    else {
      String s = "MTableTreeModel is null";
      MLog.d_error("MTreeTableSelectionModel","setSelectionPath",s);
        
      MMessageX.showError(s);
    }  
  }
  finally {
    fromTable = false;
  }
  }  
  /**
   * Adds the path for every index from the lower bound to the upper bound inclusive. The raised
   * flag keeps each add from echoing back into the table.
   */
  public void addSelectionPath(int index0, int index1) {
  try {
    fromTable = true;
  
    if(model != null) {
      int i0 = index0;
      int i1 = index1;  
      if(i0 > i1) {
        i0 = index1;
        i1 = index0;
      }  
  
  
      for(int i = i0; i <= i1; i ++) {
        addSelectionPath(model.getPath(i));
      }
    }
    else {
      String s = "MTableTreeModel is null";
      MLog.d_error("MTreeTableSelectionModel","addSelectionPath",s);
        
      MMessageX.showError(s);
    }  
  }  
  finally {
    fromTable = false;
  }
  }  
  /**
   * Removes the paths for the whole range inclusive, with bounds ordered the same way as in the
   * other range methods.
   */
  public void removeSelectionInterval(int index0, int index1) {
  try {
    fromTable = true;
  
    if(model != null) {
      int i0 = index0;
      int i1 = index1;  
      if(i0 > i1) {
        i0 = index1;
        i1 = index0;
      }  
  
  
      for(int i = i0; i <= i1; i ++) {
        removeSelectionPath(model.getPath(i));
      }
    }
    else {
      String s = "MTableTreeModel is null";
      MLog.d_error("MTreeTableSelectionModel","removeSelectionInterval",s);
        
      MMessageX.showError(s);
    }  
  }  
  finally {
    fromTable = false;
  }
  }  
  
  
  public void setTable(JTable table) {
    this.table = table;
  }
}
