package net.youmi.android;

import android.content.Context;

/**
 * Stand-in for the YouMi SDK's AdManager (not served by Maven): records the app credentials.
 */
public class AdManager {
	private static AdManager sInstance;

	private String appId;
	private String appSecret;
	private boolean userDataCollect;

	public static synchronized AdManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdManager();
		}
		return sInstance;
	}

	public void init(String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void setUserDataCollect(boolean collect) {
		this.userDataCollect = collect;
	}
}
