/*
 * Embeds an editor panel in a host window and adds one toolbar button that toggles a larger view.
 * Going large moves the panel's scroll pane and tool panel into a modal dialog covering half the
 * screen. Going back re-adds both to this panel, hides the dialog and revalidates the host. The
 * button's action and the dialog's close control both call the same toggle, and isMaximized
 * decides which way it goes; the button's name, icon and tooltip are swapped at each toggle to
 * offer the opposite move.
 */
package m.te;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import m.icon.MIconUtils;
import m.log.MLog;
import m.strings.MStringsX;

public class TEPanelEmbed extends TEPanel {
	protected boolean           isMaximized = false;
	protected JScrollPane       scrollPane = null;
	protected MaximizedAction   maximizedAction = null;
	/**
	 * The host window is revalidated after a restore; when it is null, the panel revalidates only
	 * itself.
	 */
	protected JFrame            frame = null;
	/**
	 * Created on the first maximize and reused for every later one, so its size and position are
	 * computed once.
	 */
	protected JDialog           bigFrame = null;
	/**
	 * Конструктор
	 */
	public TEPanelEmbed(JFrame frame) {
		super();
		construct();
		// frame is assigned after construct(), so nothing run inside construct() can rely on it.
		this.frame = frame;
	}
	/**
	 * Создание специального toolbar
	 */
	@Override
	protected void creatSpecialToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		maximizedAction = new MaximizedAction();
		JButton bMax = new JButton(maximizedAction);
		bMax.setFocusable(false);
		bMax.setHideActionText(true);
		// The toolbar lives in toolPanel, so the button moves with it into the dialog and stays
		// clickable there to restore the panel.
		toolBar.add(bMax);
		toolPanel.add(toolBar);
	}
	/**
	 * Обработка нажатия кнопки Maximized
	 */
	private void maximizedPressed() {
		if (MLog.getLevel()>=2) {
			MLog.d_start("TextEditorPanel","maximizedPressed");
		}
		try {
			if (isMaximized) {
				// Вернём на место
				isMaximized = false;
				add(sp,BorderLayout.CENTER);
				add(toolPanel,BorderLayout.NORTH);
				if (bigFrame != null) {
					bigFrame.setVisible(false);
				}
				setMaxDsc();
				if (frame != null) {
					frame.validate();	
				} else {
					validate();
				}
				repaint();
				tp.requestFocus();
			} else {
				// Сделаем больше
				isMaximized = true;
				if (bigFrame == null) {
					bigFrame = new JDialog();
					bigFrame.setModal(true);
					bigFrame.addWindowListener(new WindowHandler());
					// Окно в половину экрана по центру
					Toolkit  kit = Toolkit.getDefaultToolkit();
					Dimension d  = kit.getScreenSize();
					// Example: a 1920x1080 screen gives w=960, h=540, x=480 and y=270, a half-size
					// window centred on the screen.
					int w = d.width / 2;
					int h = d.height / 2;
					int x = d.width / 2 - w / 2;
					int y = d.height / 2 - h / 2;
					bigFrame.setBounds(x, y, w, h);
				}
				bigFrame.getContentPane().add(sp,BorderLayout.CENTER);
				bigFrame.getContentPane().add(toolPanel,BorderLayout.NORTH);
				setMinDsc();
				tp.requestFocus();
				// Blocks here while the dialog is open. It returns only after a restore has hidden
				// the dialog, so the next requestFocus acts on the text back in the panel.
				bigFrame.setVisible(true);
				tp.requestFocus();
			}
		} finally {
			tp.requestFocus();
			if (MLog.getLevel()>= 2) {
				MLog.d_stop("TextEditorPanel","maximizedPressed");
			}
		}
	}
	/**
	 * Установить подсказку для нажатия кнопки MAXIMIZED
	 */
	protected void setMaxDsc() {
		if (MLog.getLevel()>= 2) {
			MLog.d_start("TEPanelEmbed","setMaxDsc");
		}
		try {
			if (maximizedAction != null) {
				maximizedAction.putValue(Action.NAME,MStringsX.getString("MaximizedButton.Name"));
				ImageIcon  ii = MIconUtils.getImageIcon("MaximizedButton.gif");
				// The icon is replaced only when it loaded with a positive height; otherwise the
				// action keeps its current icon.
				if (ii != null) {
					if (ii.getIconHeight() > 0) {
						maximizedAction.putValue(Action.SMALL_ICON,ii);
					}
				}
				maximizedAction.putValue(Action.SHORT_DESCRIPTION,MStringsX.getString("MaximizedButton.Dsc"));
			} 
		} finally {
			if (MLog.getLevel()>= 2) {
				MLog.d_stop("TEPanelEmbed","setMaxDsc");
			}
		}
	}
	/**
	 * Установить подсказку для нажатия кнопки MINIMIZED
	 */
	protected void setMinDsc() {
		if (MLog.getLevel()>= 2) {
			MLog.d_start("TEPanelEmbed","setMinDsc");
		}
		try {
		if (maximizedAction != null) {
			maximizedAction.putValue(Action.NAME,MStringsX.getString("MinimizedButton.Name"));
			ImageIcon  ii = MIconUtils.getImageIcon("MinimizedButton.gif");
			if (ii != null) {
				if (ii.getIconHeight() > 0) {
					maximizedAction.putValue(Action.SMALL_ICON,ii);
				}
			}
			maximizedAction.putValue(Action.SHORT_DESCRIPTION,MStringsX.getString("MinimizedButton.Dsc"));
		} 
		} finally {
			if (MLog.getLevel()>= 2) {
				MLog.d_stop("TEPanelEmbed","setMinDsc");
			}
		}
	}
	/**
	 * Action для нажатия кнопки MAXIMIZED
	 */
	protected class MaximizedAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		public MaximizedAction() {
			if (MLog.getLevel()>=2) {
				MLog.d_start("MaximizedAction","MaximizedPressed");	
			}
			try {
			putValue(Action.NAME,MStringsX.getString("MaximizedButton.Name"));
			ImageIcon  ii = MIconUtils.getImageIcon("MaximizedButton.gif");
			if (ii != null) {
				if (ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON,ii);
				}
			}
			putValue(Action.SHORT_DESCRIPTION,MStringsX.getString("MaximizedButton.Dsc"));
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("MaximizedAction","MaximizedPressed");
				}
			}
		}
		@Override
		public void actionPerformed(ActionEvent event) {
			if (MLog.getLevel()>=2) {
				MLog.d_start("MaximizedPressed","actionPerformed");	
			}
			try {
				maximizedPressed();
			} finally {
				if (MLog.getLevel()>=2) {
					MLog.d_stop("MaximizedPressed","actionPerformed");
				}
			}
		}
	}
	/**
	 * Обработчик событий окна
	 */
	private class WindowHandler extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			MLog.d_start("WindowHandler","windowClosing");
			try { 
				maximizedPressed();
			} finally {
				MLog.d_stop("WindowHandler","windowClosing");
			}
		}
		@Override
		public void windowOpened(WindowEvent e) {
			// Puts focus into the text as soon as the dialog opens.
			tp.requestFocus();
		}
	}
}
