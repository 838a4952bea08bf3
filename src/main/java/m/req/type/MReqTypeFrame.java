/*
 * Window that puts an MReqTypePanel above a message area in a vertical split pane, which fills the
 * content pane through GridBag constraints with full weight and BOTH fill. The constructor stores
 * the array before construct runs because construct builds the panel over it.
 */
package m.req.type;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import m.message.MMessageX;
import m.utils.GBC;

public class MReqTypeFrame extends JFrame {
	
	/**
	 * Преставление для редактирования таблицы типов и атрибутов
	 */
	protected MReqTypePanel panel = null;
	

	/**
	 * Модель данных таблицы типов и атрибутов
	 */
	protected MReqTypeArray array = null;
	
	
	public MReqTypeFrame(MReqTypeArray array) {
		this.array = array;
		construct();
	}

	
	private void construct() {
		Container c = getContentPane();
		c.setLayout(new GridBagLayout());
		// The second argument to the panel constructor is passed as true.
		panel = new MReqTypePanel(array, true);
	    
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setLeftComponent(panel);
		
		JPanel messagePanel = new JPanel();
		splitPane.setRightComponent(messagePanel);
		splitPane.setDividerLocation(this.getHeight() - 120); 
		// A resize weight of 0.9 gives the upper panel 90 percent of any extra height when the
		// window grows.
		splitPane.setResizeWeight(0.9);
		
	    c.add(splitPane
	    		, GBC.createGBC(0, 0).setWeight(100.0, 100.0).setFill(GridBagConstraints.BOTH));
	    // The message text area is created inside the lower panel of the split.
	    MMessageX.createMessageTA(messagePanel);
	}

}
