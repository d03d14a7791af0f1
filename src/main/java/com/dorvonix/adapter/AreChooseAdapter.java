/*
 * Shows AreMode names as selectable cells from item_gv_time, recycled through a ViewHolder.
 * Entries whose isselected flag is set are highlighted. The adapter only reads that flag, so
 * selection changes are made on the list records and show on the next redraw.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.AreMode;

import java.util.ArrayList;
import java.util.List;

public class AreChooseAdapter extends BaseAdapter
{
	private List<AreMode> list = new ArrayList<AreMode>();
	private Context con;

	private int SW;
	private int SH;

	public AreChooseAdapter(Context con, List<AreMode> list)
	{
		this.con = con;
		this.list = list;
		this.SW = MyApplication.curApp().getSW();
		this.SH = MyApplication.curApp().getSH();
	}

	@Override
	public int getCount()
	{
		return this.list.size();
	}

	@Override
	public AreMode getItem(int position)
	{
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// All cells report id 0; positions identify entries.
		return 0;
	}

	static class ViewHolder
	{
		public TextView tv_time;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		AreMode mode = list.get(position);
		if (view == null)
		{
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_gv_time, null);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		// setFlags replaces all paint flags rather than adding one, so both branches must set
		// them. The unselected branch strikes the name through and keeps anti-aliasing.
		if(mode.isselected)
		{
			// Selected cells get an orange background and white text. The background is set in
			// both branches, so a recycled cell never keeps another entry's highlight.
			view.setBackgroundColor(0xFFFC990C);	
			holder.tv_time.setTextColor(0xFFFFFFFF);
			holder.tv_time.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		}else
		{
			view.setBackgroundColor(0xFFFFFFFF);
			holder.tv_time.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			holder.tv_time.setTextColor(con.getResources().getColor(R.color.defaulttextcolor));
		}
		// The name is padded with two spaces on each side, so A becomes "  A  ".
		holder.tv_time.setText("  "+mode.name+"  ");
		return view;
	}

}
