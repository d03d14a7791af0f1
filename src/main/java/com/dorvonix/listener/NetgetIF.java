package com.dorvonix.listener;

/**
 * A page that loads its data when it is shown.
 */
public interface NetgetIF {
	public void netGet();
}
