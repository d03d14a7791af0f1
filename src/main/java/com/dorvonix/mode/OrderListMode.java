/*
 * Pairs a rowcount field with a list that starts empty. The list holds ExchangeLogMode records,
 * not OrderMode.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class OrderListMode extends BaseMode implements Comparable<OrderListMode>{

	private static final long serialVersionUID = 1L;

	public int rowcount;
	
	public List<ExchangeLogMode> list = new ArrayList<ExchangeLogMode>();

	@Override
	public int compareTo(OrderListMode another) {
		return 0;
	}
	
	

}
