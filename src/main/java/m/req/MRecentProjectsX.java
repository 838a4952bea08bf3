/*
 * Static holder for one shared recent-projects model. getRecentProjects returns null until
 * setRecentProjects or createRecentProjectsO has been called.
 */
package m.req;

public class MRecentProjectsX {
    
    private static MRecentProjects rp = null;
    
    
    public static MRecentProjects getRecentProjects() {
        return rp;
    }    
    
    public static void setRecentProjects( MRecentProjects projects ) {
        rp = projects;  
    }
    
    public static void createRecentProjectsO( int length ) {
        
        rp = new MRecentProjectsO( length );
        
    }


}
