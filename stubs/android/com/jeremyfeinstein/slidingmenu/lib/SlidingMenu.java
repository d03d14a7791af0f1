package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for the SlidingMenu library's SlidingMenu (not served by Maven): keeps the side and
 * touch mode the app sets; there is no menu to slide.
 */
public class SlidingMenu {
	private int mode;
	private int touchModeAbove;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}
}
