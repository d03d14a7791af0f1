/*
 * Callback handed one object of any type by its caller.
 */
package com.dorvonix.listener;

public interface ObjBradgeIF {
	public void ObjCallback(Object obj);
}
