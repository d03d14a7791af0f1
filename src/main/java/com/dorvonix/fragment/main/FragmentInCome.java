/*
 * Income screen built as a stack of child fragments inside the scrolling parent: a title, the ad
 * banner, the share block and the score wall, each followed by a FragmentLine set to height 1.
 * initUI adds them in that sequence, then hides the pull header and footer so the scroll view
 * neither refreshes nor loads more. updateUI is passed on to the title fragment, and updataUI to
 * the score wall.
 */
package com.dorvonix.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.base.FragmentScrollView;
import com.dorvonix.fragment.FragmentLine;

public class FragmentInCome extends FragmentScrollView implements PullToRefreshBase.PullMoveDistanceListener{
	 private View rootView;
	 private FragmentInComeTitle fragmenttitle;
	 private FragmentAdView adView;
	 private FragmentInComeShare share;
	 private FragmentScoreWall scorewall;
	 
     @Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.initView(inflater, container, savedInstanceState);
	}

	@Override
	public void initUI() {
		
		fragmenttitle=new FragmentInComeTitle();
		addSubFragment(fragmenttitle);
	
		adView=new FragmentAdView();
		addSubFragment(adView);
		
		FragmentLine line1=new FragmentLine();
		line1.setH(1);
		addSubFragment(line1);
		
		share=new FragmentInComeShare();
		addSubFragment(share);
		
		FragmentLine line2=new FragmentLine();
		line2.setH(1);
		addSubFragment(line2);
		
		scorewall=new FragmentScoreWall();
		addSubFragment(scorewall);
		
		FragmentLine line3=new FragmentLine();
		line3.setH(1);
		addSubFragment(line3);
		
		//设置不可加载更多，和下拉失效
		pullview.hideFooter();
		pullview.hideHeader();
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
		
	}

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void intentData(Bundle bundle) {
		
	}

	@Override
	public void updateUI() {
		// Only the title fragment is refreshed; the banner, share block and score wall are not
		// touched here.
		fragmenttitle.updateUI();
	}

	@Override
	public void updataUI(Object obj) {
	    // The object is passed through unchanged for the score wall to interpret.
	    scorewall.updataUI(obj);
	}

	@Override
	public void pullmovedistance(int distance) {
		
	}
}
