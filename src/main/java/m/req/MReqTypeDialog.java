/*
 * Shows a modal, centred 750×750 dialog holding an editing panel for the given requirement-type
 * array, with a toolbar whose close action hides it. The caller keeps the same array it passed in
 * and can read it back through getArray and getResult after the modal call returns.
 */
package m.req;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JToolBar;

import m.req.type.MReqTypeArray;
import m.req.type.MReqTypePanel;
import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.MCloseAction;
import m.utils.MRectangleUtil;

public class MReqTypeDialog
    extends JDialog
{
  private MReqTypeArray array = null;
  /**
   * Starts false and is only set to true inside SaveAction, after the panel has finished editing.
   */
  private boolean result = false;
  private MReqTypePanel rtp = null;
  
  public MReqTypeDialog(MReqTypeArray array)
  {
    this.array = array;
    construct();
  }
  
  private void construct()
  {
    setModal(true);
    setTitle(MStringsX.getString("MReqTypeFrame.Tytle"));
    setBounds(MRectangleUtil.centreForm( 750, 750));
    getContentPane().setLayout(GBC.getLayout());
    // The panel edits the caller's array object directly, so changes are visible through getArray
    // without copying.
    rtp = new MReqTypePanel(array, false);
    getContentPane().add(rtp,GBC.createGBC( 0, 0).setWeight(100.0D, 100.0D).setFill(GridBagConstraints.BOTH));
    JToolBar tb = new JToolBar();
    tb.setFloatable(false);
    tb.add(new MCloseAction(this));
    getContentPane().add(tb, GBC.createGBC( 0, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0D, 0.0D));
  }
  
  public boolean getResult()
  {
    return result;
  }
  
  public MReqTypeArray getArray()
  {
    return array;
  }
  
  private class SaveAction extends AbstractAction
  {
    public SaveAction()
    {
      putValue(NAME, MStringsX.getString("Save"));
      putValue(SHORT_DESCRIPTION, MStringsX.getString("SaveReqTYpes.Dsc"));
    }
    
    public void actionPerformed(ActionEvent e)
    {
      rtp.completeEditing();
      result = true;
      setVisible(false);
    }
  }
}
