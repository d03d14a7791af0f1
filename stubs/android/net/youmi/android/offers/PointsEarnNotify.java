package net.youmi.android.offers;

import android.content.Context;

/**
 * Stand-in for the YouMi SDK's PointsEarnNotify (not served by Maven).
 */
public interface PointsEarnNotify {
	void onPointEarn(Context context, EarnPointsOrderList list);
}
