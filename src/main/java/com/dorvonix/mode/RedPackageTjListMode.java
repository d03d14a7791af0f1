/*
 * Groups a list of RedPackageTjMode entries with a float total; the list starts empty rather than
 * null.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class RedPackageTjListMode extends BaseMode implements Comparable<RedPackageTjListMode>{

	private static final long serialVersionUID = 1L;
	
	public List<RedPackageTjMode> list = new ArrayList<RedPackageTjMode>();
	public float total;
	@Override
	public int compareTo(RedPackageTjListMode another) {
		return 0;
	}

}
