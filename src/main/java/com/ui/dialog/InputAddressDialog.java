/*
 * Collects a shipping address in a bottom popup: real name, mobile, a region label, a street
 * detail and a postcode, and returns them to a Listener. Setup follows the same pattern as the
 * other dialogs. The constructor configures the PopupWindow, init binds the views and dims the
 * activity window to 0.6 alpha, and dismissal restores full alpha. Tapping the region label opens
 * AreChoose2Activity, and setChooseAdd is how a region string gets into that label. Confirm checks
 * the required fields and joins region and detail into one address string. It then either calls ok
 * or shows a failure toast.
 */
package com.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.activity.AreChoose2Activity;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.DensityUtil;
import com.ui.toast.XToast;

public class InputAddressDialog extends PopupWindow implements OnClickListener
{

	private Activity mContext = null;

	private final int[] mLocation = new int[2];

	private Rect mRect = new Rect();

	private int mScreenWidth, mScreenHeight;

	private EditText et_truename, et_mobile, et_address, et_postcode;

	private TextView tv_title, tv_ok, tv_cancel, tv_address;

	private Listener listener;

	private UserMode user;

	/**
	 * Horizontal inset in pixels that show() subtracts from the screen width.
	 */
	protected final int LIST_PADDING = 10;

	public InputAddressDialog(Activity context)
	{
		this(context, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public InputAddressDialog(Activity context, int w, int h)
	{
		super(context);

		// Setup exceptions are printed and swallowed, so the object is returned even if inflation
		// or view lookup failed.
		try
		{
			mContext = context;
			user = MyApplication.curApp().getCurrentUser();
			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);

			mScreenWidth = DensityUtil.getScreenWidth(mContext);
			mScreenHeight = DensityUtil.getScreenHight(mContext);

			// 设置弹窗的尺寸、背景和内容View
			setWidth(w);
			setHeight(h);
			// A non-null background, together with the focusable and outside-touch flags, lets
			// outside touches and the back key dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_input_address, null));
			// 设置弹窗动画效果
			setAnimationStyle(R.style.AnimationPopDialogBottomIn);

			init();

			setOnDismissListener(new OnDismissListener()
			{

				@Override
				public void onDismiss()
				{
					setAlp(1f);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Changes the alpha of the entire host window: 0.6 while the popup is up, 1 after dismissal.
	 */
	private void setAlp(float a)
	{
		if (mContext != null)
		{
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			lp.alpha = a;
			mContext.getWindow().setAttributes(lp);
		}
	}

	/**
	 * Ignores null or empty input, so the region already in the label is kept.
	 */
	public void setChooseAdd(String add)
	{
		if (add != null && add.length() > 0)
		{
			tv_address.setText(add);
		}
	}

	private void init()
	{
		// Dims the host window as soon as the dialog is built, not when it is shown.
		setAlp(0.6f);
		tv_title = (TextView) getContentView().findViewById(R.id.tv_title);
		et_truename = (EditText) getContentView().findViewById(R.id.et_truename);
		et_mobile = (EditText) getContentView().findViewById(R.id.et_mobile);
		tv_address = (TextView) getContentView().findViewById(R.id.tv_address);
		et_address = (EditText) getContentView().findViewById(R.id.et_address);
		et_postcode = (EditText) getContentView().findViewById(R.id.et_postcode);
		tv_ok = (TextView) getContentView().findViewById(R.id.tv_ok);
		tv_cancel = (TextView) getContentView().findViewById(R.id.tv_cancel);

		tv_ok.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		// The region is a clickable TextView rather than an EditText, so its text comes from
		// setChooseAdd rather than typing.
		tv_address.setOnClickListener(this);

	}

	public void show(View parent)
	{
		parent.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + parent.getWidth(), mLocation[1] + parent.getHeight());
		// For example, a 1080-pixel screen with width 600 gives x = 1080 − 10 − 300 = 770, placed
		// at the anchor's bottom edge. MATCH_PARENT (−1) halves to 0, which gives 1070.
		showAtLocation(parent, Gravity.NO_GRAVITY, mScreenWidth - LIST_PADDING - getWidth() / 2, mRect.bottom);
	}

	/**
	 * 底部弹出自己
	 */
	public void showBottom(View parent)
	{
		// Re-dims because a previous dismiss restored alpha to 1.
		setAlp(0.6f);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 弹出在中间
	 */
	public void showMiddle(View parent)
	{
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public Listener getListener()
	{
		return listener;
	}

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		if (v == tv_ok)
		{
			if (getListener() != null)
			{
				String name = et_truename.getText().toString();
				String mobile = et_mobile.getText().toString();
				String cadd = tv_address.getText().toString();
				String eadd = et_address.getText().toString();
				String postcode = et_postcode.getText().toString();

				// The street detail eadd is not required, but the other four values must be
				// non-empty. They are checked without trimming, so a single space passes.
				if (name.length() > 0 && mobile.length() > 0 && cadd.length() > 0 && postcode.length() > 0)
				{
					// Region and detail are joined with one space: "Region A" and "No. 5" give
					// "Region A No. 5". An empty detail leaves a trailing space.
					getListener().ok(this, name, mobile, cadd + " " + eadd, postcode);
				}
				else
				{
					XToast.getInstance().ShowToastFail("所有项目都是必须填写的");
				}

			}
		}
		else if (v == tv_cancel)
		{
			if (getListener() != null)
			{
				getListener().cancel(this);
				// Dismissing runs the dismiss listener, which returns the host window to full
				// alpha.
				dismiss();
			}
		}
		else if (v == tv_address)
		{
			// Starts the picker from the host activity while this popup stays open.
			Intent intent = new Intent(mContext, AreChoose2Activity.class);
			mContext.startActivity(intent);
		}

	}

	public static interface Listener
	{
		public void ok(InputAddressDialog dialog, String name, String mobile, String address, String postcode);

		public void cancel(InputAddressDialog dialog);
	}
}
