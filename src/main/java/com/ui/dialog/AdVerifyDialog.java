/*
 * Shows a popup form that slides up from the bottom and collects a task account, mobile, name, ID
 * card and QQ for an ad, then hands the raw strings to an AdVerifyListener. The constructor
 * configures the PopupWindow, inflates the layout and calls init. init binds the fields, sets the
 * hint and prefilled phone, and dims the host activity window to 0.6 alpha. The dismiss listener
 * restores it to 1. Callers pick a show variant and register a listener. They also decide in ok
 * whether to dismiss, because the confirm path leaves the popup open.
 */
package com.ui.dialog;

import android.app.Activity;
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
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.AppMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.DensityUtil;

public class AdVerifyDialog extends PopupWindow implements OnClickListener
{

	/**
	 * Host activity: setAlp changes this activity's window, and the layout is inflated from it.
	 */
	private Activity mContext = null;

	private final int[] mLocation = new int[2];

	private Rect mRect = new Rect();

	private int mScreenWidth, mScreenHeight;

	private EditText et_taskusername, et_mobile, et_name, et_idcard, et_qq;

	private TextView tv_ok, tv_cancel;

	private AdVerifyListener listener;

	private AppMode appmode;

	private UserMode user;

	/**
	 * Horizontal inset in pixels that show() subtracts from the screen width.
	 */
	protected final int LIST_PADDING = 10;

	public AdVerifyDialog(Activity context, AppMode appmode)
	{
		this(context, appmode, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public AdVerifyDialog(Activity context, AppMode m, int w, int h)
	{
		super(context);

		// Any exception during setup is printed and swallowed, so the constructor returns even if
		// inflation or view lookup failed.
		try
		{
			mContext = context;
			appmode = m;
			user = MyApplication.curApp().getCurrentUser();
			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);

			mScreenWidth = DensityUtil.getScreenWidth(mContext);
			mScreenHeight = DensityUtil.getScreenHight(mContext);

			// 设置弹窗的尺寸、背景和内容View
			setWidth(w);
			setHeight(h);
			// A non-null background, together with the focusable and outside-touch flags, lets a
			// touch outside the popup or the back key dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_ad_verify, null));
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
	 * Sets the alpha of the whole activity window rather than adding a dim layer. 0.6 makes it
	 * translucent behind the popup, and 1 restores it.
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

	private void init()
	{
		// Dimming happens at construction, before any show call.
		setAlp(0.6f);
		et_taskusername = (EditText) getContentView().findViewById(R.id.et_taskusername);
		et_mobile = (EditText) getContentView().findViewById(R.id.et_mobile);
		et_name = (EditText) getContentView().findViewById(R.id.et_name);
		et_idcard = (EditText) getContentView().findViewById(R.id.et_idcard);
		et_qq = (EditText) getContentView().findViewById(R.id.et_qq);
		tv_ok = (TextView) getContentView().findViewById(R.id.tv_ok);
		tv_cancel = (TextView) getContentView().findViewById(R.id.tv_cancel);

		if (appmode != null)
		{
			et_taskusername.setHint("请输入您在【" + appmode.adname + "】中注册的账号(*)");
		}

		if (user != null && user.getPhone() != null)
		{
			// Concatenating with "" turns whatever getPhone returns into text for the field.
			et_mobile.setText("" + user.getPhone());
		}

		tv_ok.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

	}

	public void show(View parent)
	{
		parent.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + parent.getWidth(), mLocation[1] + parent.getHeight());
		// Only the anchor's bottom edge is used. The x position is screenWidth − 10 − width/2, so
		// a 1080-pixel screen and a width of 600 give 770. With the default MATCH_PARENT (−1),
		// −1/2 is 0 in integer math, which gives 1070.
		showAtLocation(parent, Gravity.NO_GRAVITY, mScreenWidth - LIST_PADDING - getWidth() / 2, mRect.bottom);
	}

	/**
	 * 底部弹出自己
	 */
	public void showBottom(View parent)
	{
		// Re-dims because an earlier dismiss set alpha back to 1. show and showMiddle do not
		// re-dim.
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

	public AdVerifyListener getListener()
	{
		return listener;
	}

	public void setListener(AdVerifyListener listener)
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
				String taskusername = et_taskusername.getText().toString();
				String mobile = et_mobile.getText().toString();
				String name = et_name.getText().toString();
				String idcard = et_idcard.getText().toString();
				String qq = et_qq.getText().toString();

				// Fields are passed without validation and may be empty, and the dialog is not
				// dismissed here.
				getListener().ok(this, taskusername, mobile, name, idcard, qq);
			}
		}
		else if (v == tv_cancel)
		{
			if (getListener() != null)
			{
				// Cancel notifies the listener first and then dismisses, and the dismiss triggers
				// the alpha restore.
				getListener().cancel(this);
				dismiss();
			}
		}

	}

	public static interface AdVerifyListener
	{
		public void ok(AdVerifyDialog dialog, String taskusername, String mobile, String name, String idcard, String qq);

		public void cancel(AdVerifyDialog dialog);
	}
}
