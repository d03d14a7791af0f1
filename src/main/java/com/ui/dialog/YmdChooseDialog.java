/*
 * Bottom popup for picking a date. addContent must run before show, since it builds the picker
 * views and sets them as the content. show dims the owning activity's window to 0.6 alpha, and
 * every dismissal restores 1.0. Changing the year or month resets the day picker's range, and the
 * OK text hands the three picker values to the callback before dismissing.
 */
package com.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renren.money.lock.R;

import java.util.Calendar;

/**
 * Popup with year, month (1-12) and day pickers. OK hands the date to the callback and closes.
 */
public class YmdChooseDialog extends PopupWindow implements View.OnClickListener {

	private Activity mContext = null;
	private NumberPicker np_year, np_month, np_day;
	private TextView tv_ok;
	private YearsCallback callback;

	public YmdChooseDialog(final Activity context) {
		super(context);
		mContext = context;
		this.setFocusable(true);
		this.setTouchable(true);
		// Touches outside the popup dismiss it.
		this.setOutsideTouchable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		this.setAnimationStyle(R.style.AnimationPopDialogBottomIn);
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs on every dismissal, from OK or an outside touch alike, so the dim never
				// stays.
				setAlp(1.0f);
			}
		});
	}

	private void setAlp(float alp) {
		if (mContext != null) {
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			// The alpha applies to the whole activity window behind the popup.
			lp.alpha = alp;
			mContext.getWindow().setAttributes(lp);
		}
	}

	/** Builds the pickers, set to today. */
	public void addContent() {
		Calendar now = Calendar.getInstance();
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView tv_title = new TextView(mContext);
		tv_title.setText("选择日期");
		tv_title.setTextColor(0xff333333);
		tv_title.setTextSize(17);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setPadding(0, 20, 0, 20);
		root.addView(tv_title);

		LinearLayout pickers = new LinearLayout(mContext);
		pickers.setOrientation(LinearLayout.HORIZONTAL);
		// Years run from 1900 to the current year, so no later year can be picked.
		np_year = addPicker(pickers, 1900, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
		np_month = addPicker(pickers, 1, 12, now.get(Calendar.MONTH) + 1);
		// The day range starts as the current month's length; fixdays updates it later.
		np_day = addPicker(pickers, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
		root.addView(pickers);

		NumberPicker.OnValueChangeListener fixdays = new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar c = Calendar.getInstance();
				// clear drops the time fields and set uses day 1, so getActualMaximum gives that
				// month's length, e.g. February 2024 gives 29 and February 2023 gives 28.
				c.clear();
				c.set(np_year.getValue(), np_month.getValue() - 1, 1);
				// NumberPicker lowers a day above the new maximum, e.g. 31 becomes 30 when April
				// is picked.
				np_day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		np_year.setOnValueChangedListener(fixdays);
		np_month.setOnValueChangedListener(fixdays);

		tv_ok = new TextView(mContext);
		tv_ok.setText("确定");
		tv_ok.setTextColor(Color.WHITE);
		tv_ok.setTextSize(16);
		tv_ok.setGravity(Gravity.CENTER);
		tv_ok.setBackgroundColor(0xff2f86d6);
		tv_ok.setPadding(0, 24, 0, 24);
		tv_ok.setOnClickListener(this);
		root.addView(tv_ok, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		this.setContentView(root);
	}

	private NumberPicker addPicker(LinearLayout parent, int min, int max, int value) {
		NumberPicker np = new NumberPicker(mContext);
		np.setMinValue(min);
		np.setMaxValue(max);
		np.setValue(value);
		// Blocks focus on the picker's text field, so tapping a number does not open the keyboard.
		np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Width 0 with weight 1 splits the row into three equal columns.
		parent.addView(np, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return np;
	}

	public void setCallback(YearsCallback callback) {
		this.callback = callback;
	}

	public void show(View view) {
		setAlp(0.6f);
		this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v == tv_ok) {
			if (callback != null) {
				// The month is 1-based here, as shown in its picker.
				callback.callbackYears(np_year.getValue(), np_month.getValue(), np_day.getValue());
			}
			// Dismisses even when no callback is set.
			dismiss();
		}
	}

	public interface YearsCallback {
		public void callbackYears(int year, int month, int day);
	}
}
