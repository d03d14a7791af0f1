package com.dorvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One lock-screen background page: its picture fills the whole view (cropped, not stretched).
 */
public class LockBgImageView extends ImageView {

	public LockBgImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public LockBgImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}
}
