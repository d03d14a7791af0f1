/*
 * Wraps a list of ExchangeConfigMode entries with the inherited status; it starts as an empty
 * list, so adding needs no null check.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class ExchangeConfigListMode extends BaseMode implements Comparable<ExchangeConfigListMode>{
	private static final long serialVersionUID = 1L;
	public List<ExchangeConfigMode> list=new ArrayList<ExchangeConfigMode>();

	@Override
	public int compareTo(ExchangeConfigListMode another) {
		return 0;
	}
}
