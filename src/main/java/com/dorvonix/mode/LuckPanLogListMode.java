/*
 * Wraps a list of LuckPanLogMode records that starts empty. compareTo returns 0, so every instance
 * ranks as equal in a sort.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LuckPanLogListMode extends BaseMode implements Comparable<LuckPanLogListMode>{

	private static final long serialVersionUID = 1L;

	public List<LuckPanLogMode> list = new ArrayList<LuckPanLogMode>();

	public void parse(JSONObject json) {

	}

	@Override
	public int compareTo(LuckPanLogListMode another) {
		return 0;
	}

}
