package com.dorvonix.mode;

/**
 * One row of the income statistics: icon, name and the sum in 元.
 */
public class RedPackageTjMode extends BaseMode implements Comparable<RedPackageTjMode>{

	private static final long serialVersionUID = 1L;
	private int icon;
	private String name;
	private float value;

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
	public float getValue() {
		return value;
	}
	public void setValue(float value) {
		this.value = value;
	}

	@Override
	public int compareTo(RedPackageTjMode another) {
		return 0;
	}
}
