/*
 * Builds a demo window that shows one MTableTreeModel twice: as a JTree on the left and as a
 * JTable on the right, with a row of buttons below. The model receives its table before any rows
 * are added. One tree selection model and one table selection model are then created, registered
 * with the model and installed on the tree and the table, so a selection in either view follows in
 * the other. The buttons call deleteRow and undelete with r1 and print the tree to standard
 * output.
 */
package m.table;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;

import m.log.MLog;
import m.log.MLogA;
import m.utils.GBC;

public class Test  extends  JFrame  {

  public static void main(String[] args) {
    MLogA.createLog();
    MLog.setLevel(0);
    Test t = new Test();
    t.setVisible(true);
  }

  /**
   * r is the model's root; r1 and r2 are the two rows added directly under it, and the actions
   * work on r1.
   */
  protected  MTableTreeModelTest model = null;
  protected  MTreeTableRow r = null;
  protected  MTreeTableRow r1 = null;
  protected  MTreeTableRow r2 = null;
  protected  JTree tree = null;

   
  public Test() {
    super();
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.setSize(500,500);
    
    String root = "root";
    model = new MTableTreeModelTest(root);
    JTable table = new JTable(model);
    model.setTable(table);
    r = (MTreeTableRow) model.getRoot();
    // An exception from addChild or addSibling skips everything after it, so the frame then opens
    // with no tree, table or buttons.
    try {
    r1 = model.addChild(r, "r1");
    MTreeTableRow r11 = model.addChild(r1, "r1.1");
    model.addChild(r1, "r1.2");
    r2 = model.addChild(r, "r2");
    model.addSibling(r11, "r1.3");
    
    MTreeTableSelectionModel treeSelectionModel = new MTreeTableSelectionModel(model);
    model.setTreeSelectionModel(treeSelectionModel);
    
    MTableTreeSelectionModel tableSelectionModel =  new MTableTreeSelectionModel(model);
    model.setTableSelectionModel(tableSelectionModel);
    
    Container con = this.getContentPane();
    con.setLayout(new GridBagLayout());
    
    tree = new JTree(model);
    tree.setSelectionModel(treeSelectionModel);
    con.add(new JScrollPane(tree), GBC.createGBC(0,0).setWeight(50,100).setFill(GridBagConstraints.BOTH));
    
    table.setSelectionModel(tableSelectionModel);
    con.add(new JScrollPane(table), GBC.createGBC(1,0).setWeight(50,100).setFill(GridBagConstraints.BOTH));
    
    JPanel p = new JPanel();
    p.setLayout(new GridBagLayout());
    
    p.add(new JButton(new DeleteAction()), GBC.createGBC(0,0));
    p.add(new JButton(new UndeleteAction()), GBC.createGBC(1,0));
    p.add(new JButton(new PrintTree()), GBC.createGBC(2,0));
    con.add(p, GBC.createGBC(0,1).setWidth(2).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL));
    }
    catch(METableTreeModeAddChild e) {
      System.out.println("Произошла ошибка при добавлении подчиненного узла");
      e.printStackTrace();
    }
  }

  private class  DeleteAction extends AbstractAction {
    
    public DeleteAction() {
      super();
      this.putValue(AbstractAction.NAME, "Delete");
    }
    
    public void actionPerformed(ActionEvent arg0) {
      if(model != null) {
        try {
          model.deleteRow(r1);
        }
        catch(METableTreeModelRemoveRoot e) {
          e.printStackTrace();
        }
        catch(METreeTableRowIndex e) {
          e.printStackTrace();
        }
      }
      else System.out.println("model != null");
    }
  }

  private class  UndeleteAction extends AbstractAction {
    
    public UndeleteAction() {
      super();
      this.putValue(AbstractAction.NAME, "Undelete");
    }
    
    public void actionPerformed(ActionEvent arg0) {
      // Passes r1, the root and 0 to undelete; nothing is caught here.
      model.undelete(r1, r, 0);
    }
  }
  
  private class  PrintTree extends AbstractAction {
    
    public PrintTree() {
      super();
      this.putValue(AbstractAction.NAME, "Print Tree");
    }
    
    /**
     * Prints the whole tree from the root, then the subtree under r1, each followed by its own
     * separator line.
     */
    public void actionPerformed(ActionEvent arg0) {
      MTreeTableRow root = (MTreeTableRow) model.getRoot();
      model.printNode(root, "  ");
      System.out.println("---------------------------------------------");
      model.printNode(r1, "  ");
      System.out.println("=============================================");
      
     }
  }

}
