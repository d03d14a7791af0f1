/*
 * Shows a list popup of PopMenuMode entries, added with addMenuname into list_name, which init
 * hands to a PopDialogAdapter. Tapping a row dismisses the popup, which restores the host window's
 * alpha to 1.0, and then passes the entry at that position to the OnPopMenuClick listener if one
 * is set. show and showMiddle dim the window to 0.6 before showing.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renren.money.lock.R;
import com.dorvonix.adapter.PopDialogAdapter;
import com.dorvonix.mode.PopMenuMode;
import com.dorvonix.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表
 */
public class PopDialog extends PopupWindow implements AdapterView.OnItemClickListener {

	
	private Activity mContext = null;
	private final int[] mLocation = new int[2];
	private Rect mRect = new Rect();
	protected final int LIST_PADDING = 10;
	private int mScreenWidth;
	private int mScreenHeight;
	private PopDialogAdapter adapter;
	private List<PopMenuMode> list_name;
	private ListView listview;
	/**
	 * Setup exceptions are printed and swallowed, so construction still returns a popup.
	 */
	public PopDialog(Activity context, int width, int height) {
		super(context);
		try {
			mContext = context;
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		mScreenWidth = DensityUtil.getScreenWidth(mContext);
		mScreenHeight = DensityUtil.getScreenHight(mContext);
		
		this.setWidth(width);
		this.setHeight(height);

		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(LayoutInflater.from(mContext).inflate(R.layout.popdialog, null));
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

	public PopDialog(Activity context) {
		this(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void setAlp(float alp) {
		if (mContext != null) {
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			lp.alpha = alp;
			mContext.getWindow().setAttributes(lp);
		}

	}

	private void init() {
		list_name = new ArrayList<PopMenuMode>();
		adapter = new PopDialogAdapter(mContext, list_name);
		listview = (ListView) this.getContentView().findViewById(R.id.list_popdialog);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(this);
	}

	/**
	 * Adds to the list given to the adapter; the click handler reads the same list by position.
	 */
	public void addMenuname(PopMenuMode menumode) {
		list_name.add(menumode);
	}

	/**
	 * x is the screen width minus 10 minus half the popup width, y the anchor bottom; with the
	 * default MATCH_PARENT width of −1 on a 1080 screen, −1 / 2 is 0 and x = 1070.
	 */
	public void show(View view) {
		setAlp(0.6f);
		view.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
	
		this.showAtLocation(view, Gravity.NO_GRAVITY, mScreenWidth - LIST_PADDING - this.getWidth() / 2, mRect.bottom);
	}

	public void showBottom(View view) {
		// A little lighter than the 0.6 of show and showMiddle.
		setAlp(0.7f);
		this.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	public void showMiddle(View view) {
		setAlp(0.6f);
		this.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	

	/**
	 * dismiss runs before the listener, so the host window is back at full alpha when onMenuClick
	 * runs.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		this.dismiss();
		if (getClicklistener() != null) {
			getClicklistener().onMenuClick(list_name.get(position));
		}

	}

	public OnPopMenuClick getClicklistener() {
		return clicklistener;
	}

	public void setClicklistener(OnPopMenuClick clicklistener) {
		this.clicklistener = clicklistener;
	}

	private OnPopMenuClick clicklistener;

	/**
	 * Receives the tapped PopMenuMode itself, not its position.
	 */
	public interface OnPopMenuClick {
		public void onMenuClick(PopMenuMode menumode);
	}

	
}
