/*
 * Shows a popup where the user picks a count from 1 to 500, each unit costing 0.06, checked
 * against the current user's balance. The constructor inflates the layout and runs init, which
 * dims the host activity window to 0.6 alpha, restores the last confirmed count, fills the labels
 * and attaches the text watcher; dismissing restores full alpha. The watcher and the plus and
 * minus buttons share currrentCount, clamp it and rewrite the cost label, adding a shortage note
 * whenever the cost exceeds the balance. OK passes that count to the listener and saves it, or
 * shows a failure toast and dismisses when the balance is too low.
 */
package com.ui.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.DensityUtil;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.T;
import com.ui.toast.XToast;

public class InputLuckPanCountDialog extends PopupWindow implements View.OnClickListener, Runnable {

	private Activity mContext = null;
	private final int[] mLocation = new int[2];
	private Rect mRect = new Rect();
	protected final int LIST_PADDING = 10;
	private TextView tv_title,tv_current_money, tv_cost, tv_ok;
	private EditText et_count;
	private Button bt_add, bt_sub;
	private int mScreenWidth;
	private int mScreenHeight;
	private final int MAX_COUNT=500;
	private final int MIN_COUNT=1;
	/**
	 * Shared by the watcher, the buttons and OK; OK reports this value, not the field text.
	 */
	private int currrentCount=1;
	/**
	 * Price per unit: the maximum 500 costs 500 × 0.06 = 30, and a count of 20 costs 1.20.
	 */
	private final float pay=0.06f;
	/**
	 * Cleared by dismiss so the polling loop in run ends at its next check.
	 */
	private boolean isrun=true;
	private UserMode user;
	/**
	 * Parses the field on every edit and clamps it: "900" becomes 500, and "0" or "-3" becomes 1.
	 * Writing the clamped text back fires this watcher again, but the second pass parses an
	 * in-range value and writes nothing, so the recursion stops after one level.
	 */
	TextWatcher textwatch= new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			try {
				String etext=et_count.getText().toString();
				// Empty text skips everything, so currrentCount keeps its last value; text that
				// fails to parse throws before the assignment and ends in the catch.
				if(etext!=null&&etext.length()>0){
					currrentCount = Integer.parseInt(etext);
					if (currrentCount > MAX_COUNT) {
						currrentCount = MAX_COUNT;
						et_count.setText("" + currrentCount);
						
					} else if (currrentCount <= 0) {
						currrentCount = MIN_COUNT;
						
						et_count.setText("" + currrentCount);
						
					}
					// Example: balance 1.00 with count 20 costs 1.20, so the label gets the
					// shortage note.
					if (user.getCurrentmoney() < currrentCount * pay) {
						tv_cost.setText("消费:" + T.getFloat2String(currrentCount * pay, 2) + "元" + " (余额不足)");
						
					} else {
						tv_cost.setText("消费:" + T.getFloat2String(currrentCount * pay, 2) + "元");

					}
					// Puts the caret after the text just read so typing continues at the end.
					Editable etextable = et_count.getText();
					Selection.setSelection(etextable, etext.length());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	/**
	 * Any exception during setup is printed and swallowed, so the popup is still constructed,
	 * possibly without its views or listeners wired. Being focusable lets the field take keyboard
	 * input.
	 */
	public InputLuckPanCountDialog(final Activity context, int width, int height) {
		super(context);
		try {
			mContext = context;
			user = MyApplication.curApp().getCurrentUser();
			this.setFocusable(true);
			this.setTouchable(true);
			this.setOutsideTouchable(true);
			mScreenWidth = DensityUtil.getScreenWidth(mContext);
			mScreenHeight = DensityUtil.getScreenHight(mContext);

			this.setWidth(width);
			this.setHeight(height);

			this.setBackgroundDrawable(new BitmapDrawable());
			this.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_input_luck_count, null));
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

	/**
	 * Full width, with the height wrapped to the content.
	 */
	public InputLuckPanCountDialog(final Activity context) {
		this(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Changes the alpha of the whole host activity window: 0.6 dims it while the popup is up and
	 * 1.0 restores it on dismiss.
	 */
	private void setAlp(float alp) {
		if (mContext != null) {
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			lp.alpha = alp;
			mContext.getWindow().setAttributes(lp);
		}

	}

	private void init() {
		setAlp(0.6f);
		tv_title=(TextView)this.getContentView().findViewById(R.id.tv_title);
		tv_current_money=(TextView)this.getContentView().findViewById(R.id.tv_current_money);
		tv_cost=(TextView)this.getContentView().findViewById(R.id.tv_cost);
		bt_add=(Button)this.getContentView().findViewById(R.id.bt_add);
		et_count=(EditText)this.getContentView().findViewById(R.id.et_count);
		bt_sub=(Button)this.getContentView().findViewById(R.id.bt_sub);
		tv_ok=(TextView)this.getContentView().findViewById(R.id.tv_ok);
		
		
		tv_ok.setOnClickListener(this);
		bt_add.setOnClickListener(this);
		bt_sub.setOnClickListener(this);
		// Reads the same "COUNT" key that a confirmed OK writes, defaulting to 1, so the dialog
		// reopens with the last confirmed count.
		currrentCount=FileUtils.getIntValue(mContext, "COUNT", 1);
		et_count.setText(""+currrentCount);
		
		tv_current_money.setText("余额:" + user.getCurrentmoney() + "元");
		
		if (user.getCurrentmoney() < currrentCount * pay) {
			tv_cost.setText("消费:" + T.getFloat2String(currrentCount * pay, 2) + "元" + " (余额不足)");
			
		} else {
			tv_cost.setText("消费:" + T.getFloat2String(currrentCount * pay, 2) + "元");

		}
		Editable etext = et_count.getText();
		Selection.setSelection(etext, etext.length());
		// Attached last so that the setText above does not run the watcher.
		et_count.addTextChangedListener(textwatch);
	}

	/**
	 * Places the popup at absolute coordinates: x is the screen width minus 10 minus half the
	 * popup width, y is the anchor's bottom edge. With a 1080 screen and width 600, x = 1080 − 10
	 * − 300 = 770; with MATCH_PARENT the width is −1, −1 / 2 is 0 in integer division, so x =
	 * 1070. It does not dim the window itself; init already did.
	 */
	public void show(View view) {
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

	}	
	
	public Listener getListener() {
		return listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private Listener listener;

	/**
	 * ok receives the count as a decimal string; nothing in this class calls cancel.
	 */
	public interface Listener {
		public void ok(InputLuckPanCountDialog dialog, String number);
		public void cancel(InputLuckPanCountDialog dialog);
	}
	/**
	 * super.dismiss runs the dismiss listener, which restores full alpha.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		isrun=false;
	}

	
	/**
	 * With no listener set OK does nothing and the popup stays open. A successful OK calls the
	 * listener before saving the count and leaves dismissing to the listener.
	 */
	@Override
	public void onClick(View v) {
		if (v==tv_ok) {
			if (getListener() != null) {
				
				// Example: balance 0.50 and count 10 cost 0.60, so the toast shows and the
				// listener is not told.
				if (currrentCount*pay > user.getCurrentmoney()) {
					XToast.getInstance().ShowToastFail("余额不够");
					dismiss();
				} else {
					// The count checked above is the one reported and saved, also when the field
					// was cleared or holds text that did not parse.
					String number = "" + currrentCount;
					getListener().ok(InputLuckPanCountDialog.this, number);
					FileUtils.setIntValue(mContext, "COUNT", currrentCount);
				}

			}
		} else if (v==bt_add) {
			// Steps back when the next unit is unaffordable: balance 0.30 at count 5 tries 6 ×
			// 0.06 = 0.36, returns to 5 and shows the shortage note.
			if (currrentCount < MAX_COUNT) {
				currrentCount=currrentCount+1;
				if (currrentCount * pay > user.getCurrentmoney()) {
					currrentCount=currrentCount-1;
					tv_cost.setText("消费:" + T.getFloat2String(currrentCount * pay, 2) + "元" + " (余额不足)");
					et_count.setText("" + currrentCount);
				}else {
					tv_cost.setText("消费:" + T.getFloat2String(currrentCount * pay, 2) + "元" );
					
				}
			}else {
				tv_cost.setText("消费:" + T.getFloat2String(currrentCount * pay, 2) + "元");
			}
			
			// setText fires the watcher, which parses the same count back and rewrites the cost
			// label by its own balance check.
			et_count.setText("" + currrentCount);
		} else if (v==bt_sub) {
			// Never goes below 1; at 1 the label and field are only refreshed.
			if (currrentCount > MIN_COUNT) {
				currrentCount=currrentCount-1;
				
			}
			tv_cost.setText("消费:" + T.getFloat2String(currrentCount * pay, 2) + "元");
			et_count.setText("" + currrentCount);
		}
	}
	
	private String oldEditText="";
	/**
	 * Polls the field every 200 ms while isrun holds; each new non-empty text is remembered and a
	 * Runnable is posted to the application's handler. Empty text or dismiss also end the loop,
	 * and an interrupt is printed while the loop goes on.
	 */
	@Override
	public void run() {
		
		while (isrun) {
			try {
				Thread.sleep(200);
				String etext = et_count.getText().toString();
				// stop polling once the text has not changed
				if(oldEditText.equals(""+etext)||etext==null||etext.length()<=0){
					break;
				}else {
					oldEditText=etext;
					MyApplication.curApp().getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							
							
						}
					});
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Parses and clamps like the watcher, but an unaffordable count falls back to 1: balance 1.00
	 * with "30" costs 1.80, so the field becomes 1. A parse failure is printed and leaves the
	 * count unchanged.
	 */
	private void pressEditText(){
		try {
			String etext=et_count.getText().toString();
			currrentCount = Integer.parseInt(etext);
			if (currrentCount > MAX_COUNT) {
				currrentCount = MAX_COUNT;
				
			} else if (currrentCount <= 0) {
				currrentCount = MIN_COUNT;
				
			}
			if (currrentCount * pay > user.getCurrentmoney()) {
				currrentCount=MIN_COUNT;
			}
			et_count.setText("" + currrentCount);
			
			if (user.getCurrentmoney() < currrentCount * pay) {
				tv_cost.setText("消费:" + T.getFloat2String(currrentCount * pay, 2) + "元" + " (余额不足)");
				
			} else {
				tv_cost.setText("消费:" + T.getFloat2String(currrentCount * pay, 2) + "元");
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
