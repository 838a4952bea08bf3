/*
 * Launches a small test window holding one embedded editor panel, after loading the strings from a
 * properties file and setting the icon folder. If the strings cannot be loaded, the exception is
 * printed and no window is shown, because the window is built inside the same try.
 */
package m.te;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.icon.MIconUtils;
import m.strings.MStringsX;

public class TEPanelEmbededTest extends JFrame {
	public static void main(String[] args) {
		try {
			MStringsX.createStringsP(new File("E:\\User\\Java\\eclipse\\Resources\\Strings\\strings_ru.properties"));
			String imagesPath = "E:\\User\\Java\\eclipse\\Resources\\Images";
			MIconUtils.setIconPath(imagesPath);
			TEPanelEmbededTest pet = new TEPanelEmbededTest();
			pet.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			pet.setSize(300,500);
			pet.setVisible(true);
		} catch (M_PROPETIES_NOT_LOADED e) {
			e.printStackTrace();
		}
	}
	public TEPanelEmbededTest() {
		super("Embeded text editor test");
		Container con = getContentPane();
		con.setLayout(new BorderLayout());
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		TEPanelEmbed pe = new TEPanelEmbed(this);
		p.add(pe,BorderLayout.CENTER);
		con.add(p,BorderLayout.CENTER);
	}
}
