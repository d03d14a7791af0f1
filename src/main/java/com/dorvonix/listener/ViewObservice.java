package com.dorvonix.listener;

/**
 * Told when its page becomes the current one.
 */
public interface ViewObservice {
	public void notifyPostionChange();
}
