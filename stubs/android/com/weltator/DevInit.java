package com.weltator;

import android.app.Activity;

import net.youmi.android.offers.OffersActivity;

/**
 * Stand-in for the DianLe offer-wall SDK's DevInit (not served by Maven): records the app and user
 * ids; the wall is the placeholder OffersActivity.
 */
public class DevInit {
	private static String sAppId;
	static String sUserId;

	public static void initGoogleContext(Activity activity, String appId) {
		sAppId = appId;
	}

	public static void setCurrentUserID(Activity activity, String userId) {
		sUserId = userId;
	}

	public static void showOffers(Activity activity) {
		OffersActivity.start(activity, "点乐积分墙");
	}
}
