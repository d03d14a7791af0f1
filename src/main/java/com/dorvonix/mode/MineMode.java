package com.dorvonix.mode;

/**
 * One row of the mine tab: icon, name, a count badge and a value text.
 */
public class MineMode extends BaseMode implements Comparable<MineMode>{

	private static final long serialVersionUID = 1L;
	private int icon;
	private String name;
	private int num;
	private String value;

	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int compareTo(MineMode another) {
		return 0;
	}
}
