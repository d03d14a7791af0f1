/*
 * Displays TimeMode choices in grid cells built from item_gv_time, with one TextView per cell
 * reused through a ViewHolder tag. Selection state lives in each TimeMode's isselected flag. A
 * selected cell gets an orange background and white text, and an unselected one gets a white
 * background and the default text colour. Because cells are recycled, both branches reset
 * background, colour and paint flags, so nothing from a previous item carries over.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.TimeMode;

import java.util.ArrayList;
import java.util.List;

public class TimeShooseAdapter extends BaseAdapter {

	private List<TimeMode> list = new ArrayList<TimeMode>();
	private Context con;
	private int SW, SH;

	public TimeShooseAdapter(Context con, List<TimeMode> list) {
		super();
		this.con = con;
		this.list = list;
		SW = MyApplication.curApp().getSW();
		SH = MyApplication.curApp().getSH();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TimeMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		TimeMode timeMode = list.get(index);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_gv_time, null);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Selection is read from the model on every bind, so toggling a TimeMode and redrawing the
		// grid moves the highlight.
		if (timeMode.isIsselected()) {
			view.setBackgroundColor(0XFFFC990C);
			holder.tv_time.setTextColor(Color.WHITE);
			// setFlags replaces every paint flag at once. This drops strike-through for selected
			// items; the unselected branch sets it with anti-aliasing.
			holder.tv_time.getPaint().setFlags(
					Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			// Recycled cells may carry the orange background from a selected item, so the white
			// background must be set here, not only at inflation.
			view.setBackgroundColor(Color.WHITE);
			holder.tv_time.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.tv_time.setTextColor(con.getResources().getColor(
					R.color.defaulttextcolor));
		}

		// Two spaces on each side pad the label, so a time of 30 shows as "  30  " with spaces
		// around it.
		holder.tv_time.setText("  " + timeMode.getTime() + "  ");

		return view;
	}

	static class ViewHolder {
		public TextView tv_time;
	}

}
