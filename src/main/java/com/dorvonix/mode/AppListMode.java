/*
 * Groups AppMode entries with a rowcount beside the inherited status; the list starts empty, never
 * null.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class AppListMode extends BaseMode implements Comparable<AppListMode>{
	private static final long serialVersionUID = 1L;
	
	public int rowcount;
	public List<AppMode> list=new ArrayList<AppMode>();

	@Override
	public int compareTo(AppListMode another) {
		return 0;
	}
}
