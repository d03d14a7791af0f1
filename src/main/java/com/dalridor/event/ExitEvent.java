package com.dalridor.event;

import android.app.Activity;

import com.dorvonix.util.XActivityManager;

/**
 * Leaving the app: finishes every activity XActivityManager holds, and the given one. The name is
 * not used.
 */
public class ExitEvent {
	private Activity activity;

	public ExitEvent(String name, Activity activity) {
		this.activity = activity;
	}

	public void doEvent() {
		XActivityManager.getInstance().exit();
		if (activity != null)
			activity.finish();
	}
}
