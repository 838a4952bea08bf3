package m.req;

import m.action.MAction;
import m.req.link.MReqLinksUndo;
import m.strings.MStringsX;

/**
 * Undoable change of a requirement's description.
 */
public class MAReqSetDsc extends MAction{
    
    //start of attributes
    protected MReq req = null;
    protected String newDsc = null;
    protected String oldDsc = null;
    
    protected MReqLinksUndo reqLinkUndo = null;
    //end of attributes
    
    //strat of constructor
    public MAReqSetDsc ( MReq req, String newDsc ) {
        
        this.req = req;
        this.newDsc = newDsc;
        // The previous value is captured at construction, not at execute.
        this.oldDsc = req.getDsc();
        
        reqLinkUndo = new MReqLinksUndo( req );
        
        name = MStringsX.getString("MAReqSetDsc.Name");
    }
    //end of constructor
    
    //start of execute()
    public void execute() {
        req.setDsc( newDsc );
    }
    //end of execute()
    
    //strat of undo()
    public void undo() {
        req.setDsc( oldDsc );
        // Runs after the description is restored, using the MReqLinksUndo built when this action
        // was created.
        reqLinkUndo.undo();
    }
    //end of undo()
}
