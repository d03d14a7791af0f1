/*
 * Front for a group of offer walls: callers init them, spend points on all or on one named wall,
 * show a wall by name and end it. It holds the point callback that ScoreWallManager hands to each
 * wall in initWall, so it must be set before that call.
 */
package com.calnevel.wall;

public abstract class WallManager {

	public abstract void initWall();

	public abstract void spendPoint(int point);

	public abstract void spendPoint(int point, String type);

	public abstract void splashPoint();

	public abstract void showScoreWall();

	public abstract void showScoreWall(String wallname);

	public abstract void destoryScoreWall();

	private PointCallback pointCallback;

	public PointCallback getPointCallback() {
		return pointCallback;
	}

	public void setPointCallback(PointCallback pointCallback) {
		this.pointCallback = pointCallback;
	}

}
