/*
 * Base for each offer wall: it keeps the activity that the wall's SDK calls need and the point
 * callback through which the wall reports totals, which ScoreWallManager sets after initScoreWall.
 * awardPoints does nothing unless a subclass overrides it.
 */
package com.calnevel.wall;

import android.app.Activity;

public abstract class ScoreWallIF {
	public Activity activity;

	public ScoreWallIF(Activity activity) {
		this.activity = activity;
	}

	public abstract void initScoreWall();

	public abstract void spendScore(int score);

	public abstract void splashPoint();

	public abstract void showScoreWall();

	public void awardPoints(int actualPoints) {

	}

	public abstract void destoryScoreWall();

	private PointCallback pointCallback;

	public PointCallback getPointCallback() {
		return pointCallback;
	}

	public void setPointCallback(PointCallback pointCallback) {
		this.pointCallback = pointCallback;
	}

}
