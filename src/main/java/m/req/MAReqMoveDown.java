/*
 * Undoable action that moves one row of the requirements tree model one step down and selects it
 * again; undo moves the same row back up. The row object, not its index, is looked up once in the
 * constructor, so execute and undo both act on that row even after other edits have shifted
 * indices.
 */
package m.req;

import javax.swing.JTree;

import m.action.MAction;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.table.METreeTableRowIndex;
import m.table.MReqMoveError;
import m.table.MTreeTableRow;

public class MAReqMoveDown extends MAction{

    //start of attributes
    protected MReqModel model = null;
    protected JTree tree = null;    
    protected MTreeTableRow row = null;
    //end of attributes

    //start of constructor
    public MAReqMoveDown(JTree tree, MReqModel model, int rowIndex) throws METreeTableRowIndex {
       this.tree = tree;
       this.model = model;

       // Looking up the index here means getRow's METreeTableRowIndex is thrown at construction,
       // before the action can ever run.
       row = model.getRow( rowIndex );
       
       name = MStringsX.getString("MAReqMoveDown.Name");
    }
    //end of constructor

    //start of execute()
    public void execute() {

       MLog.d_start ( "MAReqMoveDown", "execute" );

       try {
          model.moveDown( row );

          model.setSelected( row );
                    
       } catch ( MReqMoveError e ) {
          // When the move is refused, the selection stays as it was. The finally block still
          // closes the log entry despite the early return.
          MLog.d_error( "MAReqMoveDown", "execute", e );
          MMessageX.showError(MStringsX.getString("MAReqMoveDown.execute.Error") );
          MMessageX.showError( e );
          return;
       } finally {
          MLog.d_stop ( "MAReqMoveDown", "execute" );
       }
    }
    //end of execute()

    //start of undo()
    public void undo() {
 
       MLog.d_start ( "MAReqMoveDown", "undo" );

       try {
          model.moveUp( row );

          model.setSelected( row );

       } catch ( MReqMoveError e ) {
          MLog.d_error( "MAReqMoveDown", "undo", e );
          MMessageX.showError(MStringsX.getString("MAReqMoveDown.undo.Error") );
          MMessageX.showError( e );
          return;
       } finally {
          MLog.d_stop ( "MAReqMoveDown", "undo" );
       }
    }
    //end of undo()
}
