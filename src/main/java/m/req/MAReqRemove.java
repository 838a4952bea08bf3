/*
 * Undoable removal of a requirement row together with its whole subtree. The constructor records
 * the row, its parent, its position among its siblings and the row to select afterwards. Execute
 * deletes the row, strips the in- and out-links of every requirement in the subtree and selects
 * the recorded neighbour. Undo reinserts the row at the recorded position and replays the stored
 * link deletions in reverse.
 */
package m.req;

import java.util.ArrayList;

import javax.swing.JTree;

import m.action.MAction;
import m.log.MLog;
import m.message.MMessageX;
import m.req.link.MADeleteLink;
import m.req.link.MReqLinkModel;
import m.strings.MStringsX;
import m.table.METableTreeModelRemoveRoot;
import m.table.METreeTableRowIndex;
import m.table.MTreeTableRow;

public class MAReqRemove extends MAction{
    
    //start of attributes
    protected int row_pos = -1;
    protected int selected_index = -1;
    
    protected MReqModel model = null;
    protected JTree tree = null;
    protected MTreeTableRow row = null;
    protected MTreeTableRow parent = null;
    protected MTreeTableRow selected = null;
    // удалённые связи с другими требованиями (для undo)
    protected ArrayList<MADeleteLink> links = null;
    //end of attributes
    
    //start of constructor
    public MAReqRemove( JTree tree, MReqModel model, int row_index ) throws METreeTableRowIndex {
        MLog.d_start ( "MAReqRemove", "MAReqRemove" );
        MLog.d_param ( "MAReqRemove", "MAReqRemove", "row_index", "" + row_index );
        
        this.tree = tree;
        this.model = model;
        
        row = model.getRow( row_index );
        
        parent = row.getParent();
        
        if ( parent != null ) { // у корня родителя нет: отказ даст model.deleteRow
        MLog.d_inside_method( "MAReqRemove", "MAReqRemove", "parent.getIndex()=" + parent.getIndex() ); 
        
        // If the row has siblings, the next sibling is selected, or the previous one when the row
        // is last. With three children, removing position 2 selects child 1, and removing position
        // 0 also selects child 1. An only child passes the selection to its parent.
        if ( parent.getChildCount() > 1 ) {
            
            row_pos = parent.getPositionOfChild( row );
            if ( row_pos == parent.getChildCount()-1 ) {
                selected_index = parent.getChild( row_pos-1 ).getIndex();
            } else {
                selected_index = parent.getChild( row_pos+1 ).getIndex();
            }
            
        } else {
            row_pos = parent.getPositionOfChild( row );
            selected_index = parent.getIndex();
        }
        MLog.d_inside_method( "MAReqRemove", "MAReqRemove", "selected_index=" + selected_index );
        // The neighbour is turned into a row object now, because its index can shift once the row
        // is deleted.
        selected = model.getRow( selected_index );
        }
        
        name = MStringsX.getString("MAReqRemove.name");
    }
    //end of constructor

    //start of execute()
    public void execute() {
        MLog.d_start ( "MAReqRemove", "execute" );
        
        try {
           model.deleteRow( row );
           // The list is created only after deleteRow succeeds, so a refused deletion records no
           // link changes.
           links = new ArrayList<MADeleteLink>();
           deleteLinks( row );
           
           model.setSelected( selected ); 
            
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
            if ( parent == null ) return; // корень не удалялся
            model.undelete( row, parent, row_pos );
            // Link deletions are undone last-first, the reverse of the order in which deleteLinks
            // performed them.
            for ( int i = links.size() - 1; i >= 0; i-- ) links.get( i ).undo();

           model.setSelected( row );

        } finally {
            MLog.d_stop ( "MAReqRemove", "undo" );
        }
    }
    //end of undo()

    /** Удаляет связи требований поддерева r с другими требованиями (обе стороны) */
    protected void deleteLinks( MTreeTableRow r ) {
        MReq req = (MReq) r.getObj();
        for ( MReqLinkModel m : new MReqLinkModel[] { req.getInLinks(), req.getOutLinks() } ) {
            // Each MADeleteLink removes row 0, so the loop repeats until the link model is empty.
            // Every executed deletion is kept for undo.
            while ( m.getRowCount() > 0 ) {
                MADeleteLink d = new MADeleteLink( m, 0 );
                d.execute();
                links.add( d );
            }
        }
        for ( int i = 0; i < r.getChildCount(); i++ ) {
            deleteLinks( r.getChild( i ) );
        }
    }
}
