/*
 * Fills the rows of a pop-up menu from PopMenuMode items, inflating item_pop_menu once per row and
 * reusing it through a tagged ViewHolder.
 */
package com.dorvonix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.PopMenuMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of PopDialog: the icon when showicon is set, the name, and a check mark when ischoose is set.
 */
public class PopDialogAdapter extends BaseAdapter
{
	/**
	 * Replaced in the constructor by the caller's list, kept by reference.
	 */
	private List<PopMenuMode> list = new ArrayList<PopMenuMode>();
	private Activity con;

	private int SW;
	private int SH;

	public PopDialogAdapter(Activity con, List<PopMenuMode> list)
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
	public PopMenuMode getItem(int position)
	{
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0; callers must use the position.
		return 0;
	}

	static class ViewHolder
	{
		public ImageView iv_icon;
		public TextView tx_name;
		public TextView tx_check;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		PopMenuMode mode = list.get(position);
		if (view == null)
		{
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_pop_menu, null);
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.tx_name = (TextView) view.findViewById(R.id.tx_name);
			holder.tx_check = (TextView) view.findViewById(R.id.tx_check);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		// Both branches set visibility because rows are recycled; otherwise an icon hidden for one
		// item would stay hidden for the next.
		if (mode.showicon)
		{
			holder.iv_icon.setVisibility(View.VISIBLE);
			holder.iv_icon.setImageResource(mode.iconresid);
		} else
		{
			holder.iv_icon.setVisibility(View.GONE);
		}
		// Concatenation always yields text; a null name shows as "null".
		holder.tx_name.setText("" + mode.name);
		// INVISIBLE keeps the mark's space, so names line up whether or not a row is checked,
		// unlike the icon, which uses GONE.
		holder.tx_check.setVisibility(mode.ischoose ? View.VISIBLE : View.INVISIBLE);
		return view;
	}

}
