/*
 * Shows a list popup of MenuMode rows that the caller fills with addMenuname before showing. init
 * hands list_name itself to the inner adapter, so the adapter and the click handler index the same
 * list. Tapping a row dismisses the popup and passes that row's MenuMode to the MenuClickListener,
 * if one is set. Only showBottom dims the host window, to 0.7; dismissing sets it back to 1.0.
 */
package com.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表
 */
public class ListPopDialog extends PopupWindow implements AdapterView.OnItemClickListener {

	
	private Activity mContext = null;
	private final int[] mLocation = new int[2];
	private Rect mRect = new Rect();
	protected final int LIST_PADDING = 10;
	private int mScreenWidth;
	private int mScreenHeight;
	private ListPopDialogAdapter adapter;
	private List<MenuMode> list_name;
	private ListView listview;
	public List<Object> objList;
	/**
	 * Exceptions during setup are printed and swallowed, so the popup may come back without a
	 * wired list.
	 */
	public ListPopDialog(Activity context, int width, int height) {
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

	public ListPopDialog(Activity context) {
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
		list_name = new ArrayList<MenuMode>();
		adapter = new ListPopDialogAdapter(mContext, list_name);
		listview = (ListView) this.getContentView().findViewById(R.id.list_popdialog);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(this);
	}

	/**
	 * Appends to the list the adapter reads; rows appear in the order added.
	 */
	public void addMenuname(MenuMode menumode) {
		list_name.add(menumode);
	}

	/**
	 * Does not dim the window. x is the screen width minus 10 minus half the popup width, and y
	 * the anchor's bottom edge, in absolute screen coordinates.
	 */
	public void show(View view) {
		view.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
	
		this.showAtLocation(view, Gravity.NO_GRAVITY, mScreenWidth - LIST_PADDING - this.getWidth() / 2, mRect.bottom);
	}

	public void showBottom(View view) {
		setAlp(0.7f);
		this.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	public void showMiddle(View view) {
		this.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Inner non-static class, so each adapter belongs to a dialog instance.
	 */
	public class ListPopDialogAdapter extends BaseAdapter {

		/**
		 * This empty list is replaced in the constructor by the caller's list, which init passes
		 * as list_name.
		 */
		private List<MenuMode> list = new ArrayList<MenuMode>();
		private Context con;

		public ListPopDialogAdapter(Context con, List<MenuMode> list) {

			this.con = con;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public MenuMode getItem(int position) {
			return list.get(position);
		}

		/**
		 * Every row reports id 0; onItemClick relies on the position instead.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled row through the ViewHolder stored as its tag, inflating and tagging a
		 * new row only when none is passed in.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			MenuMode mode = list.get(position);
			if (view == null) {
				view = View.inflate(con, R.layout.item_popdialog_list, null);
				
				holder = new ViewHolder();
				holder.icon = (ImageView) view.findViewById(R.id.icon);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.content2 = (TextView) view.findViewById(R.id.content2);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// An iconid of 0 or less hides the icon with GONE, so the row keeps no space for it.
			if(mode.iconid>0){
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(mode.iconid);
			}else {
				holder.icon.setVisibility(View.GONE);
			}
			
			// Concatenating with "" shows a null name as the text "null".
			holder.content.setText(""+mode.firstname);
			holder.content2.setText(""+mode.secondame);
			
			return view;
		}

		class ViewHolder {

			public TextView content, content2;
			public ImageView icon;
		}

	}

	/**
	 * Dismissing first restores full alpha before the listener runs; position indexes list_name,
	 * the same list the adapter shows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		this.dismiss();
		if (getClicklistener() != null) {
			getClicklistener().onMenuClick(list_name.get(position));
		}

	}

	public MenuClickListener getClicklistener() {
		return clicklistener;
	}

	public void setClicklistener(MenuClickListener clicklistener) {
		this.clicklistener = clicklistener;
	}

	private MenuClickListener clicklistener;

	public interface MenuClickListener {
		public void onMenuClick(MenuMode menumode);
	}

	/**
	 * Being an inner class, a MenuMode is made with dialog.new MenuMode(); idx is carried for the
	 * caller and not read here.
	 */
	public class MenuMode {
		public String firstname,secondame;
		public int idx;
		public int iconid=0;
	}
}
