/*
 * Builds a Swing panel for browsing and editing localized strings: a toolbar with add, load and a
 * language filter, a sorted table backed by an MStringsTableModel, and two find bars under the
 * table. The constructor runs the build steps in a fixed order, because the actions must exist
 * before the toolbar and menu wrap them, and the language combos must exist before the table uses
 * one as a cell editor. When a menu bar is passed, a "Strings" menu sharing the same actions is
 * added to it, and close() removes that menu again. Find actions read the table's current
 * selection, search in view order through the row sorter, and move the selection to the match.
 */
package m.strings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import m.exceptions.M_LANG_IS_NULL;
import m.lang.MLangData;
import m.lang.MLangX;
import m.log.MLog;
import m.message.MMessageX;
import m.utils.MList;
import m.utils.MStringUtils;

public class MStringsPanel extends JPanel 
{
    /**
     * Sorted view of the model; its selection is the start point for every search, and view row
     * indices differ from model indices once the user sorts.
     */
    private JTable table = null;
    /**
     * Source of the rows; filled by load() and grown by add() through the toolbar actions.
     */
    private MStringsTableModel model = null;
    private JScrollPane spTable = null;
    private JToolBar toolBar = null;
    private JButton bAddString = null;
    private JButton bLoad = null;
    /**
     * Filter used by Add and Load: index 0 is the "all languages" placeholder, and later items are
     * MLangData objects, which is why index 0 is tested before casting.
     */
    private JComboBox cbLang = null;
    /**
     * Holds plain language codes, in the same order as cbLang after its placeholder; it serves as
     * the editor for the table's Language column.
     */
    private JComboBox cbLangTab = null;

    /**
     * Each action instance is shared by its toolbar button and its menu item, so both trigger the
     * same handler.
     */
    private Action aAddString = null;
    private Action aLoad = null;
    private Action showPropetyCreatorAction = null;    
    
    /**
     * Host frame's menu bar; may be null, in which case no menu is created and close() does
     * nothing.
     */
    private JMenuBar menuBar = null;
    private JMenu menu = null;

    /**
     * Name prefix typed for name search; with cbAutoFind checked, each key release searches
     * immediately.
     */
    private JTextField tfName = null; 
    /**
     * Read by all four searches, including the ones on the Text column, so it also sets case
     * handling for the string find bar.
     */
    private JCheckBox cbCaseSensitive = null;
    private JCheckBox cbAutoFind = null;

    /**
     * Pattern for searching the Text column (model column 2).
     */
    private JTextField tfString = null; 
    @SuppressWarnings("unused")
    private JCheckBox cbCaseSensitiveString = null;
    
    /**
     * Order matters: createActions feeds both the toolbar and the menu, createToolBar creates
     * cbLangTab for createTable, and placeElements needs the finished toolbar and table.
     */
    public MStringsPanel(JMenuBar _menuBar)
    {
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "MStringsPanel");
        try 
        {
        	menuBar = _menuBar;
        	createActions();
        	createToolBar();
            createTable();
        	createMenu();
        	placeElements();
		} 
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "MStringsPanel");			
		}
    }
//---------------------------------------------------
    public void close()
    {
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "close");
        try 
        {
        	// Takes this panel's menu back out of the shared menu bar so it does not stay there
        	// after the panel is gone.
        	if(menuBar != null && menu != null) menuBar.remove(menu);
		} 
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "close");			
		}
    }
//---------------------------------------------------
    private void createToolBar() 
    {
        // Must run before the toolbar is assembled, because cbLang is added to it below.
        createLangBox();
        
        bAddString = new JButton(aAddString);
        bLoad = new JButton(aLoad);

        toolBar = new JToolBar();
        toolBar.add(bAddString);
        toolBar.add(bLoad);
        toolBar.addSeparator();
        toolBar.add(new JLabel("Language"));
        toolBar.add(cbLang);
    }
