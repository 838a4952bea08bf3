/*
 * Defines the float attribute type, which is edited in a table through a formatted text field
 * starting at 0.0. The no-argument constructor uses a localized name and description and the next
 * type sequence number; the second restores stored values, as the XML loader does.
 */
package m.req.attribute;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;

import m.strings.MStringsX;

public class MReqAttributeTypeFloat extends MReqAttributeType {
    
    public MReqAttributeTypeFloat() throws MEReqAttributeTypeArrayIsNull {
        super();
        type = new MReqAttrType(MReqAttrType.RAType.FLOAT);                                                              
        name = MStringsX.getString("MReqAttributeTypeFloat.name");
        dsc  = MStringsX.getString("MReqAttributeTypeFloat.dsc");
        n = MReqAttributeTypeSQ.getNext();
    	createEditor();
    }
    
    public MReqAttributeTypeFloat(String name,String dsc,int n,boolean showInTable) {
        super();
        type = new MReqAttrType(MReqAttrType.RAType.FLOAT);                                                              
        this.name = name;
        this.dsc = dsc;
        this.n = n;
        this.showInTable = showInTable;
    	createEditor();
    }
	
    private void createEditor() {
        JFormattedTextField ftf = new JFormattedTextField();
        ftf.setValue(new Float(0.0));
        // When the field loses focus for good, the listener calls stopCellEditing; a temporary
        // focus loss leaves editing open.
        ftf.addFocusListener(new EditorFocusListener());
        cellEditor = new DefaultCellEditor(ftf); 
    }

    private class EditorFocusListener implements FocusListener {
    	public void focusGained(FocusEvent e) {
    		
    	}
    	public void focusLost(FocusEvent fe) {
    		if (!fe.isTemporary()) {
    			cellEditor.stopCellEditing();
    		}
    	}
    }

}
