/*
 * Undoable action that moves one row of the requirements tree model one step up and selects it
 * again; undo calls moveDown on the same row object. The row is looked up once at construction, so
 * later index shifts do not change which row the action affects.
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

public class MAReqMoveUp extends MAction{

    //start of attributes
    protected MReqModel model = null;
    protected MTreeTableRow row = null;
    protected JTree tree = null;
    //end of attributes

    //start of constructor
    public MAReqMoveUp(JTree tree, MReqModel model, int rowIndex) throws METreeTableRowIndex {
       this.tree = tree;
       this.model = model;
       
       // An invalid index fails here with METreeTableRowIndex, so no action object is ever built
       // for a row that cannot be found.
       row = model.getRow( rowIndex );
       
       name = MStringsX.getString("MAReqMoveUp.Name");
    }
    //end of constructor

    //start of execute()
    public void execute() {

       MLog.d_start ( "MAReqMoveUp", "execute" );

       try {
          model.moveUp( row );

          model.setSelected( row );

       } catch ( MReqMoveError e ) {
          // On MReqMoveError the row keeps its place and the selection is not changed. The user
          // sees a localized message and then the exception itself.
          MLog.d_error( "MAReqMoveUp", "execute", e );
          MMessageX.showError(MStringsX.getString("MAReqMoveUp.execute.error") );
          MMessageX.showError( e );
          return;
       } finally {
          MLog.d_stop ( "MAReqMoveUp", "execute" );
       }
    }
    //end of execute()

    //start of undo()
    public void undo() {

       MLog.d_start ( "MAReqMoveUp", "undo" );

       try {
          model.moveDown( row );

          model.setSelected( row );

       } catch ( MReqMoveError e ) {
          MLog.d_error( "MAReqMoveUp", "undo", e );
          MMessageX.showError(MStringsX.getString("MAReqMoveUp.undo.error") );
          MMessageX.showError( e );
          return;
       } finally {
          MLog.d_stop ( "MAReqMoveUp", "undo" );
       }
    }
    //end of undo()
}
