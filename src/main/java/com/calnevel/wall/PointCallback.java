/*
 * Receives a wall's point total, tagged with that wall's name.
 */
package com.calnevel.wall;

public interface PointCallback {
	public void pointChange(String wallName, long point);
}
