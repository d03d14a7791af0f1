/*
 * Watches each touch on its way to the pager and never consumes it. A down stores the start point
 * and clears the drag flag, and a move past the touch slop or a cancel sets the flag. An up with
 * no drag that is still within the slop calls the listener, if one is set.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Banner pager that reports a tap (down and up without a drag) to its OnSingleTouchListener.
 */
public class SlideViewPager extends ViewPager {
	private OnSingleTouchListener onSingleTouchListener;
	private float downX;
	private float downY;
	private boolean isDrag;
	private int touchSlop;

	public SlideViewPager(Context context) {
		super(context);
		init(context);
	}

	public SlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The slop is in pixels, scaled for the screen density.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking strips the pointer index, so multi-touch action codes still match these cases.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			isDrag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once set, isDrag stays true until the next down, even if the finger comes back.
			if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
				isDrag = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isDrag && Math.abs(ev.getX() - downX) <= touchSlop && Math.abs(ev.getY() - downY) <= touchSlop
					&& onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			isDrag = true;
			break;
		default:
			break;
		}
		// The event is always passed on, so paging still works when a tap is reported.
		return super.dispatchTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
