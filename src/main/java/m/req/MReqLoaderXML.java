/*
 * Saves a requirement model to an XML file and loads it back from one. save builds a DOM whose
 * ReqArray root holds, in order: the requirement counter, the type array, the requirement tree
 * written depth-first from the model root, the link counter, and then the incoming and outgoing
 * link lists. It then writes the DOM through a Transformer, adding a DOCTYPE when the DTD named by
 * the ReqDTD property can be copied beside the output. load parses with a validating parser and
 * rebuilds the model in two passes. The first pass reads the counters, types and tree; the second
 * reads the links, which are resolved by requirement ID against the finished model. The counters
 * are read through MReqSQ and MReqLinkSQ on save and set through them on load.
 */
package m.req;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import m.exceptions.MEFileIsNull;
import m.log.MLog;
import m.message.MMessageX;
import m.properties.MPropertiesX;
import m.req.attribute.MReqAttrType.RAType;
import m.req.attribute.MReqAttributeValue;
import m.req.attribute.MReqAttributeValueList;
import m.req.file.MReqFile;
import m.req.file.MReqFileModel;
import m.req.link.MELinkExists;
import m.req.link.MReqLink;
import m.req.link.MReqLink.ReqLinkDirection;
import m.req.link.MReqLink.ReqLinkStatus;
import m.req.link.MReqLinkSQ;
import m.req.type.MReqType;
import m.req.type.MReqTypeArray;
import m.req.type.MReqTypeArrayXML;
import m.strings.MStringsX;
import m.table.METreeTableRowIndex;
import m.table.MTreeTableRow;
import m.utils.MFileUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class MReqLoaderXML
{
	
	
	  
	/**
	 * Target of save and source of load; save turns a null file into an MEReqSaveError before
	 * touching the disk.
	 */
	private File file = null;
	
	public MReqLoaderXML(File file)
	{
		this.file = file;
	}
  
	public void save(MReqModel model) throws MEReqSaveError 
	{
		MLog.d_start("MReqLoaderXML", "save");
		try {
			 // A null file is reported as MEReqSaveError wrapping MEFileIsNull, and is logged
			 // before it is thrown.
			 if(file==null)
			 {
			 	MEFileIsNull er = new MEFileIsNull();
			 	MEReqSaveError err = new MEReqSaveError(er);
			 	MLog.d_error("MReqLoaderXML", "save", err);
			 	throw err;
			 }
			 
	    	
			 
	    	Document doc = saveToDocument(model);
	        	    		
	    	Transformer tr = TransformerFactory.newInstance().newTransformer();
	    	
	    	
	    	// If the DTD is missing or cannot be copied, the user is told but the save still goes
	    	// on. In that case dtdFile stays null, and the file is written with no DOCTYPE and no
	    	// indentation.
	    	String dtdFile = null;
	    	String dtdFilePath =MPropertiesX.getProperties().getProperty("ReqDTD");
	    	if(dtdFilePath!=null && dtdFilePath.length() >=1)
    		{
	    		try {
		    		File fDTD = new File(dtdFilePath);
		    		if(fDTD.exists())
		    		{
				    	dtdFile = fDTD.getName();
					    // The copy goes into the output file's own directory, because
					    // DOCTYPE_SYSTEM below carries only the bare DTD file name, which is
					    // resolved relative to the saved XML.
					    File fDTDDest = new File(file.getParentFile().getAbsolutePath()+File.separator+dtdFile);
					    MFileUtil.copy(fDTD, fDTDDest);
					    MMessageX.showMessage(MStringsX.getString("FileHasCopied",new String[]{dtdFilePath, fDTDDest.getAbsolutePath()}));
		    		}
		    		else
		    		{
		    			 MMessageX.showError(MStringsX.getString("err.FileNotExists",new String[]{dtdFilePath}));
		    		}
	    		}
	    		catch(IOException e)
	    		{
	    			String se = MStringsX.getString("MReqLoaderXML.DTDCopy.Error");
			        MLog.d_error("MReqLoaderXML", "save", se);
			        MMessageX.showError(se);
			   		MMessageX.showError(e);
	    		}
    		}
    		else
    		{
    			String se = MStringsX.getString("ReqDTD.DTDFile.propery.not_found");
		        MLog.d_error("MReqLoaderXML", "save", se);
		        MMessageX.showError(se);
    		}
	    	
	    	if(dtdFile!=null) // без DTD загрузка не отбросит отступы между элементами
	    	{
	    		tr.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,dtdFile);
	    		tr.setOutputProperty(OutputKeys.INDENT, "yes");
	    	}
	    	
	    	
	    	
	    	// Opening the stream truncates the existing file, so it is done only after the DOM has
	    	// been fully built above. A failure while building the document therefore leaves the
	    	// old file intact.
	    	FileOutputStream fos = new FileOutputStream(file);
	    	try {
	    		tr.transform(new DOMSource(doc), new StreamResult(fos));
	    	} finally {
	    		fos.close();
	    	}
	    	
	    	MMessageX.showMessage(MStringsX.getString("DataHasSavedToFile",new String[]{file.getAbsolutePath()}));
		}
		catch (FileNotFoundException e) {
			MLog.d_error("MReqLoaderXML", "save", e);
			throw new MEReqSaveError(e);
		} 
		catch (TransformerException e) {
			MLog.d_error("MReqLoaderXML", "save", e);
			throw new MEReqSaveError(e);
		} catch (IOException e) {
			MLog.d_error("MReqLoaderXML", "save", e);
			throw new MEReqSaveError(e);
		} catch (ParserConfigurationException e) {
			MLog.d_error("MReqLoaderXML", "save", e);
			throw new MEReqSaveError(e);
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "save");
		}
	}

	private Document saveToDocument(MReqModel model) throws ParserConfigurationException
	{
		MLog.d_start("MReqLoaderXML", "saveToDocument");
		try {
		  	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();
			
			// The child order matters for load. ReqTypeArray must precede ReqList, because parse
			// builds the type array in the same loop that reads the tree. ReqLinkInList must
			// precede ReqLinkOutList, because out-links are paired with in-links that must already
			// be loaded.
			Element eArray = doc.createElement("ReqArray");
			eArray.appendChild(getSQ(doc));
			eArray.appendChild(getReqTypeArrayXML(doc, model));
			eArray.appendChild(getReqList(doc, model));
			eArray.appendChild(getReqLinkSQ(doc));
			eArray.appendChild(getInLinks(doc, model));
			eArray.appendChild(getOutLinks(doc, model));
			
			
			doc.appendChild(eArray);
			
			
	        return doc;
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "saveToDocument");
		}
	}
	
	/**
	 * Writes the current requirement counter as decimal text; the level checks skip the trace
	 * calls below log level 2.
	 */
	protected Element getSQ(Document doc)
	{
		if(MLog.getLevel()>=2)
		{
			MLog.d_start("MReqLoaderXML", "getSQ");
		}
		try {
		    Element eSQ = doc.createElement("SQ");
		    Text tnSQ = doc.createTextNode(MReqSQ.getCurrent()+"");
		    eSQ.appendChild(tnSQ);
			return eSQ;
		}
		finally
		{
			if(MLog.getLevel()>=2)
			{
				MLog.d_stop("MReqLoaderXML", "getSQ");
			}
		}
	}
	
	/**
	 * Same as getSQ, but for the link counter; parseReqLinkSQ restores it.
	 */
	protected Element getReqLinkSQ(Document doc)
	{
		if(MLog.getLevel()>=2)
		{
			MLog.d_start("MReqLoaderXML", "getReqLinkSQ");
		}
		try {
		    Element eSQ = doc.createElement("ReqLinkSQ");
		    Text tnSQ = doc.createTextNode(MReqLinkSQ.getCurrent()+"");
		    eSQ.appendChild(tnSQ);
			return eSQ;
		}
		finally
		{
			if(MLog.getLevel()>=2)
			{
				MLog.d_stop("MReqLoaderXML", "getReqLinkSQ");
			}
		}
	}

	/**
	 * Delegates serialisation of the model's type array to MReqTypeArrayXML.
	 */
	protected Element getReqTypeArrayXML(Document doc, MReqModel model)
	{
		MReqTypeArrayXML tax = new MReqTypeArrayXML(model.getTypeArray());
		return tax.getReqTypeArray(doc);
	}
	
	/**
	 * ReqList holds at most one Req, the root; every other requirement is nested under it through
	 * ChildList elements. With a null root the list is empty, and load then builds a placeholder
	 * root.
	 */
	protected Element getReqList(Document doc, MReqModel model)
	{
		MLog.d_start("MReqLoaderXML", "getReqList");
		try {
			Element reqList = doc.createElement("ReqList");
			
			MTreeTableRow root = (MTreeTableRow)model.getRoot();
			if(root != null)
			{
				reqList.appendChild(getReq(doc, root));
			}
			
			return reqList;
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "getReqList");
		}
	}
	
	/**
	 * Writes one requirement and recurses into its children in child order, so nesting depth in
	 * the XML equals tree depth. TypeID is the type's getN value, and RowIndex is the row's index,
	 * which parseReq passes back to the MTreeTableRow constructor. Optional parts are emitted only
	 * when they are non-empty: description, attributes, children and files.
	 */
	protected Element getReq(Document doc, MTreeTableRow row)
	{
		MLog.d_start("MReqLoaderXML", "getReq");
		try {
			MReq req = (MReq)row.getObj();
			Element eReq = doc.createElement("Req");
			eReq.setAttribute("ID",""+req.getIdValue());
			eReq.setAttribute("TypeID",""+req.getType().getN());
			// Stored as epoch milliseconds; parseReq reads it back with Long.parseLong into a
			// Timestamp.
			eReq.setAttribute("LastModif",""+req.getLastModified().getTime());
			eReq.setAttribute("RowIndex",""+row.getIndex());
			
			Element eName = doc.createElement("Name");
			Text tnName = doc.createTextNode(req.getName());
			eName.appendChild(tnName);
			eReq.appendChild(eName);
			
			// An empty description is not written, so it loads back as whatever a new MReq holds
			// rather than as an empty string.
			if(req.getDsc()!=null && req.getDsc().length()>0)
			{
			    Element eDsc = doc.createElement("ReqDsc");
			    eDsc.setAttribute("Pos",""+req.getDscPos());
			    Text tnDsc = doc.createTextNode(req.getDsc());
			    eDsc.appendChild(tnDsc);
			    eReq.appendChild(eDsc);
			}
			
			if(req.getAttributes().length>0)
			{
				eReq.appendChild(getAttrList(doc, req));
			}
			
			if(row.getChildCount() > 0)
			{
				Element eChildList = doc.createElement("ChildList");
				for(int i=0;i<row.getChildCount();i++)
				{
					MTreeTableRow r = row.getChild(i);
				    eChildList.appendChild(getReq(doc, r));
				}
				eReq.appendChild(eChildList);
			}
			
			if(req.getFiles().getRowCount()>0)
			{
				eReq.appendChild(getFileList(doc, req.getFiles()));
			}
			
			return eReq;
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "getReq");
		}
	}
	
	/**
	 * AttrPos is the index in the requirement's attribute array, and parseAttrList writes each
	 * value back into the same index. The attribute order for a type must therefore match between
	 * save and load.
	 */
	protected Element getAttrList(Document doc, MReq req)
	{
		MLog.d_start("MReqLoaderXML", "getAttrList");
		try {
			Element eAttrList = doc.createElement("ReqAttrList");
			MReqAttributeValue[] rav = req.getAttributes();
			for(int i=0;i<rav.length;i++)
			{
				Element eAttr = doc.createElement("ReqAttr");
				eAttr.setAttribute("AttrPos",""+i);
				
				String val = null;
											
				// Encoding by type: DATE as epoch milliseconds, FLOAT via Float.toString (1.5f
				// becomes "1.5"), LIST as the selected position and STRING as the raw text. A null
				// DATE, FLOAT or STRING value, or any other type, yields an empty ReqAttr, which
				// the loader skips.
				if(rav[i].getAttrType().getType().getType()==RAType.DATE && rav[i].getValue()!=null)
				{
					val = ((Date)rav[i].getValue()).getTime()+"";
				}
				else
				if(rav[i].getAttrType().getType().getType()==RAType.FLOAT && rav[i].getValue()!=null)
				{
					val = ((Float)rav[i].getValue()).toString();
				}
				else
				if(rav[i].getAttrType().getType().getType()==RAType.LIST)
				{
					val = ((MReqAttributeValueList)rav[i]).getSelectedPos()+"";
				}
				else
				if(rav[i].getAttrType().getType().getType()==RAType.STRING)
				{
					val = (String)(rav[i].getValue());
				}
											
				if(val!=null)
				{
				    Text tnAttr = doc.createTextNode(val);
				    eAttr.appendChild(tnAttr);
				}
				    
				eAttrList.appendChild(eAttr);
			}
			
			return eAttrList;
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "getAttrList");
		}
	}
	
	/**
	 * Walks the model's rows by flat index and writes each requirement's in-links, with that
	 * requirement as FromId. If a row index fails, that row's links are skipped and reported, and
	 * the loop continues with the next row.
	 */
	protected Element getInLinks(Document doc, MReqModel model)
	{
		Element eInLinks = doc.createElement("ReqLinkInList");
		
		for(int i=0;i<model.getRowCount();i++)
		{
			try {
				MReq req = model.getReq(i);
				for(int ii=0;ii<req.getInLinks().getRowCount();ii++)
				{
					MReqLink link = req.getInLinks().getLink(ii);
					Element eLink = getLink(doc, req, link);
					eInLinks.appendChild(eLink);
					
				}
				
			} catch (METreeTableRowIndex e) {
				MLog.d_error("MReqLoaderXML", "getInLinks", e);
				MMessageX.showError(MStringsX.getString("MReqLoaderXML.getInLinks.Error"));
				MMessageX.showError(e);
			}
		}
		
		return eInLinks;
	}
	
	/**
	 * Mirror of getInLinks for out-links; on load these carry the OtherSide pairing.
	 */
	protected Element getOutLinks(Document doc, MReqModel model)
	{
		Element eOutLinks = doc.createElement("ReqLinkOutList");
		
		for(int i=0;i<model.getRowCount();i++)
		{
			try {
				MReq req = model.getReq(i);
				for(int ii=0;ii<req.getOutLinks().getRowCount();ii++)
				{
					MReqLink link = req.getOutLinks().getLink(ii);
					Element eLink = getLink(doc, req, link);
					eOutLinks.appendChild(eLink);
					
				}
				
			} catch (METreeTableRowIndex e) {
				MLog.d_error("MReqLoaderXML", "getOutLinks", e);
				MMessageX.showError(MStringsX.getString("MReqLoaderXML.getInLinks.Error" ));
				MMessageX.showError(e);
			}
		}
		
		return eOutLinks;
	}
	
	/**
	 * Status is "1" only for rlsReqChanged and "0" for every other status, so any other status
	 * loads back as rlsCommon.
	 */
	protected Element getLink(Document doc, MReq req,  MReqLink link)
	{
		Element eLink = doc.createElement("ReqLink");
		eLink.setAttribute("N",""+link.getN());
		eLink.setAttribute("FromId",""+req.getIdValue());
		eLink.setAttribute("ToId",""+link.getReq().getIdValue());
		String status = "0";
		if(link.getStatus()==ReqLinkStatus.rlsReqChanged)
		{
			status = "1";
		}
		eLink.setAttribute("Status",status);
		eLink.setAttribute("LastModified",""+link.getLastModified().getTime());
		
		
		// OtherSide records the N of the paired link on the other requirement; on load only
		// out-links use it, to find the matching in-link on the target requirement.
		eLink.setAttribute("OtherSide",""+link.getOtherSide().getN());
		return eLink;
	}
	
	/**
	 * Each file becomes a ReqFile element with Name and Path attributes. The comment goes into a
	 * Dsc child only when it is non-empty, so an empty comment loads back as null.
	 */
	protected Element getFileList(Document doc, MReqFileModel model)
	{
		Element eFiles = doc.createElement("ReqFileList");
		
		for(int i=0;i<model.getRowCount();i++)
		{
			MReqFile file = model.getFile(i);
			Element eFile = doc.createElement("ReqFile");
			eFile.setAttribute("Name",file.getName());
			eFile.setAttribute("Path",file.getPath());
			
			if(file.getComment()!=null && file.getComment().length()>0)
		    {
			    Element eDsc = doc.createElement("Dsc");
			    Text t = doc.createTextNode(file.getComment());
			    eDsc.appendChild(t);
			    eFile.appendChild(eDsc);
		    }
			
			eFiles.appendChild(eFile);
		}
		
		return eFiles;
	}

	
	/**
	 * Builds the model from the file and wraps parser-configuration, SAX and I/O failures in
	 * MEReqLoadError. A NumberFormatException or ClassCastException raised while walking the
	 * document is not caught here and propagates unwrapped.
	 */
	public MReqModel load() throws MEReqLoadError
	{
		MLog.d_start("MReqLoaderXML", "load");
		try {
		
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    dbf.setValidating(true);
			// Element-content whitespace is dropped only when validating against a DTD that
			// declares element content. The parse methods below rely on this when they cast every
			// child node to Element.
			dbf.setIgnoringElementContentWhitespace(true);
			// the DTD is still loaded for validation, but external entities are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(file);
			
			return parse(doc);
		}
		catch (ParserConfigurationException e) {
			MEReqLoadError er = new MEReqLoadError(e);
			MLog.d_error("MReqLoaderXML", "load", er);
			throw er;
		} catch (SAXException e) {
			MEReqLoadError er = new MEReqLoadError(e);
			MLog.d_error("MReqLoaderXML", "load", er);
			throw er;
		} catch (IOException e) {
			MEReqLoadError er = new MEReqLoadError(e);
			MLog.d_error("MReqLoaderXML", "load", er);
			throw er;
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "load");
		}
	}
	
	/**
	 * Walks the document in two passes. The first sets the counters and builds the type array and
	 * the tree; the second adds links once every requirement can be found by ID.
	 */
	protected MReqModel parse(Document doc)
	{
		MLog.d_start("MReqLoaderXML", "parse");
		try {
			MReqTypeArrayXML ta = null;
			MTreeTableRow root = null;
			
			Element rootElement = doc.getDocumentElement();
			
			// A ReqProject root marks the other file layout, which MReqLoaderOld reads instead.
			if(rootElement.getNodeName().equals("ReqProject"))
			{
				MReqLoaderOld lo = new MReqLoaderOld();
				return lo.parse(rootElement);
			}
			
			NodeList list = rootElement.getChildNodes();
			for(int i=0;i<list.getLength();i++)
			{
				// This cast holds only if whitespace text nodes were removed during parsing, which
				// needs the DOCTYPE that save writes.
				Element e = (Element)list.item(i);
				if(e.getNodeName().equals("SQ"))
				{
					parseSQ(e);
				}
				if(e.getNodeName().equals("ReqTypeArray"))
				{
					// ta is set only when this element is reached, so ReqTypeArray must come
					// before ReqList in the file.
					ta = MReqTypeArrayXML.createEmptyArray();
				    ta.parse(e);
				}
				if(e.getNodeName().equals("ReqList"))
				{
					root = parseReqListArray(e, ta);
				}
				if(e.getNodeName().equals("ReqLinkSQ"))
				{
					parseReqLinkSQ(e);
				}
			}
			
			// If the file has no ReqList, root stays null here.
			MReqModel model = new MReqModel(root);
			model.setTypeArray(ta);
			
			
			// The second pass runs in document order, so in-links are added before parseOutLinks
			// looks them up by N.
			for(int i=0;i<list.getLength();i++)
			{
				Element e = (Element)list.item(i);
				if(e.getNodeName().equals("ReqLinkInList"))
				{
					parseInLinks(e, model);
				}
			
				if(e.getNodeName().equals("ReqLinkOutList"))
				{
					parseOutLinks(e, model);
				}
			
			}
			
			
			return model;
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "parse");
		}
	}
	
	/**
	 * An empty SQ element leaves the counter unchanged, while non-numeric text throws
	 * NumberFormatException.
	 */
	protected void parseSQ(Element e)
	{
		MLog.d_start("MReqLoaderXML", "parseSQ");
		try {
		
			Text t = (Text)e.getFirstChild();
		    if(t!=null)
		    {
			    String sSQ = t.getData().trim();
			    int iSQ = Integer.parseInt(sSQ);
			    MReqSQ.setCurrent(iSQ);
		    }
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "parseSQ");
		}
	}
	
	protected void parseReqLinkSQ(Element e)
	{
		MLog.d_start("MReqLoaderXML", "parseReqLinkSQ");
		try {
			Text t = (Text)e.getFirstChild();
		    if(t!=null)
		    {
			    String sSQ = t.getData().trim();
			    int iSQ = Integer.parseInt(sSQ);
			    MReqLinkSQ.setCurrent(iSQ);
		    }
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "parseReqLinkSQ");
		}
	}

	/**
	 * Only the first child is considered. If the list is empty or its first child is not a Req, a
	 * placeholder root is returned, holding a new MReq with index 0 and no parent.
	 */
	protected MTreeTableRow parseReqListArray(Element el, MReqTypeArray typeArray)
	{
		MLog.d_start("MReqLoaderXML", "parseReqListArray");
		try {
			NodeList list = el.getChildNodes();
			if(list.getLength()>0)
			{
				Element e = (Element)list.item(0);
				if(e.getNodeName().equals("Req"))
				{
					return parseReq(e, null, typeArray);
				}
			}
			
			return new MTreeTableRow(new MReq(), 0, null);
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "parseReqListArray");
		}
	}
	
	/**
	 * The ID, TypeID, RowIndex and LastModif attributes are required. An absent attribute reads as
	 * an empty string, which Integer.parseInt or Long.parseLong rejects with
	 * NumberFormatException.
	 */
	protected MTreeTableRow parseReq(Element el, MTreeTableRow parent, MReqTypeArray typeArray)
	{
		MLog.d_start("MReqLoaderXML", "parseReq");
		try {
			int index = Integer.parseInt(el.getAttribute("RowIndex"));
			
			MReq req = new MReq();
			
			int id = Integer.parseInt(el.getAttribute("ID"));
			req.setId(id); 
			
			int typeID = Integer.parseInt(el.getAttribute("TypeID"));
			// The type is looked up in the type array parsed earlier and set before any child
			// element is read, including ReqAttrList.
			MReqType type = typeArray.getReqType(typeID);
			req.setType(type);
			
			long ll = Long.parseLong(el.getAttribute("LastModif"));
			Timestamp ts = new Timestamp(ll);
			
			// The row is attached to its parent before its own children are parsed, so
			// parseChildList can attach the children to this row.
			MTreeTableRow row = new MTreeTableRow(req, index, parent);
			if(parent!=null)
			{
			    parent.addChild(row);
			}
			
			NodeList list = el.getChildNodes();
			for(int i=0;i<list.getLength();i++)
			{
				Element e = (Element)list.item(i);
				if(e.getNodeName().equals("Name"))
				{
					Text t = (Text)e.getFirstChild();
					if(t!=null)
					{
					    // Trimmed, so leading or trailing whitespace in a saved name does not
					    // survive a round trip; the same applies to descriptions.
					    String s = t.getData().trim();
					    req.setName(s);
					}
				}
				
				if(e.getNodeName().equals("ReqDsc"))
				{
					int pos = Integer.parseInt(e.getAttribute("Pos"));
					req.setDscPos(pos);
					Text t = (Text)e.getFirstChild();
					if(t!=null)
					{
					    String s = t.getData().trim();
					    req.setDsc(s);
					}
				}
				
				if(e.getNodeName().equals("ChildList"))
				{
					parseChildList(e, row, typeArray);
				}
				
				if(e.getNodeName().equals("ReqAttrList"))
				{
					parseAttrList(e, req);
				}
				
				if(e.getNodeName().equals("ReqFileList"))
				{
					req.setFiles(parseReqFiles(e));
				}
			}
			// Applied after every other setter, so the saved time is the value that remains
			// whatever those setters do.
			req.setLastModified(ts);
			
			return row;
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "parseReq");
		}
	}
	
	/**
	 * Each child attaches itself to parent inside parseReq, in document order, which reproduces
	 * the saved child order.
	 */
	protected void parseChildList(Element el, MTreeTableRow parent, MReqTypeArray typeArray)
	{
		MLog.d_start("MReqLoaderXML", "parseChildList");
		try {
		
			NodeList list = el.getChildNodes();
			for(int i=0;i<list.getLength();i++)
			{
				Element e = (Element)list.item(i);
				parseReq(e, parent, typeArray);
			}
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "parseChildList");
		}
	}
	
	/**
	 * Each ReqAttr is written into the requirement's attribute array at index AttrPos. Entries
	 * with no text or a negative position are skipped and keep their current value. A position
	 * past the array's end throws ArrayIndexOutOfBoundsException.
	 */
	protected void parseAttrList(Element el, MReq req)
	{
		MLog.d_start("MReqLoaderXML", "parseAttrList");
		try {
			MReqAttributeValue[] rav = req.getAttributes();
			NodeList list = el.getChildNodes();
			for(int i=0;i<list.getLength();i++)
			{
				Element e = (Element)list.item(i);
				int pos = Integer.parseInt(e.getAttribute("AttrPos"));
				String s = null;
				Text t = (Text)e.getFirstChild();
				if(pos>=0 && t!=null)
				{
				    s = t.getData().trim();
				    
				    // The conversions mirror getAttrList: for example, "1500" for a DATE attribute
				    // becomes new Date(1500) and "2" for a LIST attribute selects position 2.
				    MReqAttributeValue rv = rav[pos];		    
							    
				    if(rv.getAttrType().getType().getType()==RAType.DATE)
				    {
				    	long ll = Long.parseLong(s);
				    	Date d = new Date(ll);
				    	rv.setValue(d);
				    }
				    else if(rv.getAttrType().getType().getType()==RAType.FLOAT)
				    {
				    	float fl = Float.parseFloat(s);
				    	rv.setValue(new Float(fl));
				    }
				    else if (rv.getAttrType().getType().getType()==RAType.LIST)
				    {
					    int ip = Integer.parseInt(s);						    
					    ((MReqAttributeValueList)rv).setSelectedPos(ip);
				    }
				    else if(rv.getAttrType().getType().getType()==RAType.STRING)
				    {
				    	rv.setValue(s);
				    }
				}
				
			}
			
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "parseAttrList");
		}
	}
	
	/**
	 * For each ReqLink, the owner is found by FromId and the link is built by parseLink, then
	 * marked incoming. A link that the owner already has (MELinkExists) is reported and dropped.
	 */
	protected void parseInLinks(Element el, MReqModel model)
	{
		MLog.d_start("MReqLoaderXML", "parseInLinks");
		try {
		
			NodeList list = el.getChildNodes();
			for(int i=0;i<list.getLength();i++)
			{
				Element e = (Element)list.item(i);
				
				MReq req = getLinkReq(e, model);
				if(req!=null)
				{
					MReqLink link = parseLink(e, model);
					if(link!=null)
					{
						link.setDirection(ReqLinkDirection.rldIn);
				        try {
							req.addInLink(link);
						} catch (MELinkExists e1) {
							String se = MStringsX.getString("MReqLoaderXML.parseLinks.Error");
							MLog.d_error("MReqLoaderXML", "parseInLinks", se);
							MLog.d_error("MReqLoaderXML", "parseInLinks", "FromId is null");
							MLog.d_error("MReqLoaderXML", "parseInLinks", e.getTextContent());
							MMessageX.showError(se);
						}
					}
				}
			}
			
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "parseInLinks");
		}
	}
	
	protected void parseOutLinks(Element el, MReqModel model)
	{
		MLog.d_start("MReqLoaderXML", "parseOutLinks");
		try {
		
			NodeList list = el.getChildNodes();
			for(int i=0;i<list.getLength();i++)
			{
				Element e = (Element)list.item(i);
				
				MReq req = getLinkReq(e, model);
				if(req!=null)
				{
					MReqLink link = parseLink(e, model);
					if(link!=null)
					{
						link.setDirection(ReqLinkDirection.rldOut);
						
						String sOther = e.getAttribute("OtherSide");
						if(sOther!=null && sOther.length()>0)
						{
							int iOther = Integer.parseInt(sOther);
							if(link.getReq()!=null)
							{
								MReqLink lo = link.getReq().getInLinks().getLinkByN(iOther);
								
								if(lo!=null)
								{
									lo.setOtherSide(link);
									link.setOtherSide(lo);
								}
								else
								{
									String se = MStringsX.getString("MReqLoaderXML.parseLinks.Error");
									MLog.d_error("MReqLoaderXML", "parseOutLinks", se);
									MLog.d_error("MReqLoaderXML", "parseOutLinks", "OtherSide not found");
									MLog.d_error("MReqLoaderXML", "parseOutLinks", e.getTextContent());
									MMessageX.showError(se);
								}
							}
							else
							{
								String se = MStringsX.getString("MReqLoaderXML.parseLinks.Error");					
								MLog.d_error("MReqLoaderXML", "parseOutLinks", se);
								MLog.d_error("MReqLoaderXML", "parseOutLinks", "link.getReq()==null"+" N="+e.getAttribute("N")+" fromId="+e.getAttribute("FromId")+" toId="+e.getAttribute("ToId"));
								MMessageX.showError(se);
							}
							
						}
						else
						{
							String se = MStringsX.getString("MReqLoaderXML.parseLinks.Error");
							MLog.d_error("MReqLoaderXML", "parseOutLinks", se);
							MLog.d_error("MReqLoaderXML", "parseOutLinks", "OtherSide is null");
							MLog.d_error("MReqLoaderXML", "parseOutLinks", e.getTextContent());
							MMessageX.showError(se);
						}
						
				        try {
							req.addOutLink(link);
						} catch (MELinkExists e1) {
							String se = MStringsX.getString("MReqLoaderXML.parseLinks.Error");
							MLog.d_error("MReqLoaderXML", "parseOutLinks", se);
							MLog.d_error("MReqLoaderXML", "parseOutLinks", "FromId is null");
							MLog.d_error("MReqLoaderXML", "parseOutLinks", e.getTextContent());
							MMessageX.showError(se);
						}
					}
				}
			}
			
		}
		finally
		{
			MLog.d_stop("MReqLoaderXML", "parseOutLinks");
		}
	}
	
	/**
	 * Resolves FromId to the owning requirement through the model's ID lookup. A missing FromId is
	 * reported and returns null, so the caller skips that element.
	 */
	protected MReq getLinkReq(Element e, MReqModel model)
	{
		String sFrom = e.getAttribute("FromId");
		if(sFrom!=null && sFrom.length()>0)
		{
			int iFrom = Integer.parseInt(sFrom);
			MTreeTableRow from = model.getRowById(iFrom);
			return (MReq)from.getObj();
		}
		else
		{
		    String se = MStringsX.getString("MReqLoaderXML.parseLinks.Error");
		    MLog.d_error("MReqLoaderXML", "getLinkReq", se);
		    MLog.d_error("MReqLoaderXML", "getLinkReq", "FromId is null");
		    MLog.d_error("MReqLoaderXML", "getLinkReq", e.getTextContent());
		    MMessageX.showError(se);
		}
		return null;
	}
	
	/**
	 * When N is absent, a number is taken from MReqLinkSQ.getNext(). Status "1" means
	 * rlsReqChanged and any other value means rlsCommon, because getAttribute returns an empty
	 * string, never null, for an absent attribute. A missing ToId is reported and returns null.
	 */
	protected MReqLink parseLink(Element e, MReqModel model)
	{
		String sN = e.getAttribute("N");
		String sTo = e.getAttribute("ToId");
		String sStatus = e.getAttribute("Status");
		String sModif = e.getAttribute("LastModified");
		
		int iN;
		if(sN!=null && sN.length()>0)
		{
			iN = Integer.parseInt(sN);
		}
		else
		{
			iN = MReqLinkSQ.getNext();
		}
		
		if(sTo!=null && sTo.length()>0)
		{
			int iTo = Integer.parseInt(sTo);
			MTreeTableRow to = model.getRowById(iTo);
			
			ReqLinkStatus status = ReqLinkStatus.rlsCommon;
			if(sStatus.equals("1"))
			{
				status=ReqLinkStatus.rlsReqChanged;
			}
			
			Timestamp ts;
			if(sModif!=null && sModif.length()>0)
			{
				long ll = Long.parseLong(sModif);
				ts = new Timestamp(ll);
			}
			else
			{
				// A missing LastModified falls back to the load time, so the link's saved age is
				// lost; the fallback is logged with the element text.
				ts = new Timestamp(System.currentTimeMillis());
				MLog.d_error("MReqLoaderXML", "parseLink", "LastModified is null");
				MLog.d_error("MReqLoaderXML", "parseLink", e.getTextContent());
			}
		    
		    // The direction given here is always rldIn; parseInLinks and parseOutLinks overwrite
		    // it with setDirection.
		    return new MReqLink(to, status, ts, "", iN, ReqLinkDirection.rldIn);
		}
		else
		{
		    String se = MStringsX.getString("MReqLoaderXML.parseLinks.Error");
		    MLog.d_error("MReqLoaderXML", "parseLink", se);
		    MLog.d_error("MReqLoaderXML", "parseLink", "ToId is null");
		    MLog.d_error("MReqLoaderXML", "parseLink", e.getTextContent());
		    MMessageX.showError(se);
		}
		return null;
	}
	
	/**
	 * Name and Path become empty strings when absent. Only the first child of each ReqFile is read
	 * as the Dsc comment, and it is not trimmed, unlike names and descriptions.
	 */
	protected MReqFileModel parseReqFiles(Element el)
	{
		MReqFileModel model = new MReqFileModel();
		
		NodeList list = el.getChildNodes();
		for(int i=0;i<list.getLength();i++)
		{
			Element e = (Element)list.item(i);
			String name = e.getAttribute("Name");
			String path = e.getAttribute("Path");
			
			String comment = null;
			NodeList l = e.getChildNodes();
			if(l.getLength()>0)
			{
				Element eDsc = (Element)l.item(0);
				Text t = (Text)eDsc.getFirstChild();
				if(t!=null)
				{
					comment = t.getData();
				}
			}
			
			MReqFile file = new MReqFile(name, path, comment);
			model.addFile(file);
		}
		
		return model;
	}
}
