package m.req;

import m.action.MAction;
import m.req.link.MReqLinksUndo;
import m.strings.MStringsX;

/**
 * Undoable change of a requirement's name.
 */
public class MAReqSetName extends MAction {
    
    //start of attributes
    protected MReq req = null;
    
    protected String oldName = null;
    protected String newName = null;
    
    protected MReqLinksUndo reqLinkUndo = null;
    //end of attributes
    
    //start of constructor
    public MAReqSetName ( MReq req, String newName ) {
        
        this.req = req;
        
        // The previous name is captured at construction, not at execute.
        oldName = req.getName();
        this.newName = newName;
        
        reqLinkUndo = new MReqLinksUndo( req );
        
        name = MStringsX.getString("MReqSetName.Name");
    }
    //end of constructor
    
    //start of execute()
    public void execute() {
        req.setName( newName );
    }
    //end of execute()
    
    //start of undo()
    public void undo() {
        req.setName( oldName );
        // Runs after the name is restored, using the MReqLinksUndo built when this action was
        // created.
        reqLinkUndo.undo();
    }
    //end of undo()
}
