/*
 * Builds a requirements model from a DOM element by reading its children in two passes. The first
 * pass builds the priority and status list attribute types; a date attribute type is then added,
 * and the three form the attribute set that every parsed type gets. The second pass reads the type
 * list and the requirement tree, recursing through nested Children elements.
 * Requirement-to-requirement links are only recorded during that walk and are resolved by id once
 * the whole model exists. Finally the global sequence counters are set to the highest numbers
 * found in the loaded data.
 */
package m.req;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Vector;

import m.icon.MIcon;
import m.log.MLog;
import m.req.attribute.MReqAttrType;
import m.req.attribute.MReqAttributeType;
import m.req.attribute.MReqAttributeTypeDate;
import m.req.attribute.MReqAttributeTypeList;
import m.req.attribute.MReqAttributeTypeListValue;
import m.req.attribute.MReqAttributeTypeListValueSQ;
import m.req.attribute.MReqAttributeTypeSQ;
import m.req.attribute.MReqAttributeTypeTableModel;
import m.req.attribute.MReqAttributeValue;
import m.req.attribute.MReqAttributeValueList;
import m.req.file.MReqFile;
import m.req.file.MReqFileModel;
import m.req.link.MELinkExists;
import m.req.link.MReqLink;
import m.req.type.MReqType;
import m.req.type.MReqTypeArrayXML;
import m.req.type.MReqTypeSQ;
import m.req.type.MReqTypeTM;
import m.strings.MStringsX;
import m.table.METreeTableRowIndex;
import m.table.MTreeTableRow;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class MReqLoaderOld {
	private MReqAttributeTypeList statusAttrType = null;
	private MReqAttributeTypeList priorityAttrType = null;
	private MReqAttributeTypeDate dateAttrType = null;
	/**
	 * Fixed order: index 0 priority, 1 status, 2 date; parseReq reads attribute values by these
	 * same positions.
	 */
	MReqAttributeType[] attrTypes = null; //Все аттрибуты используемые в типах

	protected MReqTypeTM reqTypeModel = null;
	protected MReqAttributeTypeTableModel reqAttrAllModel = null; //Все аттрибуты используемые в типах
	protected MReqTypeArrayXML reqTypeArray = null;
	
	/**
	 * Filled while the tree is parsed and resolved only in parse, because a link can point to a
	 * requirement that appears later in the document.
	 */
	protected Vector<ReqLink> links = new Vector<ReqLink>();

	/**
	 * Every child node is cast to Element, so the input is expected to contain element children
	 * only; a text node would cause a ClassCastException.
	 */
	public MReqModel parse(Element el) {
		reqTypeModel = new MReqTypeTM();
		reqAttrAllModel = new MReqAttributeTypeTableModel();

		NodeList l = el.getChildNodes();
		for (int i = 0; i < l.getLength(); i++) {
			Element e = (Element) l.item(i);
			if (e.getNodeName().equals("ReqStatusList")) {
				ParseStatusList(e);
			}
			if (e.getNodeName().equals("ReqPriorityList")) {
				parseReqPriorityList(e);
			}
		}
		// The date type has no list in the XML and is always created here, after the first pass,
		// so it takes the next attribute-type number after status and priority.
		String sName = MStringsX.getString("MReqStatusDate.Name");
		String sDsc = MStringsX.getString("MReqStatusDate.Dsc");
		int iN = MReqAttributeTypeSQ.getNext();
		dateAttrType = new MReqAttributeTypeDate(sName, sDsc, iN, true);
		attrTypes = new MReqAttributeType[3];
		attrTypes[0] = priorityAttrType;
		attrTypes[1] = statusAttrType;
		attrTypes[2] = dateAttrType;
		reqAttrAllModel.setData(attrTypes);
		MTreeTableRow root = null;
		// ReqTypeList must come before ReqList in the element, since parseReq looks types up in
		// reqTypeArray, which is null until parseReqTypeList has run. If no ReqList is present,
		// root stays null.
		for (int i = 0; i < l.getLength(); i++) {
			Element e = (Element) l.item(i);
			if (e.getNodeName().equals("ReqTypeList")) {
				parseReqTypeList(e);
			}
			if (e.getNodeName().equals("ReqList")) {
				root = parseReqList(e);
			}
		}
		MReqModel model = new MReqModel(root);
		model.setTypeArray(reqTypeArray);
		// Создание связей типа tRL (Требования-Требования)
		for (int i = 0; i < links.size(); i++) {
			links.get(i).create(model);
		}
		setSQ(model);
		return model;
	}

	/**
	 * Builds one list value per child element, in document order, so a value's position in the
	 * array is its position in the XML.
	 */
	private void ParseStatusList(Element el) {
		NodeList list = el.getChildNodes();
		MReqAttributeTypeListValue[] l = new MReqAttributeTypeListValue[list
				.getLength()];
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			l[i] = createValue(e);
		}
		String sName = MStringsX.getString("MReqStatus.Name");
		String sDsc = MStringsX.getString("MReqStatus.dsc");
		int iN = MReqAttributeTypeSQ.getNext();
		boolean bSIT = true;
		statusAttrType = new MReqAttributeTypeList(l, sName, sDsc, iN, bSIT);
	}

	/**
	 * Maps a status code to its position in the status list, or -1 if no value has that code; for
	 * example, codes [5, 7, 9] and input 7 give 1.
	 */
	private int getStatusAttrPos(int statusAttrValue) {
		MReqAttributeTypeListValue[] l = statusAttrType.getList();
		for (int i = 0; i < l.length; i++) {
			if (l[i].getN() == statusAttrValue) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * An element with no text leaves its field null, and a missing Code leaves -1. A non-numeric
	 * Code throws NumberFormatException. Dsc keeps its whitespace; the other fields are trimmed.
	 */
	private MReqAttributeTypeListValue createValue(Element eValue) {
		NodeList list = eValue.getChildNodes();
		String sValue = null;
		String sDsc = null;
		String sIconFileName = null;
		String sN = null;
		int iN = -1;
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			if (e.getNodeName().equals("Name")) {
				Text t = (Text) e.getFirstChild();
				if (t != null)
					sValue = t.getData().trim();
			}
			if (e.getNodeName().equals("IconFile")) {
				Text t = (Text) e.getFirstChild();
				if (t != null)
					sIconFileName = t.getData().trim();
			}
			if (e.getNodeName().equals("Dsc")) {
				Text t = (Text) e.getFirstChild();
				if (t != null)
					sDsc = t.getData();
			}
			if (e.getNodeName().equals("Code")) {
				Text t = (Text) e.getFirstChild();
				if (t != null) {
					sN = t.getData().trim();
					iN = Integer.parseInt(sN);
				}
			}
		}

		return new MReqAttributeTypeListValue(sValue, sDsc, sIconFileName, iN);
	}

	private void parseReqPriorityList(Element el) {
		NodeList list = el.getChildNodes();
		MReqAttributeTypeListValue[] l = new MReqAttributeTypeListValue[list
				.getLength()];
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			l[i] = createValue(e);
		}
		String sName = MStringsX.getString("MReqPriority.Name");
		String sDsc = MStringsX.getString("MReqPriority.Dsc");
		int iN = MReqAttributeTypeSQ.getNext();
		boolean bSIT = true;
		priorityAttrType = new MReqAttributeTypeList(l, sName, sDsc, iN, bSIT);
	}

	/**
	 * Same search as getStatusAttrPos but over the priority list; it returns -1 when the code is
	 * unknown.
	 */
	private int getPriotityPos(int priorityN) {
		MReqAttributeTypeListValue[] l = priorityAttrType.getList();
		for (int i = 0; i < l.length; i++) {
			if (l[i].getN() == priorityN) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Needs attrTypes from the first pass, because parseType hands that array to every type before
	 * the types are combined into reqTypeArray.
	 */
	private void parseReqTypeList(Element el) {
		NodeList list = el.getChildNodes();
		MReqType[] data = new MReqType[list.getLength()];
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			data[i] = parseType(e);
		}
		reqTypeModel.setData(data);
		reqTypeArray = new MReqTypeArrayXML(reqAttrAllModel, reqTypeModel);
	}

	/**
	 * All types share the one attrTypes array and get an empty id prefix; N must parse as an int
	 * when present.
	 */
	protected MReqType parseType(Element e) {
		MReqType type = new MReqType();
		type.setIdPrefix("");
		type.setAttrTypes(attrTypes);
		NodeList list = e.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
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
			if (el.getNodeName().equals("OpenIconFile")) {
				Text t = (Text) el.getFirstChild();
				if (t != null) {
					String s = t.getData().trim();
					type.setIcon(new MIcon(s));
				}
			}
		}
		return type;
	}

	private MTreeTableRow parseReqList(Element el) {
		// нужно пропустить узел ReqList
		Element e = (Element) el.getFirstChild();
		return parseReq(e, null);
	}

	private MTreeTableRow parseReq(Element el, MTreeTableRow parent) {
		// The N attribute serves as both the row index and the requirement id.
		int index = Integer.parseInt(el.getAttribute("N"));
		MReq req = new MReq();
		int id = Integer.parseInt(el.getAttribute("N"));
		req.setId(id);
		int typeID = Integer.parseInt(el.getAttribute("ReqTypeN"));
		MReqType type = reqTypeArray.getReqType(typeID);
		req.setType(type);
		String sl = el.getAttribute("F");
		// DOM getAttribute returns an empty string for a missing attribute, so the length check is
		// what makes F optional; F holds epoch milliseconds.
		if (sl != null && sl.length() > 0) {
			long ll = Long.parseLong(el.getAttribute("F"));
			Timestamp ts = new Timestamp(ll);
			req.setLastModified(ts);
		}
		String sp = el.getAttribute("Priority");
		if (sp != null && sp.length() > 0) {
			int ip = Integer.parseInt(sp);
			// Position 0 is the priority value; an unknown code gives position -1.
			MReqAttributeValue rv = req.getAttributes()[0];
			((MReqAttributeValueList) rv).setSelectedPos(getPriotityPos(ip));
		}

		// The row is created before the child elements are read so that nested requirements and
		// links can refer to it as their parent or source.
		MTreeTableRow row = new MTreeTableRow(req, index, parent);
		NodeList list = el.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			if (e.getNodeName().equals("Name")) {
				Text t = (Text) e.getFirstChild();
				if (t != null) {
					String s = t.getData().trim();
					req.setName(s);
				}
			}
			if (e.getNodeName().equals("Dsc")) {
				Text t = (Text) e.getFirstChild();
				if (t != null) {
					String s = t.getData().trim();
					req.setDsc(s);
				}
			}
			// Status is expected to hold two element children: the first with the status code
			// (stored at attribute position 1) and the second with epoch milliseconds (stored as a
			// java.sql.Date at position 2).
			if (e.getNodeName().equals("Status")) {
				Element es = (Element) e.getFirstChild();
				Text t = (Text) es.getFirstChild();
				if (t != null) {
					String s = t.getData().trim();
					int ist = Integer.parseInt(s);
					MReqAttributeValue rvs = req.getAttributes()[1];
					((MReqAttributeValueList) rvs)
							.setSelectedPos(getStatusAttrPos(ist));
				}
				Element esl = (Element) e.getChildNodes().item(1);
				Text tl = (Text) esl.getFirstChild();
				if (tl != null) {
					String s = tl.getData().trim();
					long lls = Long.parseLong(s);
					MReqAttributeValue rvs = req.getAttributes()[2];
					rvs.setValue(new Date(lls));
				}
			}
			// Depth-first recursion: each child row is built with this row as its parent and added
			// in document order.
			if (e.getNodeName().equals("Children")) {
				NodeList l = e.getChildNodes();
				for (int ic = 0; ic < l.getLength(); ic++) {
					Element ec = (Element) l.item(ic);
					row.addChild(parseReq(ec, row));
				}
			}
			if (e.getNodeName().equals("Links")) {
				NodeList l = e.getChildNodes();
				for (int ic = 0; ic < l.getLength(); ic++) {
					Element ec = (Element) l.item(ic);
					// ReqTo is the target requirement's id; only the id is kept here, because the
					// target row may not exist yet.
					int il = Integer.parseInt(ec.getAttribute("ReqTo"));
					links.add(new ReqLink(row, il));
				}
			}
			if (e.getNodeName().equals("Files")) {
				req.setFiles(parseReqFiles(e));
			}
		}
		return row;
	}

	/**
	 * Each child element describes one file. Name, Path and Dsc are taken untrimmed, and any that
	 * are missing or empty are passed as null.
	 */
	protected MReqFileModel parseReqFiles(Element el) {
		MReqFileModel model = new MReqFileModel();
		NodeList list = el.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			String name = null;
			String path = null;
			String comment = null;
			NodeList l = e.getChildNodes();
			for (int ifi = 0; ifi < l.getLength(); ifi++) {
				Element ef = (Element) l.item(ifi);
				Text t = (Text) ef.getFirstChild();
				if (t != null) {
					if (ef.getNodeName().equals("Name")) {
						name = t.getData();
					}
					if (ef.getNodeName().equals("Path")) {
						path = t.getData();
					}
					if (ef.getNodeName().equals("Dsc")) {
						comment = t.getData();
					}
				}
			}

			MReqFile file = new MReqFile(name, path, comment);
			model.addFile(file);
		}
		return model;
	}

	/**
	 * Sets each counter to the highest number already in use, for example requirement ids 3, 12
	 * and 7 set MReqSQ to 12. With no rows a counter is set to 0. A row that getReq cannot return
	 * is logged and skipped.
	 */
	private void setSQ(MReqModel model) {
		int reqSQ = 0;
		for (int i = 0; i < model.getRowCount(); i++) {
			try {
				MReq req = model.getReq(i);
				if (req.getIdValue() > reqSQ) {
					reqSQ = req.getIdValue();
				}
			} catch (METreeTableRowIndex e) {
				MLog.d_error("MReqLoaderOld", "setSQ", e);
			}
		}
		MReqSQ.setCurrent(reqSQ);
		int reqTypeSQ = 0;
		for (int i = 0; i < model.getTypeArray().getTypeTableModel()
				.getRowCount(); i++) {
			MReqType type = model.getTypeArray().getTypeTableModel()
					.getType(i);
			if (reqTypeSQ < type.getN()) {
				reqTypeSQ = type.getN();
			}
		}
		MReqTypeSQ.setCurrent(reqTypeSQ);
		int sq = 0;
		int sqa = 0;
		for (int i = 0; i < model.getTypeArray().getAllAttrTableModel()
				.getRowCount(); i++) {
			MReqAttributeType rt = model.getTypeArray().getAllAttrTableModel()
					.getType(i);
			if (sq < rt.getN()) {
				sq = rt.getN();
			}
			// Only list attribute types carry values, and their codes feed a separate counter from
			// the attribute-type numbers.
			if (rt.getType().getType() == MReqAttrType.RAType.LIST) {
				MReqAttributeTypeListValue[] lv = ((MReqAttributeTypeList) rt)
						.getList();
				for (int it = 0; it < lv.length; it++) {
					if (sqa < lv[it].getN()) {
						sqa = lv[it].getN();
					}
				}
			}
		}
		MReqAttributeTypeSQ.setCurrent(sq);
		MReqAttributeTypeListValueSQ.setCurrent(sqa);
	}

	/** Для создания связей типа tRL (Требования-требования) */
	private class ReqLink {
		/**
		 * Source row and target requirement id; -1 means no target.
		 */
		private MTreeTableRow from = null;
		private int toN = -1;

		public ReqLink(MTreeTableRow from, int to) {
			this.from = from;
			toN = to;
		}

		/**
		 * Does nothing if the id is negative or no row has it. Otherwise it builds a pair of
		 * links, one going out from the source and one coming in to the target, each pointing at
		 * the other. If either side reports MELinkExists, the error is logged and the other side
		 * is still added.
		 */
		public void create(MReqModel model) {
			if (toN >= 0) {
				MTreeTableRow to = model.getRowById(toN);
				if (to != null) {
					MReq reqFrom = (MReq) from.getObj();
					MReq reqTo = (MReq) to.getObj();
					MReqLink linkFrom = new MReqLink(to,
							MReqLink.ReqLinkDirection.rldOut);
					MReqLink linkTo = new MReqLink(from,
							MReqLink.ReqLinkDirection.rldIn);
					linkFrom.setOtherSide(linkTo);
					linkTo.setOtherSide(linkFrom);
					try {
						reqFrom.addOutLink(linkFrom);
					} catch (MELinkExists e1) {
						MLog.d_error("MReqLoaderOld", "create", e1);
					}
					try {
						reqTo.addInLink(linkTo);
					} catch (MELinkExists e) {
						MLog.d_error("MReqLoaderOld", "create", e);
					}
				}
			}
		}

	}

}
