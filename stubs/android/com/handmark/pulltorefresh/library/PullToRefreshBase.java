/*
 * Stacks the header, the refreshable view and the footer in a column, and turns a vertical drag at
 * an edge into a refresh callback. Unlike the Handmark library, which scrolls the whole layout
 * with animated scrolls and icon loading layouts, this stub makes the pull resize plain text
 * header and footer views at once, with no animation.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Handmark PullToRefresh library's PullToRefreshBase (the app used a modified
 * copy that is not served by Maven). A vertical layout: header, the refreshable view, footer.
 * A pull down at the top (or up at the bottom) past a threshold calls the refresh listener;
 * onRefreshComplete() ends the refresh. Mode limits the directions.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Unlike the library's Mode, this enum has no MANUAL_REFRESH_ONLY value.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface PullMoveDistanceListener {
		/** Signed pull distance in pixels: positive pulling down, negative pulling up, 0 at rest. */
		void pullmovedistance(int distance);
	}

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	private final int mThreshold;

	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mRefreshListener;
	private PullMoveDistanceListener mMoveListener;
	private boolean mHeaderHidden;
	private boolean mFooterHidden;
	private boolean mRefreshing;

	private float mStartY;
	/** 1 pulling down from the start, -1 pulling up from the end, 0 not pulling. */
	private int mPullDirection;
	private int mDistance;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Here the refresh threshold is a fixed 60 dp; the library measures it from the size of
		// the header or footer.
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = createLoadingView(context);
		mFooter = createLoadingView(context);
		mRefreshableView = createRefreshableView(context);
		addView(mHeader);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter);
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	private static TextView createLoadingView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.DKGRAY);
		tv.setBackgroundColor(0xffeeeeee);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		tv.setVisibility(View.GONE);
		return tv;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mRefreshListener = listener;
	}

	public final void setPullmoveListener(PullMoveDistanceListener listener) {
		mMoveListener = listener;
	}

	/** The pull still works and is reported, but the header is never shown. */
	public final void hideHeader() {
		mHeaderHidden = true;
		mHeader.setVisibility(View.GONE);
	}

	/** The pull still works and is reported, but the footer is never shown. */
	public final void hideFooter() {
		mFooterHidden = true;
		mFooter.setVisibility(View.GONE);
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		setPullDistance(0);
	}

	private boolean tryStartPull(float y) {
		float dy = y - mStartY;
		if (dy > mTouchSlop && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && isReadyForPullStart()) {
			mPullDirection = 1;
		} else if (dy < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && isReadyForPullEnd()) {
			mPullDirection = -1;
		}
		return mPullDirection != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing || mMode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			mPullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPullDirection == 0) {
				tryStartPull(ev.getY());
			}
			break;
		}
		return mPullDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing || mMode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			mPullDirection = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullDirection == 0 && !tryStartPull(ev.getY())) {
				return true;
			}
			int d = (int) ((ev.getY() - mStartY) / 2);
			setPullDistance(mPullDirection > 0 ? Math.max(0, d) : Math.min(0, d));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullDirection != 0) {
				release();
			}
			mPullDirection = 0;
			return true;
		}
		return false;
	}

	private void release() {
		if (Math.abs(mDistance) < mThreshold || mRefreshListener == null) {
			setPullDistance(0);
			return;
		}
		mRefreshing = true;
		boolean down = mDistance > 0;
		setPullDistance(down ? mThreshold : -mThreshold);
		if (down) {
			mHeader.setText("正在刷新...");
			mRefreshListener.onPullDownToRefresh(this);
		} else {
			mFooter.setText("正在加载...");
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void setPullDistance(int distance) {
		mDistance = distance;
		boolean past = Math.abs(distance) >= mThreshold;
		showLoadingView(mHeader, mHeaderHidden, Math.max(0, distance), past ? "松开刷新" : "下拉刷新");
		showLoadingView(mFooter, mFooterHidden, Math.max(0, -distance), past ? "松开加载" : "上拉加载更多");
		if (mMoveListener != null) {
			mMoveListener.pullmovedistance(distance);
		}
	}

	private static void showLoadingView(TextView view, boolean hidden, int height, String text) {
		view.setText(text);
		view.getLayoutParams().height = height;
		view.setVisibility(hidden || height == 0 ? View.GONE : View.VISIBLE);
		view.requestLayout();
	}
}
