/*
 * Wraps a list of UserMode entries; the list starts empty, so callers can append without a null
 * check.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class UserListMode extends BaseMode implements Comparable<UserListMode>{

	private static final long serialVersionUID = 1L;

	public List<UserMode> list = new ArrayList<UserMode>();
	
	@Override
	public int compareTo(UserListMode another) {
		return 0;
	}

}
