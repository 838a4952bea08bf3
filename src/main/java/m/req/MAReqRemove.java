package m.req;

import javax.swing.JTree;

import m.action.MAction;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.table.METableTreeModelRemoveRoot;
import m.table.METreeTableRowIndex;
import m.table.MTreeTableRow;

public class MAReqRemove extends MAction{
    
    //start of attributes
    protected int row_pos = -1;
    protected int selected_pos = -1;
    
    protected MReqModel model = null;
    protected JTree tree = null;
    protected MTreeTableRow row = null;
    protected MTreeTableRow parent = null;
    //end of attributes
    
    //start of constructor
    public MAReqRemove( JTree tree, MReqModel model, int row_index ) throws METreeTableRowIndex {
        MLog.d_start ( "MAReqRemove", "MAReqRemove" );
        MLog.d_param ( "MAReqRemove", "MAReqRemove", "row_index", "" + row_index );
        
        this.tree = tree;
        this.model = model;
        
        row = model.getRow( row_index );
        
        parent = row.getParent();
        
        
        MLog.d_inside_method( "MAReqRemove", "MAReqRemove", "parent.getIndex()=" + parent.getIndex() ); 
        
        if ( parent.getChildCount() > 1 ) {
            
            row_pos = parent.getPositionOfChild( row );
            if ( row_pos == parent.getChildCount()-1 ) {
                selected_pos = parent.getChild( row_pos-1 ).getIndex();
            } else {
                selected_pos = parent.getChild( row_pos+1 ).getIndex();
            }
            
        } else {
            selected_pos = parent.getIndex();
        }
        MLog.d_inside_method( "MAReqRemove", "MAReqRemove", "selected_pos=" + selected_pos );
        
        name = MStringsX.getString("MAReqRemove.name");
    }
    //end of constructor

    //start of execute()
    public void execute() {
        MLog.d_start ( "MAReqRemove", "execute" );
        
        try {
           model.deleteRow( row );
           
           model.setSelected( selected_pos ); 
            
        } catch ( METableTreeModelRemoveRoot e ) {
            MLog.d_error( "MAReqRemove", "execute", e );
            MMessageX.showError(MStringsX.getString("MAReqRemove.execute.error") );
            MMessageX.showError( e );
        } catch ( METreeTableRowIndex e ) {
            MLog.d_error( "MAReqRemove", "execute", e );
            MMessageX.showError(MStringsX.getString("MAReqRemove.execute.error") );
            MMessageX.showError( e );
        } finally {
            MLog.d_stop ( "MAReqRemove", "execute" );
        }
    }
    //end of execute()

    //start of undo()
    public void undo() {
        
        MLog.d_start ( "MAReqRemove", "undo" );

        try {
            model.undelete( row, parent, row_pos );

           model.setSelected( row );

        } finally {
            MLog.d_stop ( "MAReqRemove", "undo" );
        }
    }
    //end of undo()
}
