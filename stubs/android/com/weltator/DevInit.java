package com.weltator;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.youmi.android.offers.OffersActivity;

/**
 * Stand-in for the DianLe offer-wall SDK's DevInit (not served by Maven): records the app and user
 * ids and answers zero points; the wall is the placeholder OffersActivity.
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

	/** Answers the user's point total on the main thread, as the SDK does once its server replies: zero. */
	public static void getTotalMoney(Context context, final GetTotalMoneyListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.getTotalMoneySuccessed(sUserId, 0);
			}
		});
	}
}
