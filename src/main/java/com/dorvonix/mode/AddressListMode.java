/*
 * Carries a list of AddressMode records plus the inherited response status; the list starts empty
 * rather than null.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class AddressListMode extends BaseMode implements Comparable<AddressListMode>{
	private static final long serialVersionUID = 1L;
	public List<AddressMode> list=new ArrayList<AddressMode>();

	@Override
	public int compareTo(AddressListMode another) {
		return 0;
	}
}
