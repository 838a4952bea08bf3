package m.xml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import m.log.MLog;
import m.message.MMessageX;
import m.utils.MList;
import m.utils.MTextFile;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Класс документа - обертка самого документа, содержит оба вида разметки -
 * doctype и dtd.
 */
public class MDocument {

	/** Непосредственно документ. */
	private Document doc = null;
	
	/** Опции doctype. */
	private MList doctypes = null;

	/** Первая строка документа. */
	final private String head = "<?xml version=\"1.0\" standalone=\"no\"?>";

	/** DTD документа. */
	private String dtd = null;

	//
	// Конструкторы
	
	/**
	 * Создание документа.
	 *
	 * @param doc Установка документа (посредством создания из DocumentBuilder).
	 */
	public MDocument(Document doc) {
		if (MLog.getLevel() >= 2) {
			MLog.d_start(MDocument.class.getSimpleName(),
					MDocument.class.getSimpleName());
		} // if
		try {
			this.doc = doc;
			// The doctype list starts empty. The given document is stored as is, without copying
			// or checking.
			doctypes = new MList();
		} // try
		finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop(MDocument.class.getSimpleName(), MDocument.class.getSimpleName());
			} // if
		} // finally
	} // MDocument

	/**
	 * Создание документа.
	 *
	 * @param xmlString Строка с документом XML.
	 */
	public MDocument(String xmlString) {
		if (MLog.getLevel() >= 2) {
			MLog.d_start(MDocument.class.getSimpleName(),
					MDocument.class.getSimpleName());
		} // if
		try {
		    DocumentBuilderFactory factory =
		    DocumentBuilderFactory.newInstance();
		    // Внешние сущности не подгружаются
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    StringReader sr = new StringReader(xmlString);
		    InputSource iso = new InputSource(sr);
		    // On any parse or configuration error, doc and doctypes stay null. The error is only
		    // logged and shown, never thrown to the caller.
		    doc = builder.parse(iso);
		    doctypes = new MList();
		} // try
		catch (ParserConfigurationException e) {
			MLog.d_error(MDocument.class.getSimpleName(),
					MDocument.class.getSimpleName(), e);
			MMessageX.showError(e);
		} // catch
		catch (SAXException e) {
			MLog.d_error(MDocument.class.getSimpleName(),
					MDocument.class.getSimpleName(), e);
			MMessageX.showError(e);
		} // catch
		catch (IOException e) {
			MLog.d_error(MDocument.class.getSimpleName(),
					MDocument.class.getSimpleName(), e);
			MMessageX.showError(e);
		} // catch
   		finally {
   			if (MLog.getLevel() >= 2) {
				MLog.d_stop(MDocument.class.getSimpleName(), MDocument.class.getSimpleName());
   			} // if
   		} // finally
	} // MDocument

	/**
	 * Вернуть в виде строки.
	 * 
	 * @return Документ в виде строки.
	 */
	public String getString() {
		if (MLog.getLevel() >= 2) {
			MLog.d_start(MDocument.class.getSimpleName(), "getString");
		} // if
		try {
			Element rootElement = doc.getDocumentElement();
			// Output order is the XML declaration, doctypes in the order added, the DTD, then the
			// root element. Nodes outside the root element are not written.
			StringBuffer sb = new StringBuffer(head);
			for (MXMLDoctype dt = (MXMLDoctype) doctypes.First();
					dt != null; dt = (MXMLDoctype) doctypes.Next()) {
				sb.append(dt.getString());
			} // for
			if (dtd != null) {
				sb.append(dtd);
			} // if
			sb.append(getElementString(rootElement));
			return sb.toString();
		} // try
		finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop(MDocument.class.getSimpleName(), "getString");
			} // if
		} // finally
	} // getString

	/**
	 * Вернуть элемент в виде строки.
	 * 
	 * @param element Элемент.
	 * @return Элемент в виде строки.
	 */
	private String getElementString(Element element) {
		if (MLog.getLevel() >= 2) {
			// Called recursively once per element, so each element logs its own start and stop at
			// level 2.
			MLog.d_start(MDocument.class.getSimpleName(), "getString");
		} // if
		try {
			StringBuffer sb = new StringBuffer("<" + element.getNodeName());
			NamedNodeMap nnm = element.getAttributes();
			for (int i =0; i < nnm.getLength(); i++) {
				Node n = nnm.item(i);
				if (n.getNodeType() == Node.ATTRIBUTE_NODE) {
					Attr attr = (Attr) n ;
					// & is replaced first so entities made by the later replacements are not
					// escaped again: a<b becomes a&lt;b, not a&amp;lt;b. > is left as is in
					// attribute values.
					sb.append(" " + attr.getName() + "=\"" + attr.getValue().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"");
				} // if
			} // for
			sb.append(">");
			
			// Добавление потомков
            NodeList children = element.getChildNodes();
           
            // Only element, text and CDATA children are written; comments and processing
            // instructions are dropped.
            for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
              if (n.getNodeType() == Node.ELEMENT_NODE) {
                 Element el = (Element) children.item(i) ;
                 sb.append(getElementString(el));
                 }
              // CDATA content is escaped and written as plain text, not as a CDATA section.
              if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
            	  Text t = (Text) n;
            	  String ss = t.getTextContent();
            	  if (ss != null) {
            		  // & goes first for the same reason as in attributes. replaceAll takes a
            		  // regular expression, but &, < and > are literal in it.
            		  ss = ss.replaceAll("&", "&amp;");
            		  ss = ss.replaceAll("<", "&lt;");
            		  ss = ss.replaceAll(">", "&gt;");
            		  sb.append(ss);
            	  } // if
              } // if
            } // for
            sb.append("</" + element.getNodeName() + ">");
            return sb.toString();
		} // try
		finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop(MDocument.class.getSimpleName(), "getString");
			} // if
		} // finally
	} // getElementString
	
	/**
	 * Write errors are logged and shown, not thrown to the caller.
	 */
	public void save(File file) {
		if (MLog.getLevel() >= 2) {
			MLog.d_start(MDocument.class.getSimpleName(), "save");
		} // if
		try {
			String s = getString();
			MTextFile.writeFile(file, s);
		} // try
		catch (IOException e) {
			MLog.d_error(MDocument.class.getSimpleName(), "save", e);
			MMessageX.showError(e);
		} // catch
		finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop(MDocument.class.getSimpleName(), "save");
			} // if
		} // finally
	} // save

	//
	// doctype

	/**
	 * Класс для элемента doctype.
	 */
	private class MXMLDoctype {

		/** Имя doctype. */
		private String name = null;
		
		/** Тип. */
		private String type = null;
		
		/** Строка с путем к файлу dtd. */
		private String value = null;
		
		/**
		 * Создание doctype.
		 *
		 * @param name Имя.
		 * @param type Тип.
		 * @param value Значение.
		 */
		public MXMLDoctype(String name, String type, String value) {
			if (MLog.getLevel() >= 2) {
				MLog.d_start(MXMLDoctype.class.getSimpleName(),
						MXMLDoctype.class.getSimpleName());
			} // if
			try {
				this.name = name;
				if (type != null) {
					// The type is upper-cased, so system becomes SYSTEM. A null type stays null.
					this.type = type.toUpperCase();
				} // if
				this.value = value;
			} // try
			finally {
				if (MLog.getLevel() >= 2) {
					MLog.d_stop(MXMLDoctype.class.getSimpleName(),
							MXMLDoctype.class.getSimpleName());
				} // if
			} // finally
		} // MXMLDoctype

		/**
		 * Вернуть doctype в виде строки.
		 * 
		 * @return doctype в виде строки.
		 */
		public String getString() {
			if (MLog.getLevel() >= 2) {
				MLog.d_start(MXMLDoctype.class.getSimpleName(), "getString");
			} // if

			try {
				// The value is put inside double quotes without any escaping.
				return "<!DOCTYPE " + name + " " + type + " \"" + value
						+ "\">";
			} // try
			finally {
				if (MLog.getLevel() >= 2) {
					MLog.d_stop(MXMLDoctype.class.getSimpleName(),
							"getString");
				} // if
			} // finally
		} // getString
	} // MXMLDoctype

	/**
	 * Добавление в конец doctype.
	 * 
	 * @param name Имя.
	 * @param type Тип.
	 * @param value Значение.
	 */
	public void addDoctype(String name, String type, String value) {
		if (MLog.getLevel() >= 2) {
			MLog.d_start(MDocument.class.getSimpleName(), "addDoctype");
		} // if
		try {
			MXMLDoctype dt = new MXMLDoctype(name, type, value);
			// Doctypes are written by getString in the order they are added.
			doctypes.Add(dt);
		} // try
		finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop(MDocument.class.getSimpleName(), "addDoctype");
			} // if
		} // finally
	} // addDoctype

	//
	// DTD

	/**
	 * Добавление описания dtd.
	 * 
	 * @param dtd Описание DTD.
	 */
	public void addDTD(String dtd) {
		if (MLog.getLevel() >= 2) {
			MLog.d_start(MDocument.class.getSimpleName(), "addDTD");
		} // if
		try {
			// Replaces any earlier DTD. Null leaves the DTD out of the output.
			this.dtd = dtd;
		} // try
		finally {
			if (MLog.getLevel() >= 2) {
				MLog.d_stop(MDocument.class.getSimpleName(), "addDTD");
			} // if
		} // finally
	} // addDTD

	public Document getDocument() {
		// Returns the wrapped document itself, so changes to it show up in later getString calls.
		// Null if parsing failed.
		return doc;
	}


} // MDocument
