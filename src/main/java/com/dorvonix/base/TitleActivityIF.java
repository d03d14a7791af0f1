/*
 * The calls fragments may make on their hosting TitleActivity: title loading mark, progress cover,
 * main handler, transitions and finishing.
 */
package com.dorvonix.base;

import android.content.Context;
import android.os.Handler;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

/**
 * What fragments may ask of the TitleActivity hosting them (see BaseFragment.getTAIF()).
 */
public interface TitleActivityIF {

	public void startTitleLoad();

	/**
	 * In TitleActivity, this shows the mark and removes it after ms milliseconds, cancelling any
	 * earlier timed removal.
	 */
	public void startTitleLoad(long ms);

	public void stopTitleLoad();

	public void showProgress(String text, boolean showbar, long ms);

	public void hideProgress();

	public Handler getHandler();

	public void activitySwitchUD();

	public void finishActivity();

	public Context getContext();

	/**
	 * TitleActivity never creates this helper, so it returns null unless a subclass sets one.
	 */
	public SlidingActivityHelper getmHelper();
}
