/*
 * Builds a scrollable form with one line per attribute value: a label with the type's name, next
 * to the component that the type's table cell editor returns, filled with the value. Each setData
 * call builds a new inner panel and scroll pane in place of the old ones; the constructor starts
 * with an empty array.
 */
package m.req.attribute;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import m.utils.GBC;

public class MReqAttributePanel extends JPanel
{
	protected MReqAttributeValue[] data	= null;
	protected JPanel panel				= null;
	protected JScrollPane sp			= null;

	public
	MReqAttributePanel()
	{
		super();
		setLayout(GBC.getLayout());
		setBackground(Color.green);
		setData(new MReqAttributeValue[] {});
	}

	public void
	setData(MReqAttributeValue[] data)
	{
		// Remove the previous scroll pane; otherwise every call would add one more pane to the
		// same grid cell.
		if( sp != null )
			remove(sp);
		this.data = data;
		panel = new JPanel();
		panel.setLayout(GBC.getLayout());
		panel.setBackground(Color.RED);
		// Shows the number of values; a null array fails here with a NullPointerException.
		panel.add(new JLabel(data.length + ""), GBC.createGBC(0, 0));
		for(int i = 0; i < data.length; i++)
		{
			MReqAttributeValue av = data[i];
			MReqAttributeType at = av.getAttrType();
			JLabel l = new JLabel(at.getTypeName());
			panel.add(l, GBC.createGBC(0, i));

			// The editor is called with no JTable and with row 0, column 0, only to get a
			// component already filled with the value.
			Component co = at.getEditor().getTableCellEditorComponent(null, av.getValue(), false, 0, 0);
			panel.add(co, GBC.createGBC(1, i).setFill(GridBagConstraints.BOTH).setWeight(100.0, 0.0));
		}

		sp = new JScrollPane(panel);
		sp.setBackground(Color.YELLOW);
		add(sp, GBC.createGBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
	}
}
