/*
 * Exports a tree of requirements to HTML in one of three layouts chosen by createHTML's flags: one
 * file per requirement, a two-frame page with a contents file and one text file, or a single page
 * with the contents followed by the text. createHTML sets the flags and the output directory, then
 * calls process, which walks the tree from the root and builds the contents list and either the
 * text buffer or the per-requirement files. createHTML then writes the frameset or the page and
 * copies the stylesheet. The flags, output directory, title and text file name are instance fields
 * shared by these steps, so process relies on createHTML having set them first. Links between
 * requirements go to anchors named from each requirement's id value, with an href prefix that
 * depends on the layout.
 */
package m.req;

import java.io.File;

import m.exceptions.M_FILE_IS_NULL;
import m.html.MHTMLDocument;
import m.log.MLog;
import m.message.MMessageX;
import m.properties.MPropertiesX;
import m.req.attribute.MReqAttributeValue;
import m.req.link.MReqLinkModel;
import m.strings.MStringsX;
import m.table.MTreeIterator;
import m.table.MTreeTableRow;
import m.utils.MFileUtil;
import m.utils.MTextFile;

public class MReqHTML {
	/**
	 * Line break appended after each HTML fragment.
	 */
	private String cr = "\n";
	/**
	 * When true, each requirement is written to its own file; every branch tests it before united,
	 * so it overrides united.
	 */
	private boolean separate = false;
	/**
	 * Consulted only when separate is false: true gives one page, false gives a frameset with
	 * Header.html and Text.html.
	 */
	private boolean united  = true;
	/**
	 * Selects a three-column contents table (name, type, ID) instead of a bulleted list.
	 */
	private boolean tableContent = false;
	/**
	 * Name of the root requirement, set by process and placed in the frameset TITLE.
	 */
	private String title = null;
	final protected String frame = "require";
	final protected String contentTableFile = "content.html";
	/**
	 * createHTML first sets this to the parent of the target file, then replaces it with the
	 * "<name>.files" directory beside that file, where per-requirement pages are saved.
	 */
	protected File dir = null;
	protected File contentFile = null;
	/**
	 * Visits each row in MTreeIterator order from the root and adds one contents entry per
	 * requirement to sbContent. It also either appends the requirement's HTML to sbText or, in
	 * separate mode, saves it into dir. When the model has no root it logs MEReqRootIsNull and
	 * throws it.
	 */
	private void process(MReqModel p_model, StringBuffer sbText, StringBuffer sbContent) throws MEReqRootIsNull {
		MLog.d_start("MReqHTML","process");
		try {
			MTreeTableRow row = (MTreeTableRow) p_model.getRoot();
			if (row != null) {
				MReq r = (MReq)row.getObj();
				// Every layout later uses this as the page or frame title.
				title = r.getName(); //Сохраняем тайтл дахи!
				// In separate mode the frameset's text frame opens the root's own file, so sText
				// becomes that name; otherwise it goes back to Text.html, which also undoes an
				// earlier separate export done with the same instance.
				if (separate) {
					sText = getReqFileName(r);
				} else {
					sText = "Text.html";
				}
				if (tableContent) {
					sbContent.append("<table border=\"1\">" + cr);
					sbContent.append("<caption><tr><td><b>" + cr);
					sbContent.append(MStringsX.getString("MRequiresFrame.PropertyPanel.Label.Name") + cr);
					sbContent.append("</td><td><b>" + cr);
					sbContent.append(MStringsX.getString("MRequiresFrame.PropertyPanel.Label.Type")+ cr);
					sbContent.append("</td><td><b>" + cr);
					sbContent.append(MStringsX.getString("MRequiresFrame.PropertyPanel.Label.ID") + cr);
					sbContent.append("</b></td></tr></caption>" + cr);
				} else {
					sbContent.append("<div class=\"contents\"><ul>" + cr);
				}
				//Header
				
				MLog.d_inside_method("MReqHTML","process","befor MTreeIterator");
				// The iterator starts at the root and the loop handles the current row before
				// fetching the next, so the root is the first entry.
				MTreeIterator i = new MTreeIterator(row);
				// Цикл внешний
				MReq r_prev = null;
				MReq r_next = null;
				while (row != null) {
					MLog.d_inside_method("MReqHTML","process","row.getIndex()="+row.getIndex());
					MReq r1 = (MReq)row.getObj();
			  		// Advancing before rendering is what lets r1 know its successor; a null next
			  		// row ends the loop after this pass.
			  		row = i.getNext();
			  		if (row != null) {
			  			r_next = (MReq)(row.getObj());
			  		} else {
			  			r_next = null;
			  		}
			  		if (separate) {
			  			String s = getReqHTML(r1, r_prev, r_next);
			  			// Files are named from the requirement's ID, so two requirements sharing
			  			// an ID write the same file and the later one is kept; dir must already
			  			// exist, which createHTML arranges.
			  			File f = new File(dir,getReqFileName(r1));
			  		    saveFile(s, f);
			  		} else {
			  			sbText.append(getReqHTML(r1, r_prev, r_next));
			  		}
				    sbContent.append(getReqContent(r1));
				    r_prev = r1;
				}
			  //Footer
				if (tableContent) {
					sbContent.append("</table>" + cr);
				} else {
					sbContent.append("</ul></div>" + cr);
				}
			} else {
				MEReqRootIsNull e = new MEReqRootIsNull();
				MLog.d_error("MReqHTML","process",e);
				throw e;
			}
		} finally {
			MLog.d_stop("MReqHTML","process");
		}
	}
	private String sHeader = "Header.html";
	private String sText = "Text.html";
	private String sTextTarget = "TEXT";
	/**
	 * Concatenated once when the object is built, so it holds the initial Text.html and ignores
	 * later changes process makes to sText. The not-united branch uses it; the separate branch
	 * rebuilds the same markup to pick up the root's file name.
	 */
	private String sFrameText = 
		"<HTML><HEAD>" +
		"<META http-equiv=Content-Type content=\"charset=UTF-8\">" +
		"<TITLE>#title</TITLE></HEAD>" +
		"<FRAMESET COLS=1*,3*>" +
		"\t<FRAME SRC=\"./#dirname/Header.html\" NAME=\"HEADER\">" +
		"\t<FRAME SRC=\"./#dirname/"+sText+"\" NAME=\""+sTextTarget+"\">" +
		"</FRAMESET>" +
		"</HTML>";
	/**
	 * Derives output locations from p_file: for report.html the files directory is
	 * report.html.files beside it. The directory is created before process because separate mode
	 * saves pages into it during the walk. A failed mkdir is only reported, and processing
	 * continues.
	 */
	public void createHTML(MReqModel p_model,
			File p_file, boolean p_separate, boolean p_united, boolean p_tableContent) throws M_FILE_IS_NULL, MEReqRootIsNull {
		MLog.d_start("MReqHTML","createHTML");
		separate = p_separate;
		tableContent = p_tableContent;
		united  = p_united;
		dir = p_file.getParentFile();
		contentFile = new File(dir, contentTableFile);
		dir = new File(dir,p_file.getName() + ".files");
		if (!dir.exists() && separate) {
			if (!dir.mkdir()) {
				MLog.d_error("MReqHTML","createHTML",MStringsX.getString("err.Directory.Create.Error", new String [] {dir.getPath()}));
				MMessageX.showError(MStringsX.getString("err.Directory.Create.Error", new String [] {dir.getPath()}));
			} else {
				MMessageX.showMessage(MStringsX.getString("DirectoryCreates", new String [] {dir.getPath()}));
			}
		}
		StringBuffer sbText = new StringBuffer();
		StringBuffer sbContent = new StringBuffer();
		MLog.d_inside_method("MReqHTML","createHTML","befor process");
		process(p_model,sbText, sbContent);
		MLog.d_inside_method("MReqHTML","createHTML","after process");
		// The branches are tested in this order, so separate wins over united.
		if (separate) {
			MLog.d_inside_method("MReqHTML","createHTML","separate in");
			String sDirName = p_file.getName() + ".files";
			String sFullDirName = p_file.getParent() + File.separator + sDirName + File.separator;
			String sFullHeader = sFullDirName + sHeader;
			String sFullText = sFullDirName + sText;
			// The frame page points at the root requirement's file chosen in process()
			String s = 
				"<HTML><HEAD>" +
				"<META http-equiv=Content-Type content=\"charset=UTF-8\">" +
				"<TITLE>#title</TITLE></HEAD>" +
				"<FRAMESET COLS=1*,3*>" +
				"\t<FRAME SRC=\"./#dirname/Header.html\" NAME=\"HEADER\">" +
				"\t<FRAME SRC=\"./#dirname/"+sText+"\" NAME=\""+sTextTarget+"\">" +
				"</FRAMESET>" +
				"</HTML>";
			// Fills the #dirname and #title placeholders; title was taken from the root in
			// process.
			s = s.replace("#dirname", sDirName);
			s = s.replace("#title", title);
			try {
				MTextFile.writeFile(p_file, s);
				File fd = new File(sFullDirName);
				try {
					// mkdir returns false when the directory already exists, as it normally does
					// after the earlier creation, so the message appears only if it is made here.
					if (fd.mkdir()) {
						MMessageX.showMessage(MStringsX.getString("DirectoryCreates", new String [] {sFullDirName}));
				    }
				} catch (Exception e1) {
					MLog.d_error("MReqHTML","createHTML",e1);
					MMessageX.showError(MStringsX.getString("err.Directory.Create.Error"));
					MMessageX.showError(e1);
					return;
				}
				// Header.html holds only the contents list; the requirement text lives in the
				// per-requirement files saved during process.
				File fContent = new File(sFullHeader);
				MHTMLDocument dContent = new MHTMLDocument();
				dContent.addContent("text/html");
				dContent.addContent("charset=UTF-8");
				dContent.addHead("<link href=\"requires.css\" type=\"text/css\" rel=\"stylesheet\">");
				dContent.setBody(sbContent.toString());
				dContent.save(fContent);
				MMessageX.showMessage(MStringsX.getString("createHTMComlited", new String [] {sFullHeader}));
				// The stylesheet goes beside Header.html, in the files directory that the
				// per-requirement pages share.
				copyCSS(fContent);
				MMessageX.showMessage(MStringsX.getString("createHTMComlited", new String [] {p_file.getAbsolutePath()}));
			} catch (java.io.IOException e) {
				MLog.d_error("MReqHTML","createHTML",e);
		        MMessageX.showError(MStringsX.getString("err.requires.css.copy.error"));
		        MMessageX.showError(e);
				return;
			}
			MLog.d_inside_method("MReqHTML","createHTML","separate out");
		} else if (!united) { //not united
			MLog.d_inside_method("MReqHTML","createHTML","not united in");
			String sDirName = p_file.getName() + ".files";
			String sFullDirName = p_file.getParent() + File.separator + sDirName + File.separator;
			String sFullHeader = sFullDirName + sHeader;
			String sFullText = sFullDirName + sText;
			String s = sFrameText;
			s = s.replace("#dirname", sDirName);
			s = s.replace("#title", title);
			try {
				MTextFile.writeFile(p_file, s);
				File fd = new File(sFullDirName);
				try {
					if (fd.mkdir()) {
						MMessageX.showMessage(MStringsX.getString("DirectoryCreates", new String [] {sFullDirName}));
				    }
				} catch (Exception e1) {
					MLog.d_error("MReqHTML","createHTML",e1);
					MMessageX.showError(MStringsX.getString("err.Directory.Create.Error"));
					MMessageX.showError(e1);
					return;
				}
				File fContent = new File(sFullHeader);
				MHTMLDocument dContent = new MHTMLDocument();
				dContent.addContent("text/html");
				dContent.addContent("charset=UTF-8");
				dContent.addHead("<link href=\"requires.css\" type=\"text/css\" rel=\"stylesheet\">");
				dContent.setBody(sbContent.toString());
				dContent.save(fContent);
				MMessageX.showMessage(MStringsX.getString("createHTMComlited", new String [] {sFullHeader}));
				MHTMLDocument doc = new MHTMLDocument();
				doc.addContent("text/html");
				doc.addContent("charset=UTF-8");
				doc.addHead("<link href=\"requires.css\" type=\"text/css\" rel=\"stylesheet\">");
				doc.setBody(sbText.toString());
				File fText = new File(sFullText);
				doc.save(fText);
				// One copy beside Text.html also serves Header.html, since both sit in the files
				// directory.
				copyCSS(fText);
				MMessageX.showMessage(MStringsX.getString("createHTMComlited", new String [] {sFullText}));
			} catch (java.io.IOException e) {
				MLog.d_error("MReqHTML","createHTML",e);
		        MMessageX.showError(MStringsX.getString("err.requires.css.copy.error"));
		        MMessageX.showError(e);
				return;
			}
			MLog.d_inside_method("MReqHTML","createHTML","not united out");
		} else { //united 
			MLog.d_inside_method("MReqHTML","createHTML","united in");
			String text = sbContent.toString() + sbText.toString();
			MHTMLDocument doc = new MHTMLDocument();
			doc.setLineFeed(true);
			doc.addContent("text/html");
			doc.addContent("charset=UTF-8");
			doc.addHead("<link href=\"requires.css\" type=\"text/css\" rel=\"stylesheet\">");
			doc.setBody(text);
			doc.save(p_file);
			copyCSS(p_file);
			MLog.d_inside_method("MReqHTML","createHTML","united out");
		}
		MLog.d_stop("MReqHTML","createHTML");
	}
	/**
	 * Wraps one requirement's HTML in a UTF-8 page linking requires.css and writes it. A
	 * M_FILE_IS_NULL failure is logged and shown instead of thrown, so the walk in process moves
	 * on to the next requirement.
	 */
	protected void saveFile(String p_text, File p_file) {
		MLog.d_start("MReqHTML","saveFile");
		try {
		  	MHTMLDocument doc = new MHTMLDocument();
		  	doc.addContent("text/html");
		  	doc.addContent("charset=UTF-8");
		  	doc.addHead("<link href=\"requires.css\" type=\"text/css\" rel=\"stylesheet\">");
		  	doc.setBody(p_text);
		    try {
		    	doc.save(p_file);
		    } catch (M_FILE_IS_NULL e1) {
				MLog.d_error("MReqHTML","saveFile",e1);
		        MMessageX.showError(MStringsX.getString("MRequiresHTMLDialog.createHTML.Error"));
		        MMessageX.showError(e1);
		    }
		} finally {
			MLog.d_stop("MReqHTML","saveFile");
		}
	}
	/**
	 * Resolves a requirement's page inside the files directory, the same path process writes in
	 * separate mode.
	 */
	private File getFile(MReq p_req) {
		return new File(dir,getReqFileName(p_req));
	}
	/**
	 * Renders one requirement: an anchor and heading, then an attribute table with ID, type and
	 * each attribute, with null values shown empty. It adds lists of incoming and outgoing linked
	 * requirements and the description. In separate mode it appends PREV and NEXT links, leaving
	 * out either one whose neighbour is null.
	 */
	protected String getReqHTML(MReq p_req, MReq p_prev, MReq p_next) {
		MLog.d_start("MReqHTML","getReqHTML");
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("<div class=\"req\">" + cr);
			sb.append(getAName(p_req) + "</a><h2>" + p_req.getName() + "</h2>" + cr);
			sb.append("<div class=\"reqAttr\">");
			sb.append("<table border=0>" + cr);
			sb.append("<tr><td><FONT class=\"REQ_ID_CAP\">ID:</font></td><td><font class=\"REQ_ID\">"  + p_req.getID() + "</font></td>");
			String s = p_req.getType().getName();
	    	sb.append("<tr><td><FONT class=\"REQ_TYPE_CAP\">" + MStringsX.getString("MRequiresHTML.addElement.ReqType") + "</font></td><td><font class=\"REQ_TYPE\">" + s + "</font></td>");
	    	MReqAttributeValue [] m = p_req.getAttributes();
	    	for (int i = 0; i < m.length; i++) {
	    		sb.append("<tr><td><FONT class=\"REQ_TYPE_CAP\">" + m[i].getAttrType().getName() + ":</font></td><td><font class=\"REQ_TYPE\">" + (m[i].getValue() == null ? "" : m[i].getValue()) + "</font></td>");
	    	}
	    	sb.append("</table>" + cr);
	    	//Входящие линки
	    	MReqLinkModel li = p_req.getInLinks();
	    	// A link list is emitted only when there is at least one link.
	    	if (li.getRowCount() > 0) {
	    		sb.append("<ul>" + MStringsX.getString("MRequiresHTML.getFromLinksHTML.List")+ cr);
	    		for (int i = 0; i < li.getRowCount(); i++) {
	    			sb.append("<li>" + getAHREF(li.getLink(i).getReq()) + li.getLink(i).getReq().getName() + "</a>" + cr);
	    		}
	    		sb.append("</ul>" + cr);
	    	}
	    	//Исходящие линки
	    	li = p_req.getOutLinks();
	    	if (li.getRowCount() > 0) {
	    		sb.append("<ul>" + MStringsX.getString("MRequiresHTML.getLinksHTML.FileList")+ cr);
	    		for (int i = 0; i < li.getRowCount(); i++) {
	    			// Outgoing links whose target requirement is null are skipped.
	    			if (li.getLink(i).getReq() != null) {
	    				sb.append("<li>" + getAHREF(li.getLink(i).getReq()) + li.getLink(i).getReq().getName() + "</a>" + cr);
	    			}
	    		}
	    		sb.append("</ul>" + cr);
	    	}
	    	sb.append("</div>" + cr);
	    	sb.append("<div class=\"reqDsc\">" + cr);
	    	sb.append(p_req.getDsc() == null ? "" : p_req.getDsc());
	    	sb.append("</div>" + cr);
			sb.append("</div>" + cr);
			if (separate) {
				sb.append("<div class=\"navigator\">");
				sb.append("<p align=\"center\">");
				if (p_prev != null) {
					sb.append(getAHREF(p_prev) + "&lt; PREV</a>");
				}	
				sb.append("&nbsp;");
				if (p_next != null) {
					sb.append(getAHREF(p_next) + "NEXT &gt;</a>");
				}
				sb.append("</div>");
			}
			return sb.toString();
		} catch (Error e) {
			MLog.d_error("MReqHTML","getReqHTML",e);
			throw e;
		} finally {
			MLog.d_stop("MReqHTML","getReqHTML");
		}
	}
	/**
	 * Builds one contents entry linking to the requirement's anchor: a row with name, type and ID
	 * when tableContent is set, otherwise a list item.
	 */
	protected String getReqContent(MReq p_req) {
		String s = null;
		if (tableContent) {
			s = "<tr><td>"+getAHREF(p_req)+ p_req.getName() + "</a></td><td>" + p_req.getType().getName() + "</td><td>" + p_req.getID() + "</td></tr>" + cr;
		} else {
			s = getAHREF(p_req) + "<li>" + p_req.getName() + "</a>"+cr;
		}
		return s;
	}
	/**
	 * For example, a requirement with ID 12 gets 12.html.
	 */
	private String getReqFileName(MReq p_req) {
		return p_req.getID() + ".html";
	}
	/**
	 * The file part depends on the layout. For ID 12 and id value 7, separate gives <a
	 * href="12.html#sn:7" target="TEXT">. Not united gives Text.html#sn:7 with the same target, so
	 * the link opens in the text frame. United gives #sn:7 on the same page. A null requirement
	 * yields null.
	 */
	private String getAHREF(MReq p_req) {
		if (p_req != null) {
			String sf = "";
			String target = "";
			if (separate) {
				sf = getReqFileName(p_req);
				target = " target=\"" + sTextTarget + "\"";
			} else if (!united) {
				sf = sText;
				target = " target=\"" + sTextTarget + "\"";
			}
			return "<a href=\""+ sf + "#sn:" + p_req.getIdValue() + "\""+ target +">";
		} else {
			return null;
		}
	}
	/**
	 * Counterpart of getAHREF: the name sn:<id value> is the fragment those links jump to.
	 */
	private String getAName(MReq p_req) {
		return "<a name=sn:" + p_req.getIdValue() + ">";
	}
  /**
   * Copies the file named by the RequiresCSS property into p_file's directory under its own name.
   * The pages link to requires.css, so the copy serves them when it has that name.
   */
  private void copyCSS(final File p_file) {
    String cssFile = null;
    String cssFilePath = MPropertiesX.getProperties().getProperty("RequiresCSS");
    if (cssFilePath != null && cssFilePath.length() >= 1) {
      try {
        File fCSS = new File(cssFilePath);
        if (fCSS.exists()) {
          cssFile = fCSS.getName();
          File fCSSDest = new File(p_file.getParentFile().getAbsolutePath() + File.separator + cssFile);
          // An existing file at the destination is kept rather than overwritten, so a stylesheet
          // edited in the output directory survives later exports.
          if (!fCSSDest.exists()) {
            MFileUtil.copy(fCSS, fCSSDest);
            MMessageX.showMessage(MStringsX.getString("FileHasCopied", new String [] {cssFilePath, fCSSDest.getAbsolutePath()}));
          }
        } else {
          // A configured path that does not exist is reported, and nothing is copied.
          MMessageX.showError(MStringsX.getString("err.FileNotExists", new String [] {cssFilePath}));
        }
      } catch (java.io.IOException e1) {
        String se = MStringsX.getString("MRequiresHTMLDialog.copyCSS.Error");
        MLog.d_error("MRequiresHTMLDialog","createHTML",se);
        MMessageX.showError(se);
        MMessageX.showError(e1);
      }
    } else {
      // A missing or empty RequiresCSS property is reported, and no copy is attempted.
      String se = MStringsX.getString("MRequiresHTMLDialog.RequiresCSS.propery.not_found");
      MLog.d_error("MRequiresHTMLDialog","createHTML",se);
      MMessageX.showError(se);
    }
  }
}