//---------------------------------------------------
    private void createLangBox()
    {
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "createLangBox");
        try 
        {
            cbLang = new JComboBox();
            // Caps the combo so the toolbar's layout cannot stretch it across the free space.
            cbLang.setMaximumSize(new Dimension(120, 100));
            cbLangTab = new JComboBox();
            
            // первый элемент означает все языки
            cbLang.addItem("Все");
            
            MList langList;
            
            // If this throws M_LANG_IS_NULL, the loop is skipped: cbLang keeps only the "all"
            // entry, cbLangTab stays empty, and an error is logged and shown.
            langList = MLangX.getLangList();
            MLangData ld = (MLangData)langList.First(); 
            while(ld != null)
            {
                // Each language goes into both combos, keeping cbLang index i+1 and cbLangTab
                // index i on the same language.
                cbLang.addItem(ld);
                cbLangTab.addItem(ld.getCode());
                ld = (MLangData)langList.Next();
            }
            return;
        } catch (M_LANG_IS_NULL e)
        {
            MLog.d_error("MStringsPanel", "createLangBox", e);
            MMessageX.showError(e);
        }
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "createLangBox");
        }
    }
//---------------------------------------------------
	private JToolBar createFindBar()
    {
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "createFindPanel");
        try 
        {
            JToolBar p = new JToolBar();
            tfName = new JTextField(30);
            // Listens on key release so the field text already includes the typed character when
            // auto-find reads it.
            tfName.addKeyListener(new NameFildListener());
            JLabel lName = new JLabel(MStringsX.getString("MStringsPanel.tfName.Label")); 
            lName.setLabelFor(tfName);
            
            p.add(lName);
            p.add(tfName);
            // Action objects added to a JToolBar become buttons; both name-search buttons search
            // column 0.
            p.add(new FindByNameDown());
            p.add(new FindByNameUp());
            cbCaseSensitive = new JCheckBox(MStringsX.getString("MStringsPanel.cbCaseSensitive.Label"));
            cbCaseSensitive.setToolTipText(MStringsX.getString("MStringsPanel.cbCaseSensitive.Dsc"));
            p.add(cbCaseSensitive);
            cbAutoFind = new JCheckBox(MStringsX.getString("MStringsPanel.cbAutoFind.Label"));
            cbAutoFind.setToolTipText(MStringsX.getString("MStringsPanel.cbAutoFind.Dsc"));
            p.add(cbAutoFind);
            return p;
        }
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "createFindPanel");
        }
    }
//---------------------------------------------------
    private JToolBar createFindStrBar()
    {
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "createFindStrBar");
        try 
        {
            JToolBar p = new JToolBar();
            tfString = new JTextField(30);
            JLabel lString = new JLabel(MStringsX.getString("MStringsPanel.tfString.Label")); 
            lString.setLabelFor(tfString);
            
            p.add(lString);
            p.add(tfString);
            p.add(new FindByStringDown());
            p.add(new FindByStringUp());
            return p;
        }
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "createFindStrBar");
        }
    }
//---------------------------------------------------
    private void createTable()
    {
        model = MStringsTableModelX.getModel();
        
        // The sorter lets clicks on headers reorder rows, so every search and selection below
        // converts between view and model indices.
        TableRowSorter trs = new TableRowSorter<MStringsTableModel>(model);
		
        // Loads every language at startup, matching the initial "all" choice in cbLang.
        model.load();
        table = new JTable(model);
        table.setFont(table.getFont().deriveFont(14.0f));
        table.setRowSorter(trs);
       	table.setAutoscrolls(true);
        // Columns 1, 4 and 5 (Language, User, Updated) hold short values, so they are kept narrow
        // and the rest of the width goes to name, text and description.
        table.getColumnModel().getColumn(1).setMaxWidth(50);
        table.getColumnModel().getColumn(4).setMaxWidth(70);
        table.getColumnModel().getColumn(5).setMaxWidth(150);

        table.setCellSelectionEnabled(true);
        
        // Language cells are edited through a combo of known codes; whether editing is allowed is
        // still decided by the model's isCellEditable.
        TableCellEditor tce = new DefaultCellEditor(cbLangTab);
        TableColumnModel tcm = table.getColumnModel();
        TableColumn tc = tcm.getColumn(1);
        tc.setCellEditor(tce);
    }
