package com.dorvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The non-scrolling list of BaseListFragment's layout, a LinearLayout.
 */
public class LinearLayoutListView extends LinearLayout {

	public LinearLayoutListView(Context context) {
		super(context);
	}

	public LinearLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
