/*
 * Wraps a list of LockAdMode entries with the inherited status; the list is created empty at
 * construction.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class LockAdListMode extends BaseMode implements Comparable<LockAdListMode>{
	private static final long serialVersionUID = 1L;
	
	public List<LockAdMode> list=new ArrayList<LockAdMode>();

	@Override
	public int compareTo(LockAdListMode another) {
		return 0;
	}
}