//---------------------------------------------------
	private void createMenu() 
	{
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "createMenu");
        try 
        {
        	if(menuBar != null)
        	{
        		menu = new JMenu(MStringsX.getString("MStringsPanel.menu.Strings"));
        		menu.add(aAddString);
        		menu.add(aLoad);
        		menu.addSeparator();
        		// Only reachable from the menu; it has no toolbar button.
        		menu.add(showPropetyCreatorAction);
        		menuBar.add(menu);
        	}
		} 
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "createMenu");			
		}
	}
//---------------------------------------------------
    private void placeElements()
    {
        // Toolbar on top; below it the table fills the centre with the name find bar and then the
        // string find bar stacked underneath.
        this.setLayout(new BorderLayout());
        this.add(toolBar, BorderLayout.NORTH);
        spTable = new JScrollPane(table);
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(spTable, BorderLayout.CENTER);
        JPanel pt = new JPanel();
        pt.setLayout(new BorderLayout());
        pt.add(createFindBar(), BorderLayout.NORTH);
        pt.add(createFindStrBar(), BorderLayout.SOUTH);
        p.add(pt, BorderLayout.SOUTH);
        this.add(p, BorderLayout.CENTER);
    }
//---------------------------------------------------
    private void createActions()
    {
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "createActions");
        try 
        {
            aAddString = new AddAction();
            aLoad = new LoadAction();
            showPropetyCreatorAction = new ShowPropertyCreatorAction();
		} 
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "createActions");			
		}
    }
//---------------------------------------------------
    private class AddAction extends AbstractAction
    {
        public AddAction()
        {
            putValue(NAME, "Add");
            // The icon is read from a file path relative to the working directory; a height above
            // zero means the image loaded, otherwise the action shows text only.
            ImageIcon ii = new ImageIcon("Add.gif");
            if(ii != null && ii.getIconHeight() > 0) putValue(Action.SMALL_ICON, ii);
            putValue(Action.SHORT_DESCRIPTION, "Добавить строку");
        }
        public void actionPerformed(ActionEvent e)
        {
            if(MLog.getLevel() >= 2) MLog.d_start("AddAction", "actionPerformed");
            try 
            {
				addString();
            }
            finally 
            {
                if(MLog.getLevel() >= 2) MLog.d_stop("AddAction", "actionPerformed");
            }
        }
    }
    //---------------------------------------------------
    private class LoadAction extends AbstractAction
    {
        public LoadAction()
        {
            putValue(NAME, "Load");
            ImageIcon ii = new ImageIcon("Load.gif");
            if(ii != null && ii.getIconHeight() > 0) putValue(Action.SMALL_ICON, ii);
            putValue(Action.SHORT_DESCRIPTION, "Загрузить данные");
        }
        public void actionPerformed(ActionEvent e)
        {
            if(MLog.getLevel() >= 2) MLog.d_start("LoadAction", "actionPerformed");
            try 
            {
                load();
            }
            finally 
            {
                if(MLog.getLevel() >= 2) MLog.d_stop("LoadAction", "actionPerformed");
            }
        }
    }
//---------------------------------------------------
    private class ShowPropertyCreatorAction extends AbstractAction
    {
		private static final long serialVersionUID = 5684420216614626064L;

		public ShowPropertyCreatorAction()
        {
            if(MLog.getLevel() >= 2) MLog.d_start("ShowPropertyCreatorAction", "ShowPropertyCreatorAction");
            try 
            {
                putValue(NAME, MStringsX.getString("ShowPropertyCreatorAction.Name"));
                ImageIcon ii = new ImageIcon("ShowPropertyCreator.gif");
                if(ii != null && ii.getIconHeight() > 0) putValue(Action.SMALL_ICON, ii);
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("ShowPropertyCreatorAction.Dsc")); 
			} 
            finally 
            {
                if(MLog.getLevel() >= 2) MLog.d_stop("ShowPropertyCreatorAction", "ShowPropertyCreatorAction");
			}
        }

		public void actionPerformed(ActionEvent e) 
		{
            if(MLog.getLevel() >= 2) MLog.d_start("ShowPropertyCreatorAction", "actionPerformed");
            try 
            {
            	MPropertyFileCreatorFrame pcf = new MPropertyFileCreatorFrame();
            	pcf.setVisible(true);
			} 
            finally 
            {
                if(MLog.getLevel() >= 2) MLog.d_stop("ShowPropertyCreatorAction", "actionPerformed");
			}
		}
    }
