/*
 * Binds each exchange kind to a grid tile inflated from item_gv_exchange, showing its icon
 * resource and name.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.ExchangeGvMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of the exchange grid: the icon and the name of each exchange kind.
 */
public class ExchangeGVAdapter extends BaseAdapter
{
	/**
	 * The constructor replaces this default with the caller's list, which is kept by reference.
	 */
	private List<ExchangeGvMode> list = new ArrayList<ExchangeGvMode>();
	private Context con;

	private int SW;
	private int SH;

	public ExchangeGVAdapter(Context con, List<ExchangeGvMode> list)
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
	public ExchangeGvMode getItem(int position)
	{
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every tile reports id 0, so click handlers must go by position.
		return 0;
	}

	/**
	 * Kept as the view's tag so recycled tiles skip findViewById.
	 */
	static class ViewHolder
	{
		public ImageView iv_icon;
		public TextView tx_name;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		ExchangeGvMode mode = list.get(position);
		if (view == null)
		{
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_gv_exchange, null);
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.tx_name = (TextView) view.findViewById(R.id.tx_name);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		// Set on every bind because a recycled tile still shows the previous item's icon and name.
		holder.iv_icon.setImageResource(mode.iconid);
		holder.tx_name.setText(mode.name);
		return view;
	}

}
