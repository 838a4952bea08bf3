/*
 * Checks that MReqLoaderXML rebuilds a small project into a tree model. The project helper stages
 * each file in a fresh temporary directory before loading. The test then walks the root, its two
 * children, the type, the first attribute value, an attached file and the link between the
 * children.
 */
package m.req;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import m.req.link.MReqLink;
import m.table.MTreeTableRow;

/**
 * Загрузка проекта так, как это делает MReqMain: DTD из run/ лежит рядом с файлом.
 */
public class MReqLoaderXMLTest {

	/** Копирует проект из ресурсов теста и DTD из run/ во временную папку */
	static File project(String name) throws Exception {
		Path dir = Files.createTempDirectory("req");
		// The run/ path is relative, so tests must start in the project root; the directory is
		// new, so no replace option is needed.
		Files.copy(new File("run/Req.dtd").toPath(), dir.resolve("Req.dtd"));
		Path f = dir.resolve(name);
		Files.copy(MReqLoaderXMLTest.class.getResourceAsStream("/" + name), f, StandardCopyOption.REPLACE_EXISTING);
		return f.toFile();
	}

	@Test
	public void loadsTreeTypesAttributesFilesAndLinks() throws Exception {
		MReqModel model = new MReqLoaderXML(project("project-minimal.xml")).load();
		MTreeTableRow root = (MTreeTableRow) model.getRoot();
		assertEquals("Demo project", ((MReq) root.getObj()).getName());
		assertEquals(2, root.getChildCount());
		MReq login = (MReq) root.getChild(0).getObj();
		MReq logout = (MReq) root.getChild(1).getObj();
		assertEquals("Login", login.getName());
		assertEquals("Requirement", login.getType().getName());
		assertEquals("New", login.getAttrValue(0).toString());
		assertEquals("spec.txt", logout.getFiles().getFile(0).getName());
		// Login's out-link points to Logout, and its other side points back to Login, so both ends
		// are wired.
		MReqLink out = login.getOutLinks().getLink(0);
		assertEquals(logout, out.getReq());
		assertEquals(login, out.getOtherSide().getReq());
	}
}
