/*
 * Builds the YouMi, DianLe and Beiduo walls for one activity and routes calls to them by the names
 * "youmi", "dianjoy" and "beiduo". initWall must run first, since it creates the walls and gives
 * each the manager's point callback, and the spend and show paths use those fields directly.
 * current remembers the wall last shown so destoryScoreWall can end it.
 */
package com.calnevel.wall;

import android.app.Activity;

import com.dorvonix.base.MyApplication;

public class ScoreWallManager extends WallManager {

	/**
	 * Last manager made by getInstance; its activity is compared by reference with the one passed
	 * in.
	 */
	static WallManager scorewall = null;

	private ScoreWallManager(Activity act) {
		this.activity = act;
	}

	/**
	 * One manager per activity: a call with another activity than the kept one starts a new
	 * manager for it, which needs its callback and initWall again.
	 */
	public static synchronized WallManager getInstance(Activity ac) {
		if (scorewall == null || ((ScoreWallManager) scorewall).activity != ac) {
			scorewall = new ScoreWallManager(ac);
		}
		return scorewall;
	}

	@Override
	public void initWall() {
		// A missing callback only prints a stack trace; the walls are still built, each with a
		// null callback.
		if (getPointCallback() == null) {
			try {
				throw new Exception("PointCallback not set ....nullpoint");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		youmi = new YouMi_Wall(activity);
		youmi.initScoreWall();
		// The callback is set after initScoreWall, so a total reported during init itself would
		// find none.
		youmi.setPointCallback(getPointCallback());

		dianle = new DianLe_Wall(activity);
		dianle.initScoreWall();
		dianle.setPointCallback(getPointCallback());

		beiduo = new Beiduo_Wall(activity);
		beiduo.initScoreWall();
		beiduo.setPointCallback(getPointCallback());

	}

	@Override
	public void spendPoint(final int point) {
		// The three spends run later on the application's handler, by which time all three walls
		// must exist.
		MyApplication.curApp().getHandler().post(new Runnable() {
			@Override
			public void run() {
				youmi.spendScore(point);
				dianle.spendScore(point);
				beiduo.spendScore(point);
			}
		});
	}

	@Override
	public void spendPoint(int point, String type) {
		// An unknown name does nothing; a null type throws on equals.
		if (type.equals("youmi")) {
			this.youmi.spendScore(point);
		} else if (type.equals("dianjoy")) {
			this.dianle.spendScore(point);
		} else if (type.equals("beiduo")) {
			this.beiduo.spendScore(point);
		}

	}

	@Override
	public void splashPoint() {
		if (youmi != null) {
			youmi.splashPoint();
		}
		if (dianle != null) {
			dianle.splashPoint();
		}
		if (beiduo != null) {
			beiduo.splashPoint();
		}
	}

	@Override
	public void showScoreWall(){

	}
	
	@Override
	public void showScoreWall(String wallname) {
		if (wallname.equals("youmi")) {
			current = youmi;
		} else if (wallname.equals("dianjoy")) {
			current = dianle;
		} else if (wallname.equals("beiduo")) {
			current = beiduo;
		}
		// An unknown name leaves current as it was, so the previous wall opens again, or the call
		// throws if none was shown yet.
		current.showScoreWall();
	}

	@Override
	public void destoryScoreWall() {
		// Ends the wall last shown, and needs one to have been shown. YouMi's notices are removed
		// whichever wall that was.
		if (youmi != null && current != youmi) {
			youmi.destoryScoreWall();
		}
		current.destoryScoreWall();
	}

	private Activity activity;

	private YouMi_Wall youmi;
	private DianLe_Wall dianle;
	private Beiduo_Wall beiduo;

	private ScoreWallIF current;

}
