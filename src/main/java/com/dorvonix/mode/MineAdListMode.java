/*
 * Pairs a rowcount field with a list of MineAdMode records that starts empty. rowcount is not tied
 * to the list size here.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class MineAdListMode  extends BaseMode implements Comparable<MineAdListMode>{

	private static final long serialVersionUID = 1L;
	
	public int rowcount;
	public List<MineAdMode> list = new ArrayList<MineAdMode>();

	@Override
	public int compareTo(MineAdListMode another) {
		return 0;
	}

}
