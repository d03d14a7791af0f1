/*
 * Shows a titled popup with one text field and OK and Cancel buttons, reporting through a
 * Listener. Each show method dims the host window to 0.6 alpha and dismissing restores 1.0. OK
 * leaves the popup open for the listener to close, while Cancel notifies the listener and then
 * dismisses; with no listener set, neither button does anything.
 */
package com.ui.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.DensityUtil;
import com.ui.toast.XToast;

/**
 * Popup with a title and a single text field. OK refuses text of four characters or fewer and hands
 * longer text to the listener as it is.
 */
public class InputNumberDialog extends PopupWindow implements View.OnClickListener {

	private TextView tv_ok,tv_cancel,tv_title;
	private Activity mContext = null;
	private final int[] mLocation = new int[2];
	private Rect mRect = new Rect();
	protected final int LIST_PADDING = 10;
	private int mScreenWidth;
	private int mScreenHeight;
	
	private EditText et_number;
	/**
	 * Shown through ""+title, so a null title appears as the text "null".
	 */
	private String title="";
	private UserMode user;
	/**
	 * Exceptions during setup are printed and swallowed, leaving a popup that may lack its views
	 * or click handlers. Being focusable lets the field take keyboard input.
	 */
	public InputNumberDialog(final Activity context,String title, int width, int height) {
		super(context);
		try {
			mContext = context;
			user = MyApplication.curApp().getCurrentUser();
			this.title=title;
			this.setFocusable(true);
			this.setTouchable(true);
			this.setOutsideTouchable(true);
			mScreenWidth = DensityUtil.getScreenWidth(mContext);
			mScreenHeight = DensityUtil.getScreenHight(mContext);

			this.setWidth(width);
			this.setHeight(height);

			this.setBackgroundDrawable(new BitmapDrawable());
			this.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_input_number, null));
			this.setAnimationStyle(R.style.AnimationPopDialogBottomIn);

			init();

			this.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					setAlp(1.0f);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public InputNumberDialog(final Activity context,String title) {
		this(context,title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void setAlp(float alp) {
		if (mContext != null) {
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			lp.alpha = alp;
			mContext.getWindow().setAttributes(lp);
		}

	}

	/**
	 * init does not dim the window; each show method does that before showing.
	 */
	private void init() {
		tv_title=(TextView)this.getContentView().findViewById(R.id.tv_title);
		et_number=(EditText)this.getContentView().findViewById(R.id.et_number);
		tv_ok=(TextView)this.getContentView().findViewById(R.id.tv_ok);
		tv_cancel=(TextView)this.getContentView().findViewById(R.id.tv_cancel);
		tv_title.setText(""+title);
		
		tv_ok.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		
		
	}

	/**
	 * x is the screen width minus 10 minus half the popup width, y the anchor's bottom edge: a
	 * 400-wide popup on a 720 screen sits at x = 720 − 10 − 200 = 510.
	 */
	public void show(View view) {
		setAlp(0.6f);
		view.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
		
		this.showAtLocation(view, Gravity.NO_GRAVITY, mScreenWidth - LIST_PADDING - this.getWidth() / 2, mRect.bottom);

	}
	public void showBottom(View view) {
		setAlp(0.6f);
		this.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}
	public void showMiddle(View view) {
		
		
		
		setAlp(0.6f);
		this.showAtLocation(view, Gravity.CENTER, 0, 0);

	}	public Listener getListener() {
		return listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private Listener listener;

	public interface Listener {
		public void ok(InputNumberDialog dialog, String number);
		public void cancel(InputNumberDialog dialog);
	}

	/**
	 * Example: "1234" is refused with a toast, while "12345" goes to ok unchanged and the popup
	 * stays open.
	 */
	@Override
	public void onClick(View v) {
		if (v==tv_ok) {
			if (getListener() != null) {
				
				String number = et_number.getText().toString();
				if (number == null||number.length()<=4) {
					XToast.getInstance().ShowToastFail("所有项目都是必须填写的");
				} else {
					getListener().ok(InputNumberDialog.this, number);
				}

			}
		} else if (v==tv_cancel) {
			// Cancel only dismisses when a listener exists; the listener runs before the dismiss
			// restores full alpha.
			if (getListener() != null) {
				getListener().cancel(InputNumberDialog.this);
				dismiss();
			}
		}
	}

}
