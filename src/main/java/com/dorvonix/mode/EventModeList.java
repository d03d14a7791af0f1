/*
 * Bundles EventMode entries and EventFinishStatusMode records with a canrun flag, false by
 * default, and a step; both lists start empty, not null.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class EventModeList extends BaseMode implements Comparable<EventModeList>{
	private static final long serialVersionUID = 1L;
	
	public boolean canrun=false;
	public int step;
	public List<EventMode> list=new ArrayList<EventMode>();
	public List<EventFinishStatusMode> finishlist=new ArrayList<EventFinishStatusMode>();

	@Override
	public int compareTo(EventModeList another) {
		return 0;
	}
}
