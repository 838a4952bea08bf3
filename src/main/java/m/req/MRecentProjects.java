/*
 * Fixed-size table model of recently opened projects, each entry holding a name, a path and a
 * timestamp. addProject rebuilds the array with the new entry first, drops older entries with the
 * same path and keeps at most projectCount entries. Slots that are not filled stay null but still
 * count as rows. Subclasses supply the columns and the cell values.
 */
package m.req;

import java.sql.Timestamp;
import java.util.Calendar;

import javax.swing.table.AbstractTableModel;

public abstract class MRecentProjects extends AbstractTableModel{    
    
    protected int projectCount = 4;
    protected MReqProject[] data = null;
        
    
    public MRecentProjects(int projectCount) {
        this.projectCount = projectCount;
        data = new MReqProject[this.projectCount];
    }
    
    public void addProject(String name, String path) {
        
        MReqProject pr = new MReqProject( name, path );
        MReqProject[] d = new MReqProject[ projectCount ];
        
        int duplicates = 0;
        
        d[0] = pr;
        
        // new project goes first, existing entries with the same path are dropped
        int count = data.length;
        // The array can be longer than projectCount after a subclass has replaced it, so only the
        // first projectCount old entries are considered.
        if ( count > projectCount ) count = projectCount;
        // The second condition stops once the new array is full. With projectCount 4 and entries
        // A, B, C, D, adding E gives E, A, B, C. Adding B again instead skips the old B and gives
        // B, A, C, D.
        for ( int i = 0; i < count  && 1+i-duplicates < projectCount; i++ ) {
            MReqProject p = data[i];
            if ( pr.equals( p ) ) {
                duplicates++;
            } else {
                d[1+i-duplicates] = p;
            }
        }
            
        data = d;
    }
    
    public int getRowCount() {
        return data.length;
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    
    public String getProjectPath(int row){
        return data[row].getPath();  
    }
    
    /** Klasse stellt Projekt dar */
    class MReqProject {
        
        //start of attributes
        private String name = "";
        private String path = "";
        private Timestamp time = null;
        //end of attributes
        
        //start of constructor
        public MReqProject( String name, String path ) {
            this.name = name;
            this.path = path;
            
            time = new  Timestamp(
                   Calendar.getInstance().getTime().getTime() );
        }
        
        public MReqProject( String name, String path, Timestamp time ) {
            this.name = name;
            this.path = path;
            
            this.time = time;
        }
        //end of constructor
        
        //start of getters
        public String getName() {
            return name;
        }
        
        public String getPath() {
            return path;
        }
        
        public Timestamp getTime() {
            return time;
        }
        //end of getters
        
        public boolean equals( MReqProject other ) {
            // Entries match by path alone, so a null slot never counts as a duplicate.
            if (other == null ) return false;
            
            return other.getPath().equals( path );
        }
    }
}
