/*
 * Connects the YouMi offers SDK: init sets the app keys, turns on user data collection and server
 * callbacks, tags offers with the current user's id, signals app launch and registers this object
 * for balance-change and points-earned notices. showScoreWall opens the offer wall, and
 * destoryScoreWall undoes init by unregistering both notices and signalling app exit.
 */
package com.calnevel.wall;

import android.app.Activity;
import android.content.Context;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.util.Const;

import net.youmi.android.AdManager;
import net.youmi.android.offers.EarnPointsOrderList;
import net.youmi.android.offers.OffersBrowserConfig;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsEarnNotify;
import net.youmi.android.offers.PointsManager;

public class YouMi_Wall extends ScoreWallIF implements PointsChangeNotify, PointsEarnNotify {
	
	public YouMi_Wall(Activity activity) {
		super(activity);
	}

	@Override
	public void initScoreWall() {
		AdManager.getInstance(this.activity).init(Const.YOUMI_APP_ID, Const.YOUMI_APP_SECRET);
		AdManager.getInstance(this.activity).setUserDataCollect(true);
		int userid = MyApplication.curApp().getCurrentUser().getUserid();
		OffersManager.setUsingServerCallBack(true);
		// The user id goes as text, so user 42 is "42".
		OffersManager.getInstance(this.activity).setCustomUserId("" + userid);
		OffersManager.getInstance(this.activity).onAppLaunch();
		// Both registrations hold this wall until destoryScoreWall removes them.
		PointsManager.getInstance(this.activity).registerNotify(this);
		PointsManager.getInstance(this.activity).registerPointsEarnNotify(this);
		// Tints the wall browser's title bar with the app's maincolor resource, read through this
		// activity's resources.
		OffersBrowserConfig.setBrowserTitleBackgroundColor(this.activity.getResources().getColor(R.color.maincolor));
	}

	@Override
	public void spendScore(int score) {

	}

	@Override
	public void splashPoint() {
	}

	@Override
	public void onPointBalanceChange(int balance) {

	}

	@Override
	public void showScoreWall() {
		OffersManager.getInstance(this.activity).showOffersWall();
		
	}

	@Override
	public void awardPoints(int actualPoints) {
		
	}

	@Override
	public void destoryScoreWall() {
		PointsManager.getInstance(activity).unRegisterNotify(this);
		PointsManager.getInstance(activity).unRegisterPointsEarnNotify(this);
		// Pairs with onAppLaunch in initScoreWall.
		OffersManager.getInstance(activity).onAppExit();
	}

	@Override
	public void onPointEarn(Context context, EarnPointsOrderList list) {

	}

}
