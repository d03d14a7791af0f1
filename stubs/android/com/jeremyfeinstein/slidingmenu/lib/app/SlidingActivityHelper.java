package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.KeyEvent;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's SlidingActivityHelper (not served by Maven): the type
 * behind TitleActivity.mHelper. Without a menu it never consumes a key.
 */
public class SlidingActivityHelper {
	private final SlidingMenu slidingMenu = new SlidingMenu();

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
