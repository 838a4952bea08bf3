/*
 * Adds XML persistence to the requirement type holder. save builds a DOM through saveToDocument
 * and getReqTypeArray, which emit the SQ counter, the attribute pool and the type list in that
 * order. It then copies a DTD named by a property next to the output file and writes the XML with
 * a DOCTYPE pointing at that DTD. load parses with validation on and external entities off, then
 * parse dispatches the root's children by name: SQ restores the shared sequence,
 * ReqAttributeTypeArray replaces the pool, and ReqTypeList replaces the types. Types refer to
 * attribute types only by N, resolved against the pool at parse time, so the pool must come before
 * the list, as save writes it.
 */
package m.req.type;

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
import m.icon.MIcon;
import m.log.MLog;
import m.message.MMessageX;
import m.properties.MPropertiesX;
import m.req.attribute.MEReqAttributeTypeArrayLoad;
import m.req.attribute.MReqAttributeType;
import m.req.attribute.MReqAttributeTypeArrayXML;
import m.req.attribute.MReqAttributeTypeTableModel;
import m.strings.MStringsX;
import m.utils.MFileUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class MReqTypeArrayXML extends MReqTypeArray {

    /**
     * The implicit super() call creates fresh empty models; createEmptyArray uses this.
     */
    protected MReqTypeArrayXML() {
    }

    public MReqTypeArrayXML(MReqAttributeTypeTableModel reqAttrAllModel, MReqTypeTM reqTypeModel) {
        super(reqAttrAllModel, reqTypeModel);
    }

    public MReqTypeArrayXML(MReqTypeArray typeArray) {
        super(typeArray);
    }

    /**
     * Replaces only the attribute pool, read from a separate attribute-type file through parseFile
     * then load; the type list is left unchanged.
     */
    public void loadAttrTypes(File file) throws ParserConfigurationException, SAXException, IOException, MEReqAttributeTypeArrayLoad {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "loadAttrTypes");
        }
        try {
            MReqAttributeTypeArrayXML attrArray = new MReqAttributeTypeArrayXML();
            attrArray.parseFile(file);
            attrArray.load();
            reqAttrAllModel.setData(attrArray.getData());
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "loadAttrTypes");
            }
        }
    }

    /**
     * A null file is logged and rejected with MEFileIsNull before any work. Problems with the DTD
     * do not stop the save: they are shown as messages and the XML is still written.
     */
    public void save(File file) throws MEFileIsNull, ParserConfigurationException, TransformerFactoryConfigurationError, TransformerException, IOException {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "save");
        }
        try {
            if (file == null) {
                MEFileIsNull er = new MEFileIsNull();
                MLog.d_error("MReqAttributeTypeArrayXML", "saveToFile", er);
                throw er;
            }

            Document doc = saveToDocument();

            Transformer tr = TransformerFactory.newInstance().newTransformer();
            // Set to the DTD's bare file name as soon as the source DTD exists, so it stays set
            // even if the copy throws. It stays null when the property is missing or empty, or the
            // file is absent.
            String dtdFile = null;

//            save dtd file
            String dtdFilePath = MPropertiesX.getProperties().getProperty("ReqTypeArrayDTD");
            if (dtdFilePath ==  null || dtdFilePath.length() < 1) {
                String se = MStringsX.getString("MReqTypeArrayXML.DTDFile.propery.not_found");
                MLog.d_error("MReqTypeArrayXML", "saveToFile", se);
                MMessageX.showError(se);
            } else {
                try {
                    File fDTD = new File(dtdFilePath);
                    if (fDTD.exists()) {
                        dtdFile = fDTD.getName();
                        //copy
                        File fDTDDest = new File(file.getParentFile().getAbsolutePath() + File.separator + dtdFile);
                        MFileUtil.copy(fDTD,  fDTDDest);
                        MMessageX.showMessage(MStringsX.getString("FileHasCopied", new String[]{dtdFilePath, fDTDDest.getAbsolutePath()}));
                    } else {
                        MMessageX.showError(MStringsX.getString("err.FileNotExists", new String[]{dtdFilePath}));
                    }
                }
                catch (IOException e) {
                    String se = MStringsX.getString("MReqTypeArrayXML.DTDCopy.Error");
                    MLog.d_error("MReqTypeArrayXML", "saveToFile", se);
                    MMessageX.showError(se);
                    MMessageX.showError(e);
                }
            }

            // The system identifier is the bare DTD file name, which is resolved relative to the
            // XML file when it is loaded with validation.
            tr.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdFile);
            tr.setOutputProperty(OutputKeys.INDENT, "yes");

