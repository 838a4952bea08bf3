/*
 * Manual demo frame that exercises MReqAttrPanel. It builds a small requirement tree under "root",
 * wraps it in an MReqModel with an empty type array, and shows the panel for a separate
 * requirement typed with the array's first type. main sets up language strings, locale and logging
 * before creating the frame.
 */
package m.req;

import javax.swing.JFrame;

import m.exceptions.M_EXCEPTION;
import m.lang.MLangX;
import m.log.MLogA;
import m.req.type.MReqTypeArray;
import m.strings.MStringsX;

public class Test
    extends JFrame
{
  /**
   * With a null parent the requirement stays detached; otherwise it is appended as a child of the
   * parent.
   */
  private MReq createReq(String name, MReq parent)
  {
    MReq req = new MReq();
    req.setName(name);
    if (parent != null) {
      parent.addChild(req);
    }
    return req;
  }
  
  public Test()
  {
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Resulting tree: root has r1, r4 and r9; r1 holds r2 and r3, r4 holds r5, r6 and r7, r7 holds
    // r8, and r9 holds r10.
    MReq root = createReq("root", null);
    MReq r1 = createReq("r1", root);
    createReq("r2", r1);
    createReq("r3", r1);
    MReq r4 = createReq("r4", root);
    createReq("r5", r4);
    createReq("r6", r4);
    MReq r7 = createReq("r7", r4);
    createReq("r8", r7);
    MReq r9 = createReq("r9", root);
    createReq("r10", r9);
    
    MReqAttrPanel p = new MReqAttrPanel();
    getContentPane().add(p);
    MReqModel model = new MReqModel(root);
    model.setTypeArray(MReqTypeArray.createEmptyArray());
    p.setReqModel(model);
    // This requirement is never added to the tree, so the panel edits a node outside the model's
    // hierarchy.
    MReq r = new MReq();
    r.setName("Проект");
    // Requires the array from createEmptyArray to still contain a type at index 0.
    r.setType(model.getTypeArray().getTypeTableModel().getType(0));
    p.setReq(r);
    setSize(400, 700);
  }
  
  public static void main(String[] args)
  {
    // Language and string resources are created before the frame so the panels built in the
    // constructor can look up their texts.
    MLangX.createLangO("strings");
    MStringsX.createStringsO();
    try
    {
      // A failure to switch to the Russian locale is only printed and startup continues.
      MLangX.setLocale("ru", null, null);
    }
    catch (M_EXCEPTION e)
    {
      e.printStackTrace();
    }
    MLogA.createLog();
    Test t = new Test();
    t.setVisible(true);
  }
}