//---------------------------------------------------
    private class NameFildListener extends KeyAdapter
    {
        public void keyReleased(KeyEvent e) 
        {
            // With auto-find off, typing does nothing and the user searches with the buttons.
            if(!cbAutoFind.isSelected()) return;
            String s = tfName.getText();
            if(s != null) findByName(s);
        }
    }
//---------------------------------------------------
    private class FindByNameDown extends AbstractAction
    {
        public FindByNameDown()
        {
            putValue(NAME, MStringsX.getString("MStringsPanel.FindByNameDown.Name"));
            putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MStringsPanel.FindByNameDown.Dsc"));
        }
        public void actionPerformed(ActionEvent e)
        {
            if(MLog.getLevel() >= 2) MLog.d_start("FindByNameDown", "actionPerformed");
            try 
            {
                String s = tfName.getText();
                if ( s!=null ) 
                {
                    // Column 0 is Name; a miss shows the "not found" warning and leaves the
                    // selection unchanged.
                    if ( !findDown(s, 0 ) ) 
                    {
                        MMessageX.showWarning(MStringsX.getString("StringNotFound"));
                    }
                }    
            }
            finally 
            {
                if(MLog.getLevel() >= 2) MLog.d_stop("FindByNameDown", "actionPerformed");
            }
        }    
    }
//---------------------------------------------------
    private class FindByNameUp extends AbstractAction
    {
        public FindByNameUp()
        {
            putValue(NAME, MStringsX.getString("MStringsPanel.FindByNameUp.Name"));
            putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MStringsPanel.FindByNameUp.Dsc"));
        }
        public void actionPerformed( ActionEvent e ) 
        {
            if(MLog.getLevel() >= 2) MLog.d_start("FindByNameUp", "actionPerformed");
            try 
            {
                String s = tfName.getText();
                if ( s!=null ) 
                {
                    if ( !findUp(s, 0 ) ) MMessageX.showWarning(MStringsX.getString("StringNotFound"));
                }    
            }
            finally 
            {
                if(MLog.getLevel() >= 2) MLog.d_stop("FindByNameUp", "actionPerformed");
            }
        }    
    }
//---------------------------------------------------
    private class FindByStringDown extends AbstractAction
    {
        public FindByStringDown()
        {
            putValue(Action.NAME, MStringsX.getString("FindDownAction.name"));
            putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MStringsPanel.FindByStringDown.Dsc"));
        }
        public void actionPerformed( ActionEvent e ) 
        {
            if(MLog.getLevel() >= 2) MLog.d_start("FindByStringDown", "actionPerformed");
            try 
            {
                String s = tfString.getText();
                if ( s!=null ) 
                {
                    // Column 2 is Text in the model's column order.
                    if ( !findDown( s, 2 ) ) MMessageX.showWarning(MStringsX.getString("StringNotFound"));
                }    
            }
            finally 
            {
                if(MLog.getLevel() >= 2) MLog.d_stop("FindByStringDown", "actionPerformed");
            }
        }    
    }
//---------------------------------------------------
    private class FindByStringUp extends AbstractAction
    {

        public FindByStringUp() {
            putValue(NAME, MStringsX.getString("FindUpAction.name"));
            putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MStringsPanel.FindByStringUp.Dsc"));
        }

        public void actionPerformed( ActionEvent e ) 
        {
            if(MLog.getLevel() >= 2) MLog.d_start("FindByStringUp", "actionPerformed");
            try 
            {
                String s = tfString.getText();
                if ( s!=null ) 
                {
                    if ( !findUp( s, 2 ) ) MMessageX.showWarning(MStringsX.getString("StringNotFound"));
                }    
            }
            finally 
            {
                if(MLog.getLevel() >= 2) MLog.d_stop("FindByStringUp", "actionPerformed");
            }
        }    
    }
