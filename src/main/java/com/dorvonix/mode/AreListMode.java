/*
 * Wraps a list of AreMode nodes plus the inherited status; it starts as an empty list.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class AreListMode extends BaseMode implements Comparable<AreListMode>{
	private static final long serialVersionUID = 1L;
	public List<AreMode> list=new ArrayList<AreMode>();

	@Override
	public int compareTo(AreListMode another) {
		return 0;
	}
}
