/*
 * Defines the date attribute type, which is edited in a table through a DateCellEditor. The
 * no-argument constructor takes a localized name and description and the next type sequence
 * number; the other restores stored values, as createType does when loading XML.
 */
package m.req.attribute;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import m.strings.MStringsX;
import m.table.DateCellEditor;

public class MReqAttributeTypeDate extends MReqAttributeType {
    
    public MReqAttributeTypeDate() throws MEReqAttributeTypeArrayIsNull {
        super();
        type = new MReqAttrType(MReqAttrType.RAType.DATE);                                                              
        name = MStringsX.getString("MReqAttributeTypeDate.name");
        dsc  = MStringsX.getString("MReqAttributeTypeDate.dsc");
        n = MReqAttributeTypeSQ.getNext();
    	createEditor();
    }
    
    public MReqAttributeTypeDate(String name,String dsc,int n, boolean showInTable) {
        super();
        type = new MReqAttrType(MReqAttrType.RAType.DATE);                                                              
        this.name = name;
        this.dsc = dsc;
        this.n = n;
        this.showInTable = showInTable;
    	createEditor();
    }
	
    private void createEditor() {
    	cellEditor = new DateCellEditor(); 
    }

    private class EditorFocusListener implements FocusListener {
    	public void focusGained(FocusEvent e) {
    		
    	}
    	public void focusLost(FocusEvent fe) {
    		// A temporary focus loss keeps the edit open; only a permanent one ends editing.
    		if (!fe.isTemporary()) {
    			cellEditor.stopCellEditing();
    		}
    	}
    }

}
