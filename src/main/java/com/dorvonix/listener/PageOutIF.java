package com.dorvonix.listener;

/**
 * A page that is told when it is left.
 */
public interface PageOutIF {
	public void pageOut();
}
