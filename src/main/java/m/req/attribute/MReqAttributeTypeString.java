/*
 * Defines the string attribute type. Both constructors set the STRING kind and the descriptive
 * fields, then build a table cell editor around a plain text field. The new-type constructor takes
 * its name and description from the localized strings and its internal number from the sequence,
 * while the other constructor restores values passed in. A focus listener on the text field ends
 * the edit when focus leaves, so the typed text goes back to the table without pressing Enter.
 */
package m.req.attribute;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import m.strings.MStringsX;

/**
 * Строковый тип
 */
public class MReqAttributeTypeString extends MReqAttributeType {

    /**
     * Создание нового строкового типа
     * @throws MEReqAttributeTypeArrayIsNull Список состояний пуст
     */
	@SuppressWarnings("resource")
	public MReqAttributeTypeString() throws MEReqAttributeTypeArrayIsNull {
		type	= new MReqAttrType( MReqAttrType.RAType.STRING );
		name	= MStringsX.getString( "MReqAttributeTypeString.name" );
		dsc		= MStringsX.getString( "MReqAttributeTypeString.dsc" );

		n		= MReqAttributeTypeSQ.getNext();
                
                createEditor();
	}

        /**
         * Создание существующего строкового типа
         * @param name имя
         * @param dsc описание
         * @param n внутренний номер
         * @param showInTable показывать в таблице
         */
        public MReqAttributeTypeString(String name, String dsc, int n, boolean showInTable){
                type = new MReqAttrType(MReqAttrType.RAType.STRING);
                this.name = name;
                this.dsc = dsc;
                this.n = n;
                this.showInTable = showInTable;
                
                createEditor();
        }

        private void createEditor(){
                JTextField tf = new JTextField();
                tf.addFocusListener( new EditorFocusListener() );
                cellEditor = new DefaultCellEditor( tf );
        }

        private class EditorFocusListener implements FocusListener {

            @Override
            public void focusGained(FocusEvent fe){
                //nothing
            }

            @Override
            public void focusLost(FocusEvent fe){
                // Temporary focus loss, such as switching windows or opening a popup, is ignored,
                // so editing goes on when focus returns.
                if( !fe.isTemporary() ) {
                    cellEditor.stopCellEditing();
                }
            }

        }

}
