/*
 * Reads and writes the attribute-type array held in the inherited data field as XML. Loading needs
 * a DOM first, from parseFile or setDocument. load then finds the ReqAttributeTypeArray element,
 * either as the root or as a direct child, and rebuilds data from its ReqAttributeTypeList. It
 * sets the two sequence counters from SQ and AttributeTypeListValueSQ, then resets the type
 * counter to the largest stored N. Saving needs a target file from parseFile or setFile; it builds
 * a fresh DOM from data and the counters, copies a configured DTD next to the target and writes
 * indented XML whose DOCTYPE names that DTD.
 */
package m.req.attribute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import m.exceptions.MEFileIsNull;
import m.log.MLog;
import m.message.MMessageX;
import m.properties.MPropertiesX;
import m.strings.MStringsX;
import m.utils.MFileUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class MReqAttributeTypeArrayXML extends MReqAttributeTypeArray {
    /**
     * Target of save, set by parseFile or setFile; its parent directory also receives the copied
     * DTD.
     */
    private File file = null;
    /**
     * DOM read by load; every save replaces it with a newly built document.
     */
    private Document doc = null;
    
    /**
     * Text of the Type element: getType writes one of these four per subclass and createType maps
     * them back, so any other text yields no type.
     */
    public final static String DATE   = "DATE";
    public final static String FLOAT  = "FLOAT";
    public final static String STRING = "STRING";
    public final static String LIST   = "LIST";

    public MReqAttributeTypeArrayXML() {
    	super();
    }

    /**
     * Requires doc to be set. A missing document, or one without a ReqAttributeTypeArray element,
     * is logged and rethrown as MEReqAttributeTypeArrayLoad. findLast runs only after parsing
     * succeeded, so the counter it sets replaces the SQ value read from the file.
     */
    public void load() throws MEReqAttributeTypeArrayLoad {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","load");
		}
		try {
			loadFromDocument();
			findLast();
		} catch(MEReqAttributeTypeArrayXMLDocEmpty e) {
			MLog.d_error("MReqAttributeTypeArrayXML","load",e);
			throw new MEReqAttributeTypeArrayLoad(e);
		} catch(MEReqAttributeTypeArrayXMLDoc e) {
			MLog.d_error("MReqAttributeTypeArrayXML","load",e);
			throw new MEReqAttributeTypeArrayLoad(e);
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","load");
	        }
		}
    }
    
    /**
     * Sets the type sequence counter to the largest N in data, whether the stored SQ was higher or
     * lower, e.g. N values 3, 7 and 5 give setCurrent(7) even if SQ held 10.
     */
    private void findLast() {
        if(data.length == 0) return; // пустой список: счётчик остаётся из файла
        int max = data[0].getN(); 
        for(int i=0;i<data.length;i++){
            if(max<data[i].getN()) max = data[i].getN();
        }
        MReqAttributeTypeSQ.setCurrent(max);
    }

    /**
     * Each checked failure of saveToFile, and the TransformerFactoryConfigurationError, is logged
     * and wrapped in MEReqAttributeTypeArraySave, so callers handle one exception type.
     */
    public void save() throws MEReqAttributeTypeArraySave {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","save");
		}
    	
    	try {
			saveToFile();
		} catch (MEFileIsNull e) {
			MLog.d_error("MReqAttributeTypeArrayXML","save",e);
			MEReqAttributeTypeArraySave er = new MEReqAttributeTypeArraySave(e);
			throw er;
		} catch (ParserConfigurationException e) {
			MLog.d_error("MReqAttributeTypeArrayXML","save",e);
			MEReqAttributeTypeArraySave er = new MEReqAttributeTypeArraySave(e);
			throw er;
		} catch (TransformerFactoryConfigurationError e) {
			MLog.d_error("MReqAttributeTypeArrayXML","save",e);
			MEReqAttributeTypeArraySave er = new MEReqAttributeTypeArraySave(e);
			throw er;
		} catch (TransformerException e) {
			MLog.d_error("MReqAttributeTypeArrayXML","save",e);
			MEReqAttributeTypeArraySave er = new MEReqAttributeTypeArraySave(e);
			throw er;
		} catch (IOException e) {
			MLog.d_error("MReqAttributeTypeArrayXML","save",e);
			MEReqAttributeTypeArraySave er = new MEReqAttributeTypeArraySave(e);
			throw er;
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","save");
	        }
		}
    }
    
   
    // DOCUMENT
    
    public void parseFile(File file) throws ParserConfigurationException, SAXException, IOException {
        // Builds a validating parser, so the file is checked against the DTD its DOCTYPE names;
        // external general and parameter entities and XInclude are switched off.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setValidating(true);
        // Whitespace between elements is dropped only where a DTD declares element-only content;
        // the child loops below still skip non-Element nodes in case it remains.
        dbf.setIgnoringElementContentWhitespace(true);
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setXIncludeAware(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        doc = db.parse(file);
        // Assigned only after a successful parse, so a later save writes back to the same file.
        this.file = file;
    }

    /**
     * Changes only the save target; doc is left as it is.
     */
    public void setFile(File file) { 
        this.file = file; 
    }

    /**
     * Supplies the DOM for load without reading a file, leaving the save target unchanged.
     */
    public void setDocument(Document document) { 
        doc = document; 
    }

    private void loadFromDocument() throws MEReqAttributeTypeArrayXMLDoc,MEReqAttributeTypeArrayXMLDocEmpty {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","loadFromDocument");
		}
		try {
	        if(doc == null ) {
	        	MEReqAttributeTypeArrayXMLDoc er = new MEReqAttributeTypeArrayXMLDoc(); 
	    		MLog.d_error("MReqAttributeTypeArrayXML","loadFromDocument",er);
	        	throw er;
	        }
	        Element rootElement = doc.getDocumentElement();
	        // The array element is accepted as the document root or as a direct child; deeper
	        // nesting is not searched and only the first matching child is used.
	        if(rootElement.getNodeName().equals("ReqAttributeTypeArray")) {
	            parseArray(rootElement);
	            return;
	        } else {
	            NodeList list = rootElement.getChildNodes();
	            for(int i=0; i<list.getLength();i++) {
	                if(!(list.item(i) instanceof Element)) continue;
	                Element e = (Element)list.item(i);
	                if(e.getNodeName().equals("ReqAttributeTypeArray")) {
	                    parseArray(e);
	                    return;
	                }
	            }
	        }
	    	// Reached only when neither the root nor any direct child is named
	    	// ReqAttributeTypeArray.
	    	MEReqAttributeTypeArrayXMLDocEmpty er = new MEReqAttributeTypeArrayXMLDocEmpty();
	    	MLog.d_error("MReqAttributeTypeArrayXML","loadFromDocument",er);
	        throw er;
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","loadFromDocument");
	        }
		}
    }
    
    /**
     * Children are handled by name in any order. A missing ReqAttributeTypeList leaves data as it
     * was, and a missing SQ element leaves that counter unchanged. The first child of SQ and
     * AttributeTypeListValueSQ must be a text node holding an integer, or the cast or
     * Integer.parseInt throws.
     */
    public void parseArray(Element e) {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","parseArray");
		}
		try {
	
	        NodeList list = e.getChildNodes();
	        for(int i=0;i<list.getLength();i++){
	            if(list.item(i) instanceof Element) {
	                Element el = (Element)list.item(i);
	                if(el.getNodeName().equals("ReqAttributeTypeList")) parseList(el);
	                if(el.getNodeName().equals("SQ")) {
	                    Text t = (Text)el.getFirstChild(); 
	                    if(t!=null) {
	                        String sSQ = t.getData().trim();
	                        int iSQ = Integer.parseInt(sSQ);
	                        MReqAttributeTypeSQ.setCurrent(iSQ);
	                    }
	                }
	                if(el.getNodeName().equals("AttributeTypeListValueSQ")) {
	                    Text t = (Text)el.getFirstChild(); 
	                    if(t!=null) {
	                        String sSQ = t.getData().trim();
	                        int iSQ = Integer.parseInt(sSQ);
	                        MReqAttributeTypeListValueSQ.setCurrent(iSQ);
	                    }
	                }
	            }
	            
	        }
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","parseArray");
	        }
		}
    }
 
    protected void parseList(Element eList) {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","parse");
		}
		try {			
	        NodeList list = eList.getChildNodes();
	        // Sized to all child nodes, text included, so slots for non-type nodes stay null; e.g.
	        // three ReqAttributeType elements with whitespace around them give seven nodes and
	        // seven slots, of which three are filled.
	        data = new MReqAttributeType[list.getLength()];
	        for(int i=0;i<list.getLength();i++){
	            if(list.item(i) instanceof Element) {
	                Element e = (Element)list.item(i);
	                if(e.getNodeName().equals("ReqAttributeType")) data[i] = createType(e);
	            }
	            
	        }
	        // Also drops entries for which createType returned null because the Type text was
	        // missing or unknown; the remaining types keep document order.
	        data = Arrays.stream(data).filter(t -> t != null).toArray(MReqAttributeType[]::new);
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","parse");
	        }
		}
    }

    /**
     * Collects child values by element name in any order. A missing N stays -1, a missing
     * ShowInTable stays false, and Name and Dsc may remain null; only the Type text chooses the
     * subclass.
     */
    private MReqAttributeType createType(Element eType) {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","createType");
		}
		try {

    		NodeList list = eType.getChildNodes();
    		String sName = null;
            String sDsc = null;
            String sType = null;
            String sN = null;
            int iN = -1;
    		String sSIT = null;
    		boolean bSIT = false;
            MReqAttributeTypeListValue[] lValue = null;
    		
    		for(int i=0;i<list.getLength();i++){
    		    if(list.item(i) instanceof Element) {
    		        Element e = (Element)list.item(i);
                    if(e.getNodeName().equals("Name")) {
                        Text t = (Text)e.getFirstChild();
                        if(t!=null) sName = t.getData().trim();
                    }
                    if(e.getNodeName().equals("Dsc")) {
                        Text t = (Text)e.getFirstChild();
                        if(t!=null) sDsc = t.getData().trim();
                    }
                    if(e.getNodeName().equals("Type")) {
                        Text t = (Text)e.getFirstChild();
                        if(t!=null) sType = t.getData().trim();
                    }
                    if(e.getNodeName().equals("N")) {
                        Text t = (Text)e.getFirstChild();
                        if(t!=null) {
                            sN = t.getData().trim();
                            // Non-numeric N text throws NumberFormatException, which is not one of
                            // the exceptions load catches, so it propagates out of load.
                            iN = Integer.parseInt(sN);
                        }
                    }
                    if(e.getNodeName().equals("ShowInTable")) {
                    	Text t = (Text)e.getFirstChild();
                    	if(t!=null) {
                    		sSIT = t.getData().trim();
                    		// Only the exact lowercase text true counts; True or 1 gives false.
                    		if(sSIT!=null && sSIT.equals("true")) {
                    			bSIT = true;
                    		} else {
                    			bSIT = false;
                    		}
                    	}
                    }
                    if(e.getNodeName().equals("ValueList")) {
                        // Read for any type, but only the LIST branch passes lValue on; a LIST
                        // without a ValueList gets null.
                        lValue = createValueList(e);
                    }
    		    }
    		}
    		if(sType!=null && sType.equals(DATE)) return new MReqAttributeTypeDate(sName,sDsc,iN,bSIT);
    		if(sType!=null && sType.equals(FLOAT)) return new MReqAttributeTypeFloat(sName,sDsc,iN,bSIT);
    		if(sType!=null && sType.equals(STRING)) return new MReqAttributeTypeString(sName,sDsc,iN,bSIT);
    		if(sType!=null && sType.equals(LIST)) return new MReqAttributeTypeList(lValue,sName, sDsc,iN,bSIT);
    		
    		// Unknown or absent Type yields null, which parseList filters out.
    		return null;
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","createType");
	        }
		}
    }

    /**
     * Every element child becomes a value, whatever its name. As in parseList, the array is sized
     * to all child nodes and the null slots left by text nodes are filtered out.
     */
    private MReqAttributeTypeListValue[] createValueList(Element eValueList) {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","createValueList");
		}
		try {
	        NodeList list = eValueList.getChildNodes();
	        MReqAttributeTypeListValue l[] = new MReqAttributeTypeListValue[list.getLength()];
	        for(int i=0; i<list.getLength(); i++) {
	            if(!(list.item(i) instanceof Element)) continue;
	            Element e = (Element)list.item(i);
	            l[i] = createValue(e);
	        }
	        return Arrays.stream(l).filter(v -> v != null).toArray(MReqAttributeTypeListValue[]::new);
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","createValueList");
	        }
		}
    }

    /**
     * Fields missing from the Value element stay null, and N stays -1.
     */
    private MReqAttributeTypeListValue createValue(Element eValue) {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","createValue");
		}
		try {
	        NodeList list = eValue.getChildNodes();
	        String sValue = null;
	        String sDsc = null;
	        String sIconFileName = null;
	        String sN = null;
	        int iN = -1;
	        for(int i=0; i<list.getLength(); i++) {
	            if(!(list.item(i) instanceof Element)) continue;
	            Element e = (Element)list.item(i);
	            if(e.getNodeName().equals("Val")) {
	                Text t = (Text)e.getFirstChild();
	                if(t!=null) sValue = t.getData().trim();
	            }
                if(e.getNodeName().equals("Dsc")) {
                    Text t = (Text)e.getFirstChild();
                    if(t!=null) sDsc = t.getData().trim();
                }
	            if(e.getNodeName().equals("Icon")) {
	                Text t = (Text)e.getFirstChild();
	                if(t!=null) sIconFileName = t.getData().trim();
	            }
	            if(e.getNodeName().equals("N")) {
	                Text t = (Text)e.getFirstChild();
	                if(t!=null) {
	                    sN = t.getData().trim();
	                    iN = Integer.parseInt(sN);
	                }
	            }
	        }
	        return new MReqAttributeTypeListValue(sValue,sDsc,sIconFileName,iN);
		} finally { 
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","createValue");
	        }
		}
    }

    /**
     * Replaces doc with a new document whose root is built from the current data and counters, so
     * any previously parsed DOM is discarded.
     */
    private void saveToDocument() throws ParserConfigurationException {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","saveToDocument");
		}
		try {

	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        doc = builder.newDocument();
	        Element eArray = getArrayRootElement(doc);
	        doc.appendChild(eArray);
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","saveToDocument");
	        }
		}
    }

    /**
     * Checks the target file before building anything. The DTD step that follows only reports
     * problems to the user and never stops the write.
     */
    private void saveToFile() throws ParserConfigurationException, TransformerFactoryConfigurationError, MEFileIsNull,TransformerException, IOException {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","saveToFile");
		}
		try {
	        
	        if(file == null) {
	        	MEFileIsNull er = new  MEFileIsNull();
	    		MLog.d_error("MReqAttributeTypeArrayXML","saveToFile",er);
	        	throw er;
	        }
	        saveToDocument();
	        Transformer tr = TransformerFactory.newInstance().newTransformer();
	        String dtdFile = null;
	        // The property holds a DTD path. The DTD is copied into the target's directory so that
	        // the written DOCTYPE, which uses only the file name, resolves next to the XML.
	        String dtdFilePath = MPropertiesX.getProperties().getProperty("ReqAttributeTypeArrayDTD");
	        
	        if(dtdFilePath!=null && dtdFilePath.length()>=1) {
	        	try {
	        		File fDTD = new File(dtdFilePath);
	        		if(fDTD.exists()) {
	        			dtdFile = fDTD.getName();
		        		// Keeps the DTD's file name in the target's directory, e.g. a DTD at
		        		// conf/types.dtd and a target data/attr.xml give data/types.dtd.
		        		File fDTDDest = new File(file.getParentFile().getAbsolutePath()+File.separator+dtdFile);
		        		MFileUtil.copy(fDTD,fDTDDest);
		        		MMessageX.showMessage(MStringsX.getString("FileHasCopied", new String[]{dtdFilePath,fDTDDest.getAbsolutePath()}));
	        		} else {
	            		MMessageX.showError(MStringsX.getString("err.FileNotExists",new String[]{dtdFilePath}));
	        		}
	        	} catch (IOException e) {
	        		String se = MStringsX.getString("MReqAttributeTypeArrayXML.DTDLoadError",new String[]{dtdFilePath})+System.getProperty("line.separator")+e.toString();
		    		MLog.d_error("MReqAttributeTypeArrayXML","saveToFile",se);
	        		MMessageX.showError(se);
	        	}
	        } else {
	        	String se = MStringsX.getString("MReqAttributeTypeArrayXML.DTDFile.propery.not_found"); 
	    		MLog.d_error("MReqAttributeTypeArrayXML","saveToFile",se);
	        	MMessageX.showError(se);
	        }
	        // dtdFile is set only when the configured DTD existed; in every other branch it is
	        // still null here.
	        tr.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdFile);
	        tr.setOutputProperty(OutputKeys.INDENT, "yes");
	        // try-with-resources closes the stream even if transform throws; opening the stream
	        // truncates any existing file.
	        try (FileOutputStream fos = new FileOutputStream(file)) {
	            tr.transform(new DOMSource(doc), new StreamResult(fos));
	        }
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","saveToFile");
	        }
		}
        
    }
    
    /**
     * Writes SQ, then AttributeTypeListValueSQ, then the list, with one ReqAttributeType per data
     * entry in array order; parseArray reads these children by name.
     */
    public Element getArrayRootElement(Document document) {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","getArrayRootElement");
		}
		try {

	        Element eArray = document.createElement("ReqAttributeTypeArray");
		        {
                    Element sq = document.createElement("SQ");
                    // Counters are written as decimal text, which the Integer.parseInt in
                    // parseArray reads back.
                    Text tns = document.createTextNode(""+MReqAttributeTypeSQ.getCurrent());
                    sq.appendChild(tns);
                    eArray.appendChild(sq);
	            }
                
		        {
		            Element eSQ = document.createElement("AttributeTypeListValueSQ");
	                Text tnSQ = document.createTextNode(""+MReqAttributeTypeListValueSQ.getCurrent());
	                eSQ.appendChild(tnSQ);
	                eArray.appendChild(eSQ);
	            }
		        Element eList = document.createElement("ReqAttributeTypeList");
	        for (int i=0; i<data.length; i++) {
	            Element eType = getType(document,data[i]);
	            eList.appendChild(eType);
	        }
	        eArray.appendChild(eList);
	        return eArray;
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","getArrayRootElement");
	        }
		}
    }
    
    /**
     * Emits Name and Dsc only when non-empty, then always N and ShowInTable, then Type; createType
     * reads any omitted field back as null.
     */
    private Element getType(Document document, MReqAttributeType type) {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","getType");
		}
		try {
	        Element eType = document.createElement("ReqAttributeType"); 
	        {
	            String sName = type.getName();
	            if(sName!=null && sName.length()>0) {
				    Element eName = document.createElement("Name");
			        Text tnName = document.createTextNode(sName);
			        eName.appendChild(tnName);
			        eType.appendChild(eName);
	            }
	        }
	        {
	            String sDsc = type.getDsc();
	            if(sDsc!=null && sDsc.length()>0) {
	                Element eDsc = document.createElement("Dsc");
	                Text tnDsc = document.createTextNode(sDsc);
	                eDsc.appendChild(tnDsc);
	                eType.appendChild(eDsc);
	            }
	        }
            {
                // Concatenating an int never gives null or an empty string, so N is always
                // written, including -1 for types loaded without one.
                String sN = ""+type.getN();
                if(sN!=null && sN.length()>0) {
                    Element eN = document.createElement("N");
                    Text tnN = document.createTextNode(sN);
                    eN.appendChild(tnN);
                    eType.appendChild(eN);
                }
            }
            {
                Element eSIT = document.createElement("ShowInTable");
                String sSIT = "false"; 
                if(type.getShowInTable()) sSIT = "true";
                Text tnSIT = document.createTextNode(sSIT);
                eSIT.appendChild(tnSIT);
                eType.appendChild(eSIT);
            }
	        {
	            // The four instanceof checks are separate; a subclass matching none of them gets
	            // no Type element, and createType returns null for it on the next load.
	            Element eT = document.createElement("Type");
	            Text tnT = null;
	            if(type instanceof MReqAttributeTypeDate) {
	                tnT = document.createTextNode(DATE);
	                eT.appendChild(tnT);
	                eType.appendChild(eT);
	            }
	            if(type instanceof MReqAttributeTypeFloat) {
	                tnT = document.createTextNode(FLOAT);
	                eT.appendChild(tnT);
	                eType.appendChild(eT);
	            }
	            if(type instanceof MReqAttributeTypeString) {
	                tnT = document.createTextNode(STRING);
	                eT.appendChild(tnT);
	                eType.appendChild(eT);
	            }
	            if(type instanceof MReqAttributeTypeList) {
	                tnT = document.createTextNode(LIST);
	                eT.appendChild(tnT);
	                eType.appendChild(eT);

	                // Only LIST types get a ValueList, placed after Type.
	                Element eListValues = getListValues(document,(MReqAttributeTypeList)type);
	                eType.appendChild(eListValues);
	            }
	        }
	        return eType;
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","getType");
	        }
		}
    }
    
    /**
     * Builds one Value element per entry in getList order. Val, Dsc and Icon are left out when
     * empty, and N is always present, matching what createValue reads.
     */
    private Element getListValues(Document document,MReqAttributeTypeList type) {
		if ( MLog.getLevel() >= 2 )  {
			MLog.d_start("MReqAttributeTypeArrayXML","getListValues");
		}
		try {
	        Element eListValues = document.createElement("ValueList");
	        MReqAttributeTypeListValue[] values = type.getList();
	        for (int i=0; i<values.length; i++) {
	            Element eListValue = document.createElement("Value");
	            {
	                String sVal = values[i].getValue();
	                if(sVal!=null && sVal.length()>0) {
	                    Element eVal = document.createElement("Val");
	                    Text tnVal = document.createTextNode(sVal);
	                    eVal.appendChild(tnVal);
	                    eListValue.appendChild(eVal);
	                }
	            }
                {
                    String sDsc = values[i].getDsc();
                    if(sDsc!=null && sDsc.length()>0) {
                        Element eDsc = document.createElement("Dsc");
                        Text tnDsc = document.createTextNode(sDsc);
                        eDsc.appendChild(tnDsc);
                        eListValue.appendChild(eDsc);
                    }
                }
	            {
	                String sIcon = values[i].getIconFile();
	                if(sIcon!=null && sIcon.length()>0) {
	                    Element eIcon = document.createElement("Icon");
	                    Text tnIcon = document.createTextNode(sIcon);
	                    eIcon.appendChild(tnIcon);
	                    eListValue.appendChild(eIcon);
	                }
	            }
	            {
	                String sN = ""+values[i].getN();
	                if(sN!=null && sN.length()>0) {
	                    Element eN = document.createElement("N");
	                    Text tnN = document.createTextNode(sN);
	                    eN.appendChild(tnN);
	                    eListValue.appendChild(eN);
	                }
	            }
	            eListValues.appendChild(eListValue);
	        }
	        return eListValues;
		} finally {
	        if ( MLog.getLevel() >= 2 )  {
	            MLog.d_stop("MReqAttributeTypeArrayXML","getListValues");
	        }
		}
    }

}
