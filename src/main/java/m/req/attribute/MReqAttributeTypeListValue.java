/*
 * One allowed value of a list attribute type: display text, which toString returns so a JComboBox
 * shows it, a description, an optional icon and a number n that stays -1 until set.
 */
package m.req.attribute;

import m.icon.MIcon;

public class MReqAttributeTypeListValue {

	/**
	 * Значение. Возвращается из toString().
	 */
	private String value = null;

	/**
	 * Описание.
	 */
	private String dsc = null;
	
	/**
	 * Иконка.
	 */
	private MIcon icon = null;
	
	private int n = -1;

	public MReqAttributeTypeListValue(String value, String dsc, String iconFile, int n) {
		this.value = value;
		this.dsc = dsc;
		// No icon object is made for a null path, so getIcon and getIconFile then both return
		// null.
		if(iconFile != null) {
			icon = new MIcon(iconFile);
		}
		this.n = n;
	}

	public MReqAttributeTypeListValue() {
	}

	public String getDsc() {
		return dsc;
	}

	public MIcon getIcon() {
		return icon;
	}

	public String getValue() {
		return value;
	}
	
	public String toString() {
		return value;
	}

	public void setIconFile(String path) {
		icon = new MIcon(path);
	}
	
	public String getIconFile() {
		if(icon != null) {
			return icon.getFileName();
		}
		return null;
	}
	
	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	public void setIcon(MIcon icon) {
		this.icon = icon;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getN() {
		return n;
	}

	public void setN(int n) {
		this.n = n;
	}
}
