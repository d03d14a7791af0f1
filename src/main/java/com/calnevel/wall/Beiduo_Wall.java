/*
 * Connects the Beiduo offer wall to the app: init registers the app keys and the current user's
 * id, then asks for that user's total, which the listener reports to the point callback tagged
 * "beiduo". showScoreWall opens the wall.
 */
package com.calnevel.wall;

import android.app.Activity;

import com.bb.dd.BeiduoPlatform;
import com.weltator.GetTotalMoneyListener;
import com.dorvonix.base.MyApplication;
import com.dorvonix.util.Const;

public class Beiduo_Wall extends ScoreWallIF {

	public Beiduo_Wall(Activity activity) {
		super(activity);
	}

	@Override
	public void initScoreWall() {
		BeiduoPlatform.setAppId(this.activity, Const.BEIDUO_APP_ID, Const.BEIDUO_APP_SECRET);
		int userid = MyApplication.curApp().getCurrentUser().getUserid();
		BeiduoPlatform.setUserId("" + userid);// 设置个唯一id
		BeiduoPlatform.getTotalMoney(this.activity, getTotalMoneyListener);
	}

	@Override
	public void spendScore(int score) {

	}

	@Override
	public void splashPoint() {
	}

	@Override
	public void showScoreWall() {
		BeiduoPlatform.showOfferWall(this.activity);
	}

	@Override
	public void destoryScoreWall() {

	}

	/**
	 * Created with the object, so it exists before initScoreWall hands it on; it reads
	 * getPointCallback() only when a result arrives, so a callback must be set by then.
	 */
	GetTotalMoneyListener getTotalMoneyListener = new GetTotalMoneyListener() {

		@Override
		public void getTotalMoneySuccessed(String userId, long totalMoney) {
			getPointCallback().pointChange("beiduo", totalMoney);
		}

		@Override
		public void getTotalMoneyFailed(String reason) {

		}

	};

}
