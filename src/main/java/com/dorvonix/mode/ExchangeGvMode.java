/*
 * Holds a type, an icon resource id and a name; without its own serialVersionUID, Java computes
 * one from the class shape.
 */
package com.dorvonix.mode;

import com.renren.money.lock.R;

public class ExchangeGvMode extends BaseMode implements Comparable<ExchangeGvMode>{
	public int type;
	public int iconid=R.drawable.exchange_text_qq;
	public String name;

	@Override
	public int compareTo(ExchangeGvMode another) {
		return 0;
	}
}
