/*
 * Collects a payout account (account number, bank name and real name) for the menu entry passed
 * in, and returns them with that entry to a Listener. init binds the views and titles the popup
 * from the entry's name. When the name starts with 支付宝 (Alipay), init also hides the bank-name
 * field and its divider and adjusts the hints. onClick repeats the same prefix test, so the
 * required fields match the visible ones. The constructor and dismiss listener dim and restore the
 * host window's alpha, as in the other dialogs.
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
import com.dorvonix.mode.PopMenuMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.DensityUtil;
import com.ui.toast.XToast;

public class InputBankIdDialog extends PopupWindow implements OnClickListener
{

	private Activity mContext = null;

	private final int[] mLocation = new int[2];

	private Rect mRect = new Rect();

	private int mScreenWidth, mScreenHeight;

	private EditText et_bankid, et_bankname, et_turename;

	/**
	 * Divider view that is hidden together with the bank-name field.
	 */
	private View line;

	private TextView tv_title, tv_ok, tv_cancel;

	private Listener listener;

	/**
	 * The payout option chosen by the caller. Its name drives the title, field visibility and
	 * validation.
	 */
	private PopMenuMode menumode;

	private UserMode user;

	/**
	 * Horizontal inset in pixels that show() subtracts from the screen width.
	 */
	protected final int LIST_PADDING = 10;

	public InputBankIdDialog(Activity context, PopMenuMode menumode)
	{
		this(context, menumode, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public InputBankIdDialog(Activity context, PopMenuMode m, int w, int h)
	{
		super(context);

		// Setup exceptions are printed and swallowed, so the constructor can return a popup
		// without content.
		try
		{
			mContext = context;
			menumode = m;
			user = MyApplication.curApp().getCurrentUser();
			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);

			mScreenWidth = DensityUtil.getScreenWidth(mContext);
			mScreenHeight = DensityUtil.getScreenHight(mContext);

			// 设置弹窗的尺寸、背景和内容View
			setWidth(w);
			setHeight(h);
			// A non-null background lets outside touches and the back key dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_input_bankid, null));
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
	 * Sets the whole activity window's alpha: 0.6 for dimming, 1 to restore it.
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
		// Dims the host window at construction time.
		setAlp(0.6f);
		tv_title = (TextView) getContentView().findViewById(R.id.tv_title);
		et_bankid = (EditText) getContentView().findViewById(R.id.et_bankid);
		et_bankname = (EditText) getContentView().findViewById(R.id.et_bankname);
		et_turename = (EditText) getContentView().findViewById(R.id.et_turename);
		line = getContentView().findViewById(R.id.line);
		tv_ok = (TextView) getContentView().findViewById(R.id.tv_ok);
		tv_cancel = (TextView) getContentView().findViewById(R.id.tv_cancel);

		// Without a menu entry, the title and hints stay as the layout defines them.
		if (menumode != null)
		{
			tv_title.setText("添加【" + menumode.name + "】账号");

			// Alipay accounts need no bank name, so the field and its divider are set to GONE,
			// which frees their space, rather than INVISIBLE.
			if (menumode.name.startsWith("支付宝"))
			{
				et_bankname.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				et_bankid.setHint("请输入支付宝账号(*)");
				et_turename.setHint("请输入真实姓名(*)");
			}
			else
			{
				et_bankid.setHint("请输入银行卡账号(*)");
			}
		}

		tv_ok.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

	}

	public void show(View parent)
	{
		parent.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + parent.getWidth(), mLocation[1] + parent.getHeight());
		// x = screenWidth − 10 − width/2. For example, 1080 − 10 − 300 gives 770, and the default
		// MATCH_PARENT width (−1) halves to 0, which gives 1070.
		showAtLocation(parent, Gravity.NO_GRAVITY, mScreenWidth - LIST_PADDING - getWidth() / 2, mRect.bottom);
	}

	/**
	 * 底部弹出自己
	 */
	public void showBottom(View parent)
	{
		// Re-dims because an earlier dismiss restored alpha to 1.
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
				String bankid = et_bankid.getText().toString();
				String bankname = et_bankname.getText().toString();
				String turename = et_turename.getText().toString();

				// Same prefix test as init. For Alipay only the account and name must be
				// non-empty, and bankname is still passed, taken from the hidden field.
				if (menumode.name.startsWith("支付宝"))
				{
					if (bankid.length() > 0 && turename.length() > 0)
					{
						getListener().ok(this, menumode, bankid, bankname, turename);
					}
					else
					{
						XToast.getInstance().ShowToastFail("信息未填写完全");
					}
				}
				else
				{
					// Bank cards need all three fields. Lengths are checked on raw text, so
					// whitespace-only input passes.
					if (bankid.length() > 0 && turename.length() > 0 && bankname.length() > 0)
					{
						// The dialog stays open after ok, and the listener decides when to dismiss
						// it.
						getListener().ok(this, menumode, bankid, bankname, turename);
					}
					else
					{
						XToast.getInstance().ShowToastFail("信息未填写完全");
					}
				}
			}
		}
		else if (v == tv_cancel)
		{
			if (getListener() != null)
			{
				// Notifies the listener before dismissing, and the dismiss then restores the host
				// window's alpha.
				getListener().cancel(this);
				dismiss();
			}
		}

	}

	public static interface Listener
	{
		public void ok(InputBankIdDialog dialog, PopMenuMode menumode, String bankid, String bankname, String truename);

		public void cancel(InputBankIdDialog dialog);
	}
}
