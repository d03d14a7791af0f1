package com.bb.dd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weltator.GetTotalMoneyListener;

import net.youmi.android.offers.OffersActivity;

/**
 * Stand-in for the Beiduo offer-wall SDK's BeiduoPlatform (not served by Maven): records the app
 * and user ids and answers zero points; the wall is the placeholder OffersActivity.
 */
public class BeiduoPlatform {
	private static String sAppId;
	private static String sAppSecret;
	static String sUserId;

	public static void setAppId(Activity activity, String appId, String appSecret) {
		sAppId = appId;
		sAppSecret = appSecret;
	}

	public static void setUserId(String userId) {
		sUserId = userId;
	}

	public static void showOfferWall(Activity activity) {
		OffersActivity.start(activity, "贝多积分墙");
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
