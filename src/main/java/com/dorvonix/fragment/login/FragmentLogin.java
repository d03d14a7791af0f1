/*
 * Scrollable container for the login screen that creates a FragmentLogInSub, passes it the
 * autologin flag as an argument and embeds it with the pull header and footer hidden. Title menu
 * clicks, activity results and pull distances from pullview are all forwarded to that child, so
 * each of these callbacks depends on initUI having already created loginsub.
 */
package com.dorvonix.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.base.FragmentScrollView;

public class FragmentLogin extends FragmentScrollView implements PullToRefreshBase.PullMoveDistanceListener{

	private FragmentLogInSub loginsub;
	boolean autologin=true;
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.initView(inflater, container, savedInstanceState);
	}

	@Override
	public void initUI() {
		loginsub=new FragmentLogInSub();
		// Uses the same "autologin" key that FragmentLogInSub.intentData reads, carrying whatever
		// this fragment's intentData set.
		addFragmentData(loginsub,"autologin",autologin);
		addSubFragment(loginsub);
		pullview.hideFooter();
		pullview.hideHeader();
	}

	@Override
	public void findViews() {
		super.findViews();
	}

	@Override
	public void setViewListener() {
		// Pull movement reaches pullmovedistance, which turns the child's head image.
		pullview.setPullmoveListener(this);
	}

	@Override
	public void clickTitleMenu(String name) {
		loginsub.clickTitleMenu(name);
	}
	@Override
	public void updateUI() {
	}

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {
		loginsub.acResult(requestCode, resultCode, data);
	}

	@Override
	public void intentData(Bundle bundle) {
		try {
			// Missing arguments throw and are caught, so the default of true is kept.
			autologin=getArguments().getBoolean("autologin");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pullmovedistance(int distance) {
		loginsub.pulldowndistance(distance);
	}

}
