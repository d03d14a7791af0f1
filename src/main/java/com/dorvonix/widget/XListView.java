/*
 * ListView subclass that adds nothing; both constructors only pass their arguments to ListView.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The scrolling list of BaseListFragment's layout.
 */
public class XListView extends ListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