//            save xml file
            try (FileOutputStream fos = new FileOutputStream(file)) {
                tr.transform(new DOMSource(doc), new StreamResult(fos));
            }

            MMessageX.showMessage(MStringsX.getString("DataHasSavedToFile", new String[] {file.getAbsolutePath()} ));
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "save");
            }
        }
    }

    /**
     * Uses a default, non-validating builder just to create an empty DOM, then attaches the single
     * root element.
     */
    public Document saveToDocument() throws ParserConfigurationException {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "saveToDocument");
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            DocumentBuilder builder = factory.newDocumentBuilder();

            Document doc = builder.newDocument();

            Element eArray = getReqTypeArray(doc);

            doc.appendChild(eArray);

            return doc;
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "saveToDocument");
            }
        }

    }

    /**
     * Child order matters for loading: parse handles children in document order, and the type list
     * needs the attribute pool already in place.
     */
    public Element getReqTypeArray(Document doc) {
        MLog.d_start("MReqTypeArrayXML", "getReqTypeArray");
        try {
            Element eArray = doc.createElement("ReqTypeArray");

            eArray.appendChild(getSQ(doc));
            eArray.appendChild(getReqAttrTypesElement(doc));
            eArray.appendChild(getTypeListElement(doc));

            return eArray;
        } finally {
            MLog.d_stop("MReqTypeArrayXML", "getReqTypeArray");
        }
    }

    /**
     * Stores the current value of the shared MReqTypeSQ counter as text, so parseSQ can restore it
     * when the file is loaded.
     */
    protected Element getSQ(Document doc) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "getSQ");
        }
        try {
            Element eSQ = doc.createElement("SQ");

            Text tnSQ = doc.createTextNode(MReqTypeSQ.getCurrent()+"");
            eSQ.appendChild(tnSQ);

            return eSQ;
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "getSQ");
            }
        }

    }

    /**
     * Serialising the pool is delegated to MReqAttributeTypeArrayXML by handing it the pool's
     * data; parse later dispatches this section by the element name ReqAttributeTypeArray.
     */
    protected Element getReqAttrTypesElement(Document doc) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "getReqAttrTypesElement");
        }
        try {
            MReqAttributeTypeArrayXML attrArray = new MReqAttributeTypeArrayXML();
            attrArray.setData(reqAttrAllModel.getData());

            return attrArray.getArrayRootElement(doc);
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "getReqAttrTypesElement");
            }
        }
    }

    protected Element getTypeListElement(Document doc) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "getTypeListElement");
        }
        try {
            Element eList = doc.createElement("ReqTypeList");

            for (int i=0; i<reqTypeModel.getRowCount(); i++) {
                Element eType = getTypeElement(doc, reqTypeModel.getType(i));
                eList.appendChild(eType);
            }

            return eList;
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "getTypeListElement");
            }
        }
    }

    /**
     * Child order is N, Name, Dsc, Prefix, Icon, AttrList. Name is always present, though empty
     * when the name is null; Dsc, Prefix and Icon are left out when null, and AttrList is left out
     * when null or empty. For example, a type with N 4, name "Func" and no other data gives
     * <ReqType><N>4</N><Name>Func</Name></ReqType>.
     */
    protected Element getTypeElement(Document doc, MReqType type) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "getTypeElement");
        }
        try {
            Element eType = doc.createElement("ReqType");

            Element eN = doc.createElement("N");
            String sN = type.getN()+"";

            if (sN !=null && sN.length() > 0) {
                Text tnN = doc.createTextNode(sN);
                eN.appendChild(tnN);
                eType.appendChild(eN);
            }

            Element eName = doc.createElement("Name");
            String sName = type.getName();
            if (sName != null) {
                Text tnName = doc.createTextNode(sName);
                eName.appendChild(tnName);
            }
            eType.appendChild(eName);

            String sDsc = type.getDsc();
            if (sDsc != null) {
                Element eDsc = doc.createElement("Dsc");
                Text tnDsc = doc.createTextNode(sDsc);
                eDsc.appendChild(tnDsc);
                eType.appendChild(eDsc);
            }

            String sPrefix = type.getIdPrefix();
            if (sPrefix != null) {
                Element ePref = doc.createElement("Prefix");
                Text tnPref = doc.createTextNode(sPrefix);
                ePref.appendChild(tnPref);
                eType.appendChild(ePref);
            }

            if (type.getIcon() != null) {
                Element eIcon = doc.createElement("Icon");
                // Only the icon's file name is stored; parseType rebuilds an MIcon from that name.
                Text tnIcon = doc.createTextNode(type.getIcon().getFileName());
                eIcon.appendChild(tnIcon);
                eType.appendChild(eIcon);
            }

            if (type.getAttrTypes() != null && type.getAttrTypes().length > 0) {
                eType.appendChild(getAttrListElement(doc, type));
            }

            return eType;
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "getTypeElement");
            }
        }
    }

    /**
     * Each attribute type is written only as its N, not its content, and is looked up in the pool
     * on load. Attribute types with N 3 and 8 give <AttrList><N>3</N><N>8</N></AttrList>.
     */
    protected Element getAttrListElement(Document doc, MReqType type) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "getAttrListElement");
        }
        try {
            Element eList = doc.createElement("AttrList");

            for (int i=0; i < type.getAttrTypes().length; i++) {
                MReqAttributeType at = type.getAttrTypes()[i];
                Element eN = doc.createElement("N");
                Text tnN = doc.createTextNode(at.getN() + "");
                eN.appendChild(tnN);
                eList.appendChild(eN);
            }

            return eList;
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "getAttrListElement");
            }
        }
    }

    public void load(File file) throws ParserConfigurationException, SAXException, IOException {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "load");
        }
        try {
        //factory init
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Validation is requested against the DTD named in the document's DOCTYPE, which save
        // places beside the XML.
        dbf.setValidating(true);
        // Dropping ignorable whitespace depends on validation, because only a DTD tells the parser
        // which whitespace is ignorable.
        dbf.setIgnoringElementContentWhitespace(true);
        // Together with the next line, this stops the parser from expanding external general and
        // parameter entities.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setXIncludeAware(false);
        DocumentBuilder db = dbf.newDocumentBuilder();

        //get document

        Document doc = db.parse(file);

        parse(doc);
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "load");
            }
        }
    }

    public void parse(Document doc) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "parse");
        }
        try {
            Element rootElement = doc.getDocumentElement();

            parse(rootElement);
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "parse");
            }
        }
    }

    /**
     * Non-element nodes and unknown element names are skipped. A repeated section is applied
     * again, so the last one wins. An attribute pool that comes after ReqTypeList is not used to
     * resolve that list's references.
     */
    public void parse(Element rootElement) {
        NodeList list = rootElement.getChildNodes();

        for (int i=0; i<list.getLength(); i++) {
            if (!(list.item(i) instanceof Element)) continue;
            Element e =  (Element) list.item(i);

            if (e.getNodeName().equals("SQ")) {
                parseSQ(e);
            }
            if (e.getNodeName().equals("ReqAttributeTypeArray")) {
                parseAttrTypeArray(e);
            }
            if (e.getNodeName().equals("ReqTypeList")) {
                parseTypeArray(e);
            }
        }
    }

    /**
     * An empty SQ element leaves the counter unchanged. Surrounding whitespace is trimmed, but
     * text that is not an integer throws NumberFormatException out of load.
     */
    protected void parseSQ(Element e) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "parseSQ");
        }
        try {
            Text t = (Text) e.getFirstChild();
            if (t != null) {
                String sSQ = t.getData().trim();
                int iSQ = Integer.parseInt(sSQ);
                MReqTypeSQ.setCurrent(iSQ);
            }
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "parseSQ");
            }
        }
    }

    /**
     * Replaces the entire attribute pool with the parsed entries; existing pool data is not
     * merged.
     */
    protected void parseAttrTypeArray(Element e) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "parseAttrTypeArray");
        }
        try {
            MReqAttributeTypeArrayXML attrArray = new MReqAttributeTypeArrayXML();

            attrArray.parseArray(e);

            reqAttrAllModel.setData(attrArray.getData());
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "parseAttrTypeArray");
            }
        }
    }

    /**
     * Every child element is parsed as a type, whatever its name. The array is sized to all child
     * nodes, including whitespace text nodes, and the slots left null are filtered out before
     * setData. For example, 5 child nodes with 2 ReqType elements give 5 slots and 2 types.
     */
    protected void parseTypeArray(Element e) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "parseTypeArray");
        }
        try {
            NodeList list = e.getChildNodes();

            MReqType[] data = new MReqType[list.getLength()];

            for (int i=0; i<list.getLength(); i++) {
                if (!(list.item(i) instanceof Element)) continue;
                Element el = (Element) list.item(i);

                data[i] = parseType(el);
            }

            reqTypeModel.setData(Arrays.stream(data).filter(t -> t != null).toArray(MReqType[]::new));
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "parseTypeArray");
            }
        }
    }

    /**
     * Unknown child elements are ignored, and fields whose element is missing or empty keep
     * MReqType's defaults. N, Name and Icon are trimmed, while Dsc and Prefix keep their text as
     * written, whitespace included.
     */
    protected MReqType parseType(Element e) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "parseType");
        }
        try {
            MReqType type = new MReqType();

            NodeList list = e.getChildNodes();

            for (int i=0; i<list.getLength(); i++) {
                if (!(list.item(i) instanceof Element)) continue;
                Element el = (Element) list.item(i);

                if (el.getNodeName().equals("N")) {
                    Text t = (Text) el.getFirstChild();
                    if (t != null) {
                        String sN = t.getData().trim();
                        int iN = Integer.parseInt(sN);
                        type.setN(iN);
                    }
                }

                if (el.getNodeName().equals("Name")) {
                    Text t = (Text) el.getFirstChild();
                    if (t != null) {
                        String s = t.getData().trim();
                        type.setName(s);
                    }
                }

                if (el.getNodeName().equals("Dsc")) {
                    Text t = (Text) el.getFirstChild();
                    if (t != null) {
                        String s = t.getData();
                        type.setDsc(s);
                    }
                }

                if (el.getNodeName().equals("Prefix")) {
                    Text t = (Text) el.getFirstChild();
                    if (t != null) {
                        String s = t.getData();
                        type.setIdPrefix(s);
                    }
                }

                if (el.getNodeName().equals("Icon")) {
                    Text t = (Text) el.getFirstChild();
                    if (t != null) {
                        String s = t.getData().trim();
                        type.setIcon(new MIcon(s));
                    }
                }

                // Resolves the referenced attribute types against reqAttrAllModel as it stands
                // now, which is why the pool must be parsed first.
                if (el.getNodeName().equals("AttrList")) {
                    type.setAttrTypes(parseAttrList(el));
                }
            }

            return type;
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "parseType");
            }
        }
    }

    /**
     * Returns the pool entries matching each N child, in document order. Slots that stay null,
     * from text nodes, other element names or empty N elements, are removed. A non-integer N
     * throws NumberFormatException.
     */
    protected MReqAttributeType[] parseAttrList(Element e) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArrayXML", "parseAttrList");
        }
        try {
            NodeList list = e.getChildNodes();

            MReqAttributeType[] data = new MReqAttributeType[list.getLength()];

            for (int i=0; i<list.getLength(); i++) {
                if (!(list.item(i) instanceof Element)) continue;
                Element el = (Element) list.item(i);
                if (el.getNodeName().equals("N")) {
                    Text t = (Text) el.getFirstChild();
                    if (t != null) {
                        String s = t.getData().trim();
                        int iN = Integer.parseInt(s);
                        data[i] = reqAttrAllModel.findByN(iN);
                    }
                }
            }

            return Arrays.stream(data).filter(a -> a != null).toArray(MReqAttributeType[]::new);
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArrayXML", "parseAttrList");
            }
        }
    }

    /**
     * Hides the base factory so the result is an MReqTypeArrayXML that can be saved directly; it
     * likewise takes the next N from the shared sequence.
     */
    public static MReqTypeArrayXML createEmptyArray() {
        MReqType type = new MReqType();
        type.setN(MReqTypeSQ.getNext());
        type.setName(MStringsX.getString("MReqModel.defaultTypeName"));

        MReqTypeArrayXML ar = new MReqTypeArrayXML();
        ar.addType(type);

        return ar;
    }
}
