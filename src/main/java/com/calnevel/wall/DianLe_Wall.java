/*
 * Connects the DianLe wall through DevInit: init sets the app id and the current user's id, then
 * requests that user's total, which the listener reports to the point callback tagged "dianjoy".
 * showScoreWall opens the offers.
 */
package com.calnevel.wall;

import android.app.Activity;

import com.weltator.DevInit;
import com.weltator.GetTotalMoneyListener;
import com.dorvonix.base.MyApplication;
import com.dorvonix.util.Const;

public class DianLe_Wall extends ScoreWallIF {

	public DianLe_Wall(Activity activity) {
		super(activity);
	}

	@Override
	public void initScoreWall() {
		DevInit.initGoogleContext(activity, Const.DIANLE_APP_ID);
		int userid = MyApplication.curApp().getCurrentUser().getUserid();
		// The numeric id is sent as text, so user 42 becomes "42".
		DevInit.setCurrentUserID(activity, "" + userid);
		DevInit.getTotalMoney(activity, getTotalMoneyListener);
	}

	@Override
	public void spendScore(int score) {

	}

	@Override
	public void splashPoint() {
	}

	@Override
	public void showScoreWall() {
		DevInit.showOffers(this.activity);
	}

	@Override
	public void destoryScoreWall() {

	}

	GetTotalMoneyListener getTotalMoneyListener = new GetTotalMoneyListener() {

		@Override
		public void getTotalMoneySuccessed(String userId, long totalMoney) {
			// "dianjoy" is also the name ScoreWallManager uses to pick this wall, so the two must
			// match.
			getPointCallback().pointChange("dianjoy", totalMoney);
		}

		@Override
		public void getTotalMoneyFailed(String reason) {

		}

	};

}
