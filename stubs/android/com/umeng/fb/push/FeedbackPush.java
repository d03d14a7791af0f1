package com.umeng.fb.push;

import android.content.Context;

/**
 * Stand-in for the Umeng feedback SDK's FeedbackPush (not served by Maven). There is no push
 * service: init only records the activity that replies would open.
 */
public class FeedbackPush {
	private static FeedbackPush sInstance;

	private Class<?> replyActivity;
	private boolean fullScreen;

	public static synchronized FeedbackPush getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FeedbackPush();
		}
		return sInstance;
	}

	public void init(Class<?> activity, boolean fullScreen) {
		this.replyActivity = activity;
		this.fullScreen = fullScreen;
	}
}
