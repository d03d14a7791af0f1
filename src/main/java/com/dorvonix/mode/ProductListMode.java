/*
 * Wraps a list of ProductMode records that starts empty. compareTo returns 0 for every pair.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class ProductListMode extends BaseMode implements Comparable<ProductListMode>{

	private static final long serialVersionUID = 1L;
	public List<ProductMode> list = new ArrayList<ProductMode>();

	@Override
	public int compareTo(ProductListMode another) {
		return 0;
	}

}
