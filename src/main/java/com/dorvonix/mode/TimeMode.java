/*
 * Serializable row model holding a time text and a selected flag behind accessors; compareTo ranks
 * every pair as equal.
 */
package com.dorvonix.mode;

/**
 * One choosable time, marked when selected.
 */
public class TimeMode extends BaseMode implements Comparable<TimeMode>{

	private static final long serialVersionUID = 1L;
	private String time;
	/**
	 * False until setIsselected(true) is called.
	 */
	private boolean isselected;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public boolean isIsselected() {
		return isselected;
	}
	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}

	@Override
	public int compareTo(TimeMode another) {
		return 0;
	}
}
