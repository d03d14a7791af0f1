/*
 * Carries a phone, an index and a money value held as text, with no parsing or persistence of its
 * own.
 */
package com.dorvonix.mode;

public class RankMode extends BaseMode implements Comparable<RankMode>{

	private static final long serialVersionUID = 1L;
	
	private String phone;
	private int idx;
	private String money;
	
	@Override
	public int compareTo(RankMode another) {
		return 0;
	}

}
