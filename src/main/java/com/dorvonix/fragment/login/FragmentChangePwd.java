/*
 * Hosts FragmentChangePwdSub inside a scroll view with both pull indicators hidden, and hands it
 * title-menu clicks, activity results and pull distances.
 */
package com.dorvonix.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.base.FragmentScrollView;

public class FragmentChangePwd extends FragmentScrollView implements
		PullToRefreshBase.PullMoveDistanceListener {
	private FragmentChangePwdSub changepwdsub;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.initView(inflater, container, savedInstanceState);
	}

	@Override
	public void initUI() {
		// clickTitleMenu, acResult and pullmovedistance all dereference changepwdsub, so they rely
		// on initUI having run first.
		changepwdsub = new FragmentChangePwdSub();
		addSubFragment(changepwdsub);

		pullview.hideFooter();// 隐藏底部刷新
		pullview.hideHeader();// 隐藏顶部刷新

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
		// Validation and submission happen in the sub fragment; this only passes the title name
		// through.
		changepwdsub.clickTitleMenu(name);
	}

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {
		changepwdsub.acResult(requestCode, resultCode, data);
	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {
	}

	@Override
	public void pullmovedistance(int distance) {
		// The sub fragment turns this distance into the rotation angle of its head image.
		changepwdsub.pulldowndistance(distance);
	}
}
