package com.dorvonix.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvonix.mode.UserMode;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.renren.money.lock.R;

import java.io.Serializable;

/**
 * Activity with a title bar (left menu, title, loading mark, right text buttons) above a content
 * area (R.id.content) that also holds a progress cover and an error view.
 * Hook order: onCreate sets context and user; after the subclass's onCreate has finished (first
 * onStart, once) intentData, addFragment, findViews, setViewListener and initUI run in this order.
 */
public abstract class TitleActivity extends BaseActivity implements TitleActivityIF {

	public Context context;
	public UserMode user;
	// Sliding menu helper; this class never creates one, so it stays null unless a subclass sets it.
	public SlidingActivityHelper mHelper;

	private View ta_title_layout;
	private View ta_left_menu;
	private ImageView ta_left_icon;
	private TextView ta_left_text;
	private TextView ta_title;
	private View ta_title_load;
	private LinearLayout ta_right_buttons;
	private View ta_content_layout;
	private FrameLayout content;
	private View ta_progress;
	private View ta_progress_bar;
	private TextView ta_progress_text;
	private View ta_error;
	private ImageView ta_error_image;
	private TextView ta_error_text;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean hooksdone = false;

	private final Runnable stopTitleLoadTask = new Runnable() {
		@Override
		public void run() {
			stopTitleLoad();
		}
	};

	private final Runnable hideProgressTask = new Runnable() {
		@Override
		public void run() {
			hideProgress();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		user = MyApplication.curApp().getCurrentUser();
		setContentView(R.layout.activity_title);
		ta_title_layout = findViewById(R.id.ta_title_layout);
		ta_left_menu = findViewById(R.id.ta_left_menu);
		ta_left_icon = (ImageView) findViewById(R.id.ta_left_icon);
		ta_left_text = (TextView) findViewById(R.id.ta_left_text);
		ta_title = (TextView) findViewById(R.id.ta_title);
		ta_title_load = findViewById(R.id.ta_title_load);
		ta_right_buttons = (LinearLayout) findViewById(R.id.ta_right_buttons);
		ta_content_layout = findViewById(R.id.ta_content_layout);
		content = (FrameLayout) findViewById(R.id.content);
		ta_progress = findViewById(R.id.ta_progress);
		ta_progress_bar = findViewById(R.id.ta_progress_bar);
		ta_progress_text = (TextView) findViewById(R.id.ta_progress_text);
		ta_error = findViewById(R.id.ta_error);
		ta_error_image = (ImageView) findViewById(R.id.ta_error_image);
		ta_error_text = (TextView) findViewById(R.id.ta_error_text);
	}

	@Override
	protected void onStart() {
		// Runs before super.onStart so that the fragments added in addFragment are attached while
		// the activity starts.
		if (!hooksdone) {
			hooksdone = true;
			intentData(getIntent().getExtras());
			addFragment();
			findViews();
			setViewListener();
			initUI();
		}
		super.onStart();
	}

	public abstract void addFragment();

	public abstract void findViews();

	public abstract void setViewListener();

	public abstract void intentData(Bundle bundle);

	public abstract void updateUI();

	public void initUI() {
	}

	public void setTitle(String title) {
		ta_title.setText(title);
	}

	public void hideTitlelayout() {
		ta_title_layout.setVisibility(View.GONE);
	}

	public void setContentLayoutBg(int color) {
		ta_content_layout.setBackgroundColor(color);
	}

	/** drawableRes 0 shows the text alone. */
	public void setLeftMenu(String text, int drawableRes, View.OnClickListener listener) {
		ta_left_text.setText(text);
		if (drawableRes != 0) {
			ta_left_icon.setImageResource(drawableRes);
			ta_left_icon.setVisibility(View.VISIBLE);
		} else {
			ta_left_icon.setVisibility(View.GONE);
		}
		ta_left_menu.setOnClickListener(listener);
		ta_left_menu.setVisibility(View.VISIBLE);
	}

	/** Adds a text button at position index of the right side; the listener gets that TextView. */
	public void addRightTextButton(int index, String text, View.OnClickListener listener) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(15);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, 0, pad, 0);
		tv.setOnClickListener(listener);
		ta_right_buttons.addView(tv, index, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Adds the view to the content area, filling it. */
	public void addContentView(View view) {
		content.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void startTitleLoad() {
		handler.removeCallbacks(stopTitleLoadTask);
		ta_title_load.setVisibility(View.VISIBLE);
	}

	/** Shows the loading mark and takes it away after ms. */
	@Override
	public void startTitleLoad(long ms) {
		startTitleLoad();
		handler.postDelayed(stopTitleLoadTask, ms);
	}

	@Override
	public void stopTitleLoad() {
		handler.removeCallbacks(stopTitleLoadTask);
		ta_title_load.setVisibility(View.GONE);
	}

	/** Covers the content with text and (showbar) a spinner; hides itself after ms. */
	@Override
	public void showProgress(String text, boolean showbar, long ms) {
		handler.removeCallbacks(hideProgressTask);
		ta_progress_text.setText(text);
		ta_progress_text.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
		ta_progress_bar.setVisibility(showbar ? View.VISIBLE : View.GONE);
		ta_progress.setVisibility(View.VISIBLE);
		handler.postDelayed(hideProgressTask, ms);
	}

	@Override
	public void hideProgress() {
		handler.removeCallbacks(hideProgressTask);
		ta_progress.setVisibility(View.GONE);
	}

	public void showError(int drawableRes, String text) {
		ta_error_image.setImageResource(drawableRes);
		ta_error_text.setText(text);
		ta_error.setVisibility(View.VISIBLE);
	}

	public void hideError() {
		ta_error.setVisibility(View.GONE);
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public SlidingActivityHelper getmHelper() {
		return mHelper;
	}

	@Override
	public void finishActivity() {
		finish();
	}

	/** Transition for a screen just started from here: it comes up from the bottom. */
	@Override
	public void activitySwitchUD() {
		overridePendingTransition(R.anim.title_in_up, 0);
	}

	/** Transition for a finishing screen: it goes down. Called after finish(). */
	public void finishActivityUD() {
		overridePendingTransition(0, R.anim.title_out_down);
	}

	/**
	 * Like BaseFragment.addFragmentData: the fragment's arguments become a bundle holding only
	 * this key. Call before the fragment is added.
	 */
	public void addFragmentData(Fragment fragment, String key, Serializable data) {
		Bundle b = new Bundle();
		b.putSerializable(key, data);
		fragment.setArguments(b);
	}
}
