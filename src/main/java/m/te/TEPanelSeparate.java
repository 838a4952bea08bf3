/*
 * Provides the stand-alone editor panel with New, Open and Save buttons that work on one
 * remembered file. Open and save share one lazily made file chooser, start it in the current
 * file's folder with that file preselected, and set an HTMLFileFilter; both go through the panel's
 * editor kit and document. A successful open or save stores the file and puts its name in the
 * frame's title. The tool panel gets a flow layout whose preferred height covers every wrapped
 * row.
 */
package m.te;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;

import m.fileFilter.HTMLFileFilter;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;

@SuppressWarnings("serial")
public class TEPanelSeparate extends TEPanel {
	JFileChooser               fileChooser = null;
	/**
	 * The file last opened or saved. It is null until then, and in that case dialogs start in the
	 * working directory.
	 */
	File                       file = null;
	/**
	 * The frame retitled after an open or save; each use checks it for null.
	 */
	TEFrame                    frame = null;
	/**
	 * Конструктор
	 */
	public TEPanelSeparate(TEFrame frame) {
		super();
		this.frame = frame;
	}
	/**
	 * Создать полосу с кнопками
	 */
	@Override
	protected void creatSpecialToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setFocusable(false);
		// Создаем кнопки и прочее
		toolBar.add(new NewAction());
		toolBar.add(new OpenAction());
		toolBar.add(new SaveAction());
		toolPanel.add(toolBar);
		// Панели, не вошедшие в ширину окна, переносятся на новую строку: высота по всем строкам
		toolPanel.setLayout(new FlowLayout(FlowLayout.LEFT) {
			@Override
			public Dimension preferredLayoutSize(Container target) {
				Dimension d = super.preferredLayoutSize(target);
				// max is the panel's width less the left and right gaps. x is the width used in
				// the current row, y is the top of that row, and h is its tallest component.
				int max = TEPanelSeparate.this.getWidth() - getHgap() * 2, x = 0, y = 0, h = 0;
				for (Component c : target.getComponents()) {
					Dimension p = c.getPreferredSize();
					// Example: with max 290, three parts each 120 wide and 25 high, and gaps of 5,
					// the second part fits (120+120 ≤ 290, x becomes 245). The third does not fit
					// (245+120 > 290), so y becomes 30 and the height returned is 30+25+10 = 65.
					if (x > 0 && x + p.width > max) {
						y += h + getVgap();
						x = 0;
						h = 0;
					}
					x += (x > 0 ? getHgap() : 0) + p.width;
					h = Math.max(h, p.height);
				}
				// Before the panel has a width, max is negative and FlowLayout's own single-row
				// height is kept.
				if (max > 0) {
					d.height = y + h + getVgap() * 2;
				}
				return d;
			}
		});
	}
	/**
	 * Обработчик события
	 * 
	 */
	private class NewAction extends AbstractAction {
		public NewAction() {
			if (MLog.getLevel()>= 2) {
				MLog.d_start("NewAction","NewAction");
			}
			try {
				putValue(Action.NAME,MStringsX.getString("newFile"));
				ImageIcon  ii = new ImageIcon("NewFile.gif");
				if (ii != null) {
					// The image path is relative to the working directory, and the icon is set
					// only when it loaded with a positive height.
					if (ii.getIconHeight()>0) {
						putValue(Action.SMALL_ICON,ii);
					}
				}
				putValue(Action.SHORT_DESCRIPTION,MStringsX.getString("newFileDsc"));
			} finally {
				if (MLog.getLevel()>= 2) {
					MLog.d_stop("NewAction","NewAction");
				}
			}
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			if (MLog.getLevel()>= 2) {
				MLog.d_start("NewAction","actionPerformed");
			}
			try {
				// An empty document is replaced with no question; any text, changed or not,
				// prompts first.
				if (TEPanelSeparate.this.doc.getLength()>0) {
					int answer = JOptionPane.showConfirmDialog(frame,MStringsX.getString("SaveFile.asc"),"",JOptionPane.YES_NO_CANCEL_OPTION);
					if (answer==JOptionPane.CANCEL_OPTION || answer==JOptionPane.CLOSED_OPTION) {
						// Диалог отменён или закрыт - ничего не делаем
						return;
					}
					// NO falls through and discards the text, while YES proceeds only when save
					// returned true.
					if (answer==JOptionPane.YES_OPTION && !save()) {
						// Согласился сохранить файл, но файл не сохранён - текст оставляем
						return;
					}
				}
				createDocument();
			} finally {
				if (MLog.getLevel()>= 2) {
					MLog.d_stop("NewAction","actionPerformed");
				}
			}
		}
	}
	/**
	 * Обработчик события
	 * 
	 */
	private class OpenAction extends AbstractAction {
		public OpenAction() {
			if (MLog.getLevel()>= 2) {
				MLog.d_start("OpenAction","OpenAction");
			}
			try {
				putValue(Action.NAME,MStringsX.getString("OpenFileAction.Name"));
				ImageIcon  ii = new ImageIcon("OpenFile.gif");
				if (ii != null) {
					if (ii.getIconHeight()>0) {
						putValue(Action.SMALL_ICON,ii);
					}
				}
				putValue(Action.SHORT_DESCRIPTION,MStringsX.getString("OpenFileAction.Dsc"));
			} finally {
				if (MLog.getLevel()>= 2) {
					MLog.d_stop("OpenAction","OpenAction");
				}
			}
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			if (MLog.getLevel()>= 2) {
				MLog.d_start("OpenAction","actionPerformed");	
			}
			try {
			// Об'явим диалог
			if (fileChooser == null) {
				fileChooser = new JFileChooser();
			}
			if (TEPanelSeparate.this.file != null) {
				fileChooser.setCurrentDirectory(TEPanelSeparate.this.file.getParentFile());
				fileChooser.setSelectedFile(TEPanelSeparate.this.file);
			} else {
				fileChooser.setCurrentDirectory(new File("."));
			}
			// Установим фильтр на название файлов
			fileChooser.setFileFilter(new HTMLFileFilter());
			// Нажата та  или  иная кнопка
			if (fileChooser.showDialog(null,MStringsX.getString("open"))==JFileChooser.APPROVE_OPTION) {
				File f = fileChooser.getSelectedFile();
				// Проверяем, существует ли файл
				if (f.exists()) {
					// Открываем файл
					FileReader  fr = null;
					try {
						// Создаём документ
						createDocument();
						// Отключаем undo на время загрузки
						TEPanelSeparate.this.doc.removeUndoableEditListener(TEPanelSeparate.this.undoListener);
						// Читаем данные
						fr = new FileReader(f);
						// Reads at offset 0 of the freshly created document, so the file's text
						// replaces what was shown.
						TEPanelSeparate.this.kit.read(fr,TEPanelSeparate.this.doc,0);
						// The just-loaded text counts as unchanged.
						TEPanelSeparate.this.textChanged = false;
						if (TEPanelSeparate.this.frame != null) {
							TEPanelSeparate.this.frame.setTitle(f.getName());
						}
						// The file is remembered only after a successful read, so a failed open
						// leaves the previous file as the chooser's default.
						TEPanelSeparate.this.file = f;
					} catch (IOException io) {
						MLog.d_error("OpenAction","actionPerformed",io);
						MMessageX.showError(io);
					} catch (BadLocationException e1) {
						MLog.d_error("OpenAction","actionPerformed",e1);
						MMessageX.showError(e1);
					} finally {
						// Возвращаем undoManager на место
						TEPanelSeparate.this.doc.addUndoableEditListener(TEPanelSeparate.this.undoListener);
						if (fr != null) {
							try {
								fr.close();
							} catch (IOException e1) {
								MLog.d_error("OpenAction","actionPerformed",e1);
								MMessageX.showError(e1);
							}
						}
					}
				} else {
					// The missing path is passed as an argument into the localized message.
					MMessageX.showError(MStringsX.getString("err.FileNotExists", new String[]{f.getPath()}));
				}
			} 
		} finally {
			if (MLog.getLevel()>= 2) {
				MLog.d_stop("OpenAction","actionPerformed");
			}
		}
	}
}
	protected class SaveAction extends AbstractAction {
		public SaveAction() {
			if (MLog.getLevel()>= 2) {
				MLog.d_start("SaveAction","SaveAction");
			}
			try {
				putValue(Action.NAME,MStringsX.getString("saveFile"));
				ImageIcon  ii = new ImageIcon("SaveFile.gif");
				if (ii != null) {
					if (ii.getIconHeight()>0) {
						putValue(Action.SMALL_ICON,ii);
					}
				}
				putValue(Action.SHORT_DESCRIPTION,MStringsX.getString("saveFileDsc"));
			} finally {
				if (MLog.getLevel()>= 2) {
					MLog.d_stop("SaveAction","SaveAction");
				}
			}
		}
		@Override
		public void actionPerformed(ActionEvent event) {
			// Always shows the chooser, even when a file is already known; the known file is only
			// preselected.
			save();
		}
	}
	/**
	 * Returns true only when the whole document was written to the chosen file. Cancelling the
	 * chooser or any write error returns false, and NewAction relies on this to keep the text.
	 */
	private boolean save() {
		if (MLog.getLevel()>= 2) {
			MLog.d_start("TEPanelSeparate","save");	
		}
		try {
		// Об'явим диалог
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
		}
		if (TEPanelSeparate.this.file != null) {
			fileChooser.setCurrentDirectory(TEPanelSeparate.this.file.getParentFile());
			fileChooser.setSelectedFile(TEPanelSeparate.this.file);
		} else {
			fileChooser.setCurrentDirectory(new File("."));
		}
		// Установим фильтр на название файлов
		fileChooser.setFileFilter(new HTMLFileFilter());
		// Нажата та  или  иная кнопка
		if (fileChooser.showDialog(null,MStringsX.getString("saveFile"))==JFileChooser.APPROVE_OPTION) {
			File f = fileChooser.getSelectedFile();
			// Создаём файл
			FileWriter fw = null;
			try {
				fw = new FileWriter(f);
				// Пишем в файл
				TEPanelSeparate.this.kit.write(fw,TEPanelSeparate.this.doc,0,TEPanelSeparate.this.doc.getLength());
				fw.flush();
				if (TEPanelSeparate.this.frame!=null) {
					TEPanelSeparate.this.frame.setTitle(f.getName());
				}
				// The title and the remembered file change only after the write and flush
				// succeeded.
				TEPanelSeparate.this.file = f;
				return true;
			} catch (IOException io) {
				MLog.d_error("TEPanelSeparate","save",io);
				MMessageX.showError(io);
			} catch (BadLocationException ble) {
				MLog.d_error("TEPanelSeparate","save",ble);
				MMessageX.showError(ble);
			} finally {
				if (fw!=null) {
					try {
						// A close failure is shown as an error, but the true already being
						// returned still stands, because the exception is caught inside the
						// finally.
						fw.close();
					} catch (IOException e1) {
						MLog.d_error("TEPanelSeparate","save",e1);
						MMessageX.showError(e1);
					}
				}
			}
		} 
		return false;
	} finally {
		if (MLog.getLevel()>= 2) {
			MLog.d_stop("TEPanelSeparate","save");	
		}
	}
	}
}
