/*
 * TextSwitcher that builds its two text views through its own makeView and slides each text change
 * vertically by one view height over 500 ms.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Rotating one-line text: each setText slides the old text up and out and the new one up and in.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private static final long DURATION = 500;

	public AutoTextView(Context context) {
		super(context);
		init();
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// setFactory calls makeView for both of the switcher's children at once.
		setFactory(this);
		// Starts one own height below (y 1) and ends in place (y 0).
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(DURATION);
		// Moves from in place (y 0) to one own height above (y -1).
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(getContext());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(0xFF666666);
		// A single line keeps every text the same height, so a slide of one height moves the old
		// text fully out of view.
		tv.setSingleLine(true);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		return tv;
	}
}
