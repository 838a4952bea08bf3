/*
 * Table model for localized strings held in an MString array, shown as six columns: name,
 * language, text, description, user and update time. Subclasses supply persistence through the
 * abstract save and load methods, and setValueAt calls save(ms) once a row has name, text and
 * language set. Rows with a set update value lock their name and language, while text and
 * description stay editable. add() appends a blank row in a given or current language and notifies
 * listeners.
 */
package m.strings;

import javax.swing.table.AbstractTableModel;

import m.lang.MLangX;
import m.log.MLog;
import m.users.MUser;

public abstract class MStringsTableModel extends AbstractTableModel 
{
    /**
     * Starts empty and is replaced by a one-longer copy on each add().
     */
    MString[]data = null;
    
    
    public MStringsTableModel()
    { 
        if(MLog.getLevel() >= 2) MLog.d_start("MStringsTableModel", "MStringsTableModel");
        try 
        {
            data = new MString[0];
		} 
        finally 
        {
            if(MLog.getLevel() >= 2) MLog.d_stop("MStringsTableModel", "MStringsTableModel");			
		}
    }

    public int getColumnCount() {return 6;}

    public int getRowCount() { return data.length;}
       

    public Object getValueAt(int row, int col) 
    {
        MString ms = data[row];
        switch(col)
        {
            case 0: return ms.getNam();
            case 1: return ms.getLang();
            case 2: return ms.getStr();
            case 3: return ms.getDsc();
            case 4:
            {
                // Shows the user's display name when it is not blank, otherwise the system name;
                // e.g. a name of "  " falls back to getSysName().
                MUser u = ms.getUser();
                if(u != null)
                {
                    if(u.getName() != null && !u.getName().trim().equals("")) return u.getName();
                    else return u.getSysName();
                }
            }
            // без пользователя столбец 4 показывает время изменения (как столбец 5)
            case 5: return ms.getF();
        }
        return null;
    }
       
    public String getColumnName(int column) 
    {
        switch(column)
        {
            case 0: return "Name";
            case 1: return "Language";
            case 2: return "Text";
            case 3: return "Description";
            case 4: return "User";
            case 5: return "Updated";
        }
        return null;
    }
    
    /**
     * Text and Description are always editable, User and Updated never, and Name and Language only
     * while the row's update value getF() is null.
     */
    public boolean isCellEditable(int r, int c)
    {
        if(c == 2 || c==3)
        {
        	return true;
        }
        if(c == 4) return false;
        if(c == 0 || c == 1)
        {
            MString s = data[r];
            if(s.getF() == null) return true;
            else return false;
        } else return false;
    }
    
    public void setValueAt(Object obj, int row, int col) 
    {
        MString ms = data[row];
        // The edited value is stored as its string form; columns 4 and 5 are not assigned here but
        // still reach the save check below.
        String s = obj.toString();
        switch(col)
        {
            case 0: ms.setNam(s); break;
            case 1: ms.setLang(s); break;
            case 2: ms.setStr(s); break;
            case 3: ms.setDsc(s); break;
        }
        // A new row carries only its language, so it is not saved until both name and text have
        // been entered.
        if(ms.getNam() != null && ms.getStr() != null && ms.getLang() != null) save(ms);
    }

    public void add(String lang)
    {
        MLog.d_start(this.getClass().getName(), "add");
        try 
        {
        	int oldLength = data.length;
        	MString[] newData = new MString[oldLength+1];
	        for (int i = 0; i < oldLength; i++) 
            {
	            newData[i] = data[i];
	        }
	        newData[oldLength] = new MString();
	        String l = lang;
	        // A null or empty code is replaced by the language of the current UI locale from
	        // MLangX.
	        if(l == null || l.equals("")) l = MLangX.getLang().getLocale().getLanguage();
	        newData[oldLength].setLang(l);
	        data = newData;
	        // Full data-changed event, so the sorter and the table rebuild their row mapping and
	        // the new row is visible before the caller converts its index.
	        this.fireTableDataChanged();
		} 
        finally 
        {
        	MLog.d_stop(this.getClass().getName(), "add");
		}
    }
    
    public abstract void save(MString ms);
    public abstract void save();
    public abstract void load();
    public abstract void load(String lang);
}
