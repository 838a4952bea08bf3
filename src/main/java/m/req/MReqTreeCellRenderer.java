/*
 * Tree cell renderer that shows a requirement as a row of icons: its type's icon, then the icon of
 * each chosen list-attribute value that has one.
 */
package m.req;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import m.icon.MComplexLineIcon;
import m.req.attribute.MReqAttrType;
import m.req.attribute.MReqAttributeValue;
import m.req.attribute.MReqAttributeValueList;
import m.req.type.MReqType;
import m.table.MTreeTableRow;

public class MReqTreeCellRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus)
	{
		// A new icon is built per call and set as leaf, open and closed icon before super runs, so
		// the superclass uses it whatever the node's state.
		MComplexLineIcon ic = new MComplexLineIcon();
		MTreeTableRow r = (MTreeTableRow)value;
		MReq req = (MReq)r.getObj();
		MReqType type = req.getType();
		if(type != null && type.getIcon() != null)
			ic.addIcon(type.getIcon());
		MReqAttributeValue[] av = req.getAttributes();
		for(int i = 0; i < av.length; i ++)
		{
			if(av[i].getAttrType().getType().getType() == MReqAttrType.RAType.LIST)
			{
				MReqAttributeValueList lv = (MReqAttributeValueList)av[i];
				if(lv.getValue() != null && lv.getValue().getIcon() != null)
					ic.addIcon(lv.getValue().getIcon());
			}
		}
		setLeafIcon(ic);
		setOpenIcon(ic);
		setClosedIcon(ic);					

		super.getTreeCellRendererComponent(tree,  value,  sel, expanded, leaf, row, hasFocus) ;
		return this;
	}

}
