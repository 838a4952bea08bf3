/*
 * AWT file picker made of a read-only text field and a button on a panel with absolute
 * positioning. The caller adds the panel to a container with SetContainer and sizes it with
 * SetBounds. The button opens a save-mode file dialog, and the field then shows the chosen
 * directory and file name.
 */
package m.utils;

import java.awt.Button;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Компонент для выбора файла: текстовое поле и кнопка,
 * открывающая окно FileDialog.
 *
 */
public class MFileBox extends Frame implements ActionListener
{
	private TextField textField;
	private Button bot;
	private FileDialog fileDialog;
	private Panel p;
	private void Init(Frame parent)
	{
		p = new Panel();
		p.setLayout(null);
		textField = new TextField();
		textField.setEditable(false);
		bot = new Button("...");
		bot.addActionListener(this);

		fileDialog = new FileDialog(parent,"Directory for Oracle API documentation",FileDialog.SAVE);

		p.add(textField);
		p.add(bot);
	}
	public MFileBox( Frame parent )
	{
		Init(parent);
	}
	public void SetContainer(Container value)
	{
		if (p!=null)
			value.add(p);
	}
	public void SetBounds(int x,int y,int width,int height)
	{
		p.setBounds(x,y,width,height);
		// Leaves room for a square button as tall as the row, plus a 10-pixel gap: width 300 and
		// height 20 give a 270-wide field and a 20-wide button at x 270.
		textField.setBounds(0,0,width-height-10,height);
		bot.setBounds(width-height-10,0,height,height);
	}
	public void actionPerformed(ActionEvent ae)
	{
		MDebug.d("actionPerformed Start",1);
		if(ae.getSource()==bot)
		{
			fileDialog.show();
			// A cancelled dialog yields a null file, so the field keeps its previous text.
			if (fileDialog.getFile()!=null)
			{
				textField.setText(GetFullFileName());
			}
		}
		MDebug.d("actionPerformed Stop",1);
	}
	public String GetDirectory()
	{
		return fileDialog.getDirectory();
	}
	public String GetFileName()
	{
		return fileDialog.getFile();
	}
	public void setDirectory(String value)
	{
		fileDialog.setDirectory(value);
		textField.setText(GetFullFileName());
	}
	public void setFile(String value)
	{
		fileDialog.setFile(value);
		textField.setText(GetFullFileName());
	}
	public String GetFullFileName()
	{
		// Null parts count as empty, so the result is never null.
		return (fileDialog.getDirectory()==null ? "" : fileDialog.getDirectory())+(fileDialog.getFile()==null ? "" : fileDialog.getFile());
	}
}