//---------------------------------------------------
    private void addString()
    {
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "addString");
        try 
        {
            String sLang = null;
            // With the "all" placeholder chosen, null is passed and the model substitutes the
            // current UI language.
            if(cbLang.getSelectedIndex() != 0)
            {
                MLangData ld = (MLangData)cbLang.getSelectedItem();
            	sLang = ld.getCode();
            }
        
            model.add(sLang);
            // The new row is last in the model, but a sort may show it elsewhere; e.g. with 10
            // rows the model index is 10, which the sorter can map to view row 0.
            int i = table.convertRowIndexToView(model.getRowCount()-1);
            table.getSelectionModel().setSelectionInterval(i,i);
            table.scrollRectToVisible(table.getCellRect(i, 0, false));
            // Starts editing the Name cell right away so the user can type the new key.
            table.editCellAt(i, 0);
            table.requestFocus();
		} 
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "addString");			
		}
    }
//---------------------------------------------------
    private void load() 
    {
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "load");
        try 
        {
            // Index 0 reloads all languages; otherwise only the chosen language code is loaded.
            if(cbLang.getSelectedIndex() == 0) model.load();
            else 
            {
            	MLangData ld = (MLangData)cbLang.getSelectedItem();
            	model.load(ld.getCode());
            }
		} 
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "load");
		}
    }
//---------------------------------------------------
    private boolean findByName( String name ) 
    {
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "findByName");
        try 
        {
            if ( name == null ) return false;
            int row = table.getSelectedRow();
            // Search includes the selected row itself, so as auto-find narrows the prefix on each
            // keystroke, a row that still matches stays selected.
            if ( row < 0 ) row = 0;
            int len = name.length();
            if ( len == 0 ) return false;
            
            int r;
            String s;
            for ( int i = row; i < model.getRowCount(); i++ ) 
            {
            	r = table.convertRowIndexToModel(i); 
                s = (String)model.getValueAt(r,0);
                // Prefix comparison: with name "ab", a value "a" is skipped as too short, while
                // "abc" is cut to "ab" and matches.
                if ( s.length()<len ) continue;
                if ( s.length()>len ) s = s.substring(0,len);
                if ( cbCaseSensitive.isSelected() ? s.equals(name) : s.equalsIgnoreCase(name) ) 
                {
                    table.changeSelection( i, 0, false, false );
                    return true;
                }
            }
            return false;
		} 
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "findByName");
		}
    }
//---------------------------------------------------
    private boolean findDown( String pattern, int col ) 
    {
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "findDown");
        try
        {
            if ( pattern == null ) return false;
            int row = table.getSelectedRow();
            if ( row < 0 ) row = 0;
            else row++;

            
            int r;
            String s;
            for ( int i = row; i < model.getRowCount(); i++ ) 
            {
            	r = table.convertRowIndexToModel(i); 
                s = (String)model.getValueAt( r, col );
                if (MStringUtils.matches( s, pattern, cbCaseSensitive.isSelected() ) ) 
                {
                    table.changeSelection( i, col, false, false );
                    return true;
                }
            }
            return false;
		} 
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "findDown");
		}
    }
//---------------------------------------------------
    private boolean findUp( String pattern, int col ) 
    {
       if(MLog.getLevel() >= 2) MLog.d_start("MStringsPanel", "findUp");
       try 
       {
            if ( pattern == null ) return false;
            int row = table.getSelectedRow();
            // With nothing selected the search begins at the last row; otherwise it begins one row
            // above the selection.
            if ( row < 0 ) row = model.getRowCount()-1;
            else row--;

            int r;        
            String s;
            for ( int i = row; i >= 0; i-- ) {
            	r = table.convertRowIndexToModel(i);
                s = (String)model.getValueAt( r, col );
                if ( MStringUtils.matches( s, pattern, cbCaseSensitive.isSelected() ) ) {
                    table.changeSelection( i, col, false, false );
                    return true;
                }
            }
        	return false;
		} 
       finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsPanel", "findUp");
        }
    }
//---------------------------------------------------
}
