/*
 * Wraps a list of AdMode entries alongside the inherited network status; the list starts empty,
 * never null, so callers can add directly.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class AdModeContainer extends BaseMode implements Comparable<AdModeContainer>{
	private static final long serialVersionUID = 1L;
	public List<AdMode>list=new ArrayList<AdMode>();

	@Override
	public int compareTo(AdModeContainer another) {
		return 0;
	}
}
