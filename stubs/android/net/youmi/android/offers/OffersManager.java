package net.youmi.android.offers;

import android.content.Context;

/**
 * Stand-in for the YouMi SDK's OffersManager (not served by Maven): records the user id; the
 * offer wall is the placeholder OffersActivity.
 */
public class OffersManager {
	private static boolean sUsingServerCallBack;
	static String sUserId;

	private final Context mContext;

	private OffersManager(Context context) {
		mContext = context;
	}

	public static OffersManager getInstance(Context context) {
		return new OffersManager(context);
	}

	public static void setUsingServerCallBack(boolean using) {
		sUsingServerCallBack = using;
	}

	public void setCustomUserId(String userId) {
		sUserId = userId;
	}

	public void onAppLaunch() {
	}

	public void onAppExit() {
	}

	public void showOffersWall() {
		OffersActivity.start(mContext, "有米积分墙");
	}
}
