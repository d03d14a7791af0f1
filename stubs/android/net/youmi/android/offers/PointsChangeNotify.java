package net.youmi.android.offers;

/**
 * Stand-in for the YouMi SDK's PointsChangeNotify (not served by Maven).
 */
public interface PointsChangeNotify {
	void onPointBalanceChange(int balance);
}
