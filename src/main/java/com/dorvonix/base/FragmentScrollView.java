/*
 * Fragment built on a pull-to-refresh scroll view. initView inflates fragment_scrollview, puts the
 * fragment_scrollview_container layout inside the ScrollView, finds its LinearLayout container,
 * and then calls the no-argument addViewInContainer hook. Subclasses override that hook and call
 * addViewInContainer(View) to stack their own views. addSubFragment places child fragments into
 * the same container.
 */
package com.dorvonix.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renren.money.lock.R;

public class FragmentScrollView extends BaseFragment {

	public PullToRefreshScrollView pullview;
	public ScrollView mScrollView;
	public LinearLayout container;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup scontainer,
			Bundle savedInstanceState) {
		rootView = createRootView(inflater);
		// Inflated with ct, which BaseFragment sets in onCreate, and onCreate runs before
		// onCreateView.
		View view = View.inflate(ct, R.layout.fragment_scrollview_container,
				null);
		// A ScrollView accepts only one direct child, so this layout is that child and all further
		// content goes inside it.
		addScrollViewContainer(view);
		// The id comes from com.umeng.update.R, the same id BaseFragment's child-fragment helpers
		// target.
		container = (LinearLayout) rootView.findViewById(com.umeng.update.R.id.container);
		// Runs last, after container is set, so the hook can add views into it.
		addViewInContainer();
		return rootView;

	}

	public View createRootView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_scrollview, null);
		pullview = (PullToRefreshScrollView) rootView
				.findViewById(R.id.pull_refresh_scrollview);
		mScrollView = pullview.getRefreshableView();
		return rootView;
	}

	public void addScrollViewContainer(View view) {
		mScrollView.addView(view);
	}

	@Override
	public void findViews() {

	}

	public void addViewInContainer(View view) {
		container.addView(view);
	}

	public void addViewInContainer() {

	}

	// 加载界面结束在将界面中控件和程序逻辑绑定在一起
	@Override
	public void initUI() {
		super.initUI();
	}

	@Override
	public void setViewListener() {

	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}

	@Override
	public void addSubFragment(BaseFragment sub) {
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.add(com.umeng.update.R.id.container, sub);
		transaction.commitAllowingStateLoss();
	}

}
