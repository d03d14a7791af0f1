/*
 * Scrollable container for the registration screen that creates and embeds a FragmentRegistSub
 * with the pull header and footer hidden. Only title menu clicks reach the child; activity
 * results, intent data and pull distances are ignored.
 */
package com.dorvonix.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.base.FragmentScrollView;

public class FragmentRegist extends FragmentScrollView implements PullToRefreshBase.PullMoveDistanceListener {

	private FragmentRegistSub registsub;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.initView(inflater, container, savedInstanceState);
	}

	@Override
	public void initUI() {
		pullview.hideFooter();
		pullview.hideHeader();
		registsub=new FragmentRegistSub();
		addSubFragment(registsub);
	}



	@Override
	public void findViews() {
		super.findViews();
	}

	@Override
	public void setViewListener() {
		pullview.setPullmoveListener(this);
	}

	@Override
	public void clickTitleMenu(String name) {
		// A "下一步" name here makes the child run its registration.
		registsub.clickTitleMenu(name);
	}

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void intentData(Bundle bundle) {
	}

	@Override
	public void updateUI() {
	}

	@Override
	public void pullmovedistance(int distance) {

	}

}
