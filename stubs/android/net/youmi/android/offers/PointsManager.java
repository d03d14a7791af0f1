package net.youmi.android.offers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YouMi SDK's PointsManager (not served by Maven): keeps the registered
 * listeners; the points never change from zero, so they are never called.
 */
public class PointsManager {
	private static PointsManager sInstance;

	private final List<PointsChangeNotify> changeNotifies = new ArrayList<PointsChangeNotify>();
	private final List<PointsEarnNotify> earnNotifies = new ArrayList<PointsEarnNotify>();

	public static synchronized PointsManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PointsManager();
		}
		return sInstance;
	}

	public void registerNotify(PointsChangeNotify notify) {
		changeNotifies.add(notify);
	}

	public void unRegisterNotify(PointsChangeNotify notify) {
		changeNotifies.remove(notify);
	}

	public void registerPointsEarnNotify(PointsEarnNotify notify) {
		earnNotifies.add(notify);
	}

	public void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
		earnNotifies.remove(notify);
	}
}
