/*
 * Wraps a list of BankMode records plus the inherited status; the list starts empty, not null.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class BankListMode extends BaseMode implements Comparable<BankListMode>{
	private static final long serialVersionUID = 1L;
	public List<BankMode> list=new ArrayList<BankMode>();

	@Override
	public int compareTo(BankListMode another) {
		return 0;
	}
}
