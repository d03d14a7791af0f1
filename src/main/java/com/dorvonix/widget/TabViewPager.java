package com.dorvonix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under TabBottomFragment's tab bar; one page per tab.
 */
public class TabViewPager extends ViewPager {

	public TabViewPager(Context context) {
		super(context);
	}

	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
