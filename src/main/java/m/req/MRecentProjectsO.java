/*
 * Recent-projects table with three columns (name, path, save time) that converts its entries to
 * and from an XML string. getListStr builds a ReqProjectList element holding one ReqProject per
 * non-null entry, each with Name, Path and Time children, and serializes it through MDocument.
 * setListStr parses such a string and replaces the whole entry array with one entry per child of
 * the root element. Entry and exit are logged only when the MLog level is at least 2.
 */
package m.req;

import java.sql.Timestamp;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.xml.MDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class MRecentProjectsO extends MRecentProjects{
    
    /** Konstruktor */
    public MRecentProjectsO(int projectCount) {
        super(projectCount);
    }
    
    public String getListStr() {
        
        if ( MLog.getLevel() >= 2 ) MLog.d_start ( "MRecentProjectsO", "getListStr" );
        try {
            // Zum schreiben der Daten 
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Element e = getListXML( doc );
            doc.appendChild( e );
            MDocument d = new MDocument( doc );
            return d.getString();
        } catch ( ParserConfigurationException e ) {
            MLog.d_error( "MRecentProjectsO", "getListStr", e );
            MMessageX.showError( e );
        } finally {
            if ( MLog.getLevel() >= 2 ) MLog.d_stop ( "MRecentProjectsO", "getListStr" );
        }
        
        // Null is returned only when no DocumentBuilder could be configured, after the error has
        // been shown to the user.
        return null;
    }
    
    public Element getListXML(Document doc) {
        if ( MLog.getLevel() >= 2 ) MLog.d_start ( "MRecentProjectsO", "getListXML" );
        
        try {
            Element eList = doc.createElement("ReqProjectList");
            
            for (int i = 0; i < data.length; i++) {
                MReqProject rp = data[i];
                // Empty slots of the fixed-size array are skipped, so the list holds only stored
                // projects.
                if (rp != null) {
                    Element ep = getProjectXML( doc, rp );
                    eList.appendChild( ep );
                }
            }
            return eList;
        } finally {
            if ( MLog.getLevel() >= 2 ) MLog.d_stop ( "MRecentProjectsO", "getListXML" );
        }
    }
    
    private Element getProjectXML(Document doc, MReqProject project) {
        
        if ( MLog.getLevel() >= 2 ) MLog.d_start ( "MRecentProjectsO", "getProjectXML" );
        try {
            Element ep = doc.createElement("ReqProject");
            
            Element eName = doc.createElement("Name");
            Text tnN = doc.createTextNode( project.getName() );
            eName.appendChild( tnN );
            ep.appendChild( eName );
            
            Element ePath = doc.createElement("Path");
            Text tnPath = doc.createTextNode( project.getPath() );
            ePath.appendChild( tnPath );
            ep.appendChild( ePath );
            
            Element eTime = doc.createElement( "Time" );
            // The time is written as decimal milliseconds since the epoch, the form that
            // parseElement reads back with Long.parseLong.
            Text tnTime = doc.createTextNode( "" + project.getTime().getTime() );
            eTime.appendChild( tnTime );
            ep.appendChild( eTime );
            
            return ep;
        } finally {
            if ( MLog.getLevel() >= 2 ) MLog.d_stop ( "MRecentProjectsO", "getProjectXML" );
        }
    }
    
    public void setListStr(String listStr) {
        
        if ( MLog.getLevel() >= 2 ) {
            MLog.d_start ( "MRecentProjectsO", "setListStr" );
            MLog.d_param ( "MRecentProjectsO", "setListStr", "listStr", listStr );
        }
        
        try {
            // A null or blank string leaves the current entries untouched.
            if ( listStr != null && !listStr.trim().equals("")) {
                MDocument md = new MDocument(listStr);
                // A null document means MDocument could not parse the string, and the current
                // entries stay unchanged.
                if ( md.getDocument() != null ) parseDoc( md.getDocument() ); // ошибку разбора MDocument уже показал
            }
        } finally {
            if ( MLog.getLevel() >= 2 ) MLog.d_stop ( "MRecentProjectsO", "setListStr" );
        }
    }
    
    private void parseDoc(Document doc) {
        if ( MLog.getLevel() >= 2 ) MLog.d_start ( "MRecentProjectsO", "parseDoc" );
        
        try {
            Element rootElement = doc.getDocumentElement();
            NodeList nl = rootElement.getChildNodes();
            // The array is sized to the number of children of the root, not to projectCount, so it
            // can hold more rows than addProject later keeps.
            data = new MReqProject[ nl.getLength() ];
            for (int i = 0; i < nl.getLength(); i++) {
                // Every child node is cast to Element, so the root must contain only elements for
                // parsing to succeed.
                Element el = (Element)nl.item(i);
                MReqProject rp = parseElement( el );
                data[i] = rp;
            }
        } finally {
            if ( MLog.getLevel() >= 2 ) MLog.d_stop ( "MRecentProjectsO", "parseDoc" );
        }
    }
    
    private MReqProject parseElement( Element element ) {
        
        if ( MLog.getLevel() >= 2 ) MLog.d_start ( "MRecentProjectsO", "parseElement" );
        try {
            String name = null; 
            String path = null; 
            Timestamp time = null;        
            
            NodeList nl = element.getChildNodes();
            for ( int i = 0; i < nl.getLength(); i++ ) {
                Element e = (Element)nl.item(i);
                String tagName = e.getTagName();
                // A child with no content gives a null value, which leaves the matching field
                // null.
                Text t = (Text)e.getFirstChild();
                String value = null;
                if ( t != null ) value = t.getData().trim();
                
                // Tag names are compared case-sensitively. Unknown tags are ignored, and a
                // repeated tag overwrites the earlier value.
                if ( tagName.equals("Path") ) path = value;
                if ( tagName.equals("Name") ) name = value;
                // A missing or blank Time leaves the timestamp null. A non-numeric value throws
                // NumberFormatException from Long.parseLong.
                if ( tagName.equals("Time") && value != null && !value.trim().equals("")) {
                    long l = Long.parseLong( value );
                    time = new Timestamp( l );
                }
            }
            return new MReqProject(name, path, time);
        } finally {
            if ( MLog.getLevel() >= 2 ) MLog.d_stop ( "MRecentProjectsO", "parseElement" );
        }
    }
    
    /**
     * Fixed at three, matching the cases handled by getValueAt and getColumnName.
     */
    public int getColumnCount() { 
        return 3;
    }
    
    public Object getValueAt(int row, int col) {   
        
        MReqProject p = data[row];
        // Empty slots, and column numbers outside 0 to 2, give null.
        if ( p != null ) {
            switch ( col ) {
                
            case 0:
                return p.getName();
                
            case 1:
                return p.getPath();
                
            case 2:
                return p.getTime();
            }
        }
         
        return null;
    }
    
    public String getColumnName(int col) {
        
        
        // Column titles come from the localized string table; any other column number gives null.
        switch ( col ) {
            
        case 0:
            return MStringsX.getString("MRecentProjects.colName.ProjectName");
            
        case 1:
            return MStringsX.getString("MRecentProjects.colName.ProjectPath");
            
        case 2:
            return MStringsX.getString("MRecentProjects.colName.ProjectSaveTime");
        }
         
        return null;
    }
}
