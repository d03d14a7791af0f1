/*
 * Feeds a list that appears endless: the count is Integer.MAX_VALUE, and each position maps back
 * into the data by remainder. Each row shows the winner's phone passed through T.hidePhone, plus
 * the count and total money. getStringLen is a standalone static helper that shortens text counted
 * from its first dot.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.LuckPanLogMode;
import com.dorvonix.util.T;

import java.util.ArrayList;
import java.util.List;

public class Lv_LuckidsAdapter extends BaseAdapter
{

	private List<LuckPanLogMode> list = new ArrayList<LuckPanLogMode>();
	private Context con;

	private int SW;
	private int SH;

	public Lv_LuckidsAdapter(Context con, List<LuckPanLogMode> list)
	{
		this.con = con;
		this.list = list;
		this.SW = MyApplication.curApp().getSW();
		this.SH = MyApplication.curApp().getSH();
	}

	@Override
	public int getCount()
	{
		// endless list: positions wrap around the data
		return Integer.MAX_VALUE;
	}

	@Override
	public LuckPanLogMode getItem(int position)
	{
		// Positions wrap; with 3 records, position 7 reads index 1. An empty list makes the
		// remainder throw ArithmeticException, so the list must hold at least one record here and
		// in getView.
		return this.list.get(position % (list.size()));
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the wrapped data index, so positions 1 and 4 of a 3-record list share id 1.
		return position % (list.size());
	}

	static class ViewHolder
	{
		public TextView tv_phone;
		public TextView tv_money;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		LuckPanLogMode mode = list.get(position % list.size());
		if (view == null)
		{
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_lv_luckids, null);
			holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_phone.setText("" + T.hidePhone(mode.phone));
		holder.tv_money.setText(mode.count + "x ￥" + T.getFloat2String(mode.totalmoney, 2));
		return view;
	}

	// keeps the text up to len characters counted from the first '.'
	public static String getStringLen(String txt, int len)
	{
		// Characters before the first dot are copied without counting, and the dot itself uses one
		// of len. For example, "12.3456" with len 3 gives "12.34". Text without a dot comes back
		// whole, and len 0 or less gives an empty string.
		char[] array = txt.toCharArray();
		StringBuilder sb = new StringBuilder();
		int count = len;
		boolean iscut = false;
		for (int i = 0; i < array.length; i++)
		{
			char ch = array[i];
			if (count <= 0)
				break;
			if (ch == '.')
				iscut = true;
			if (iscut)
				count--;
			sb.append(ch);
		}
		return sb.toString();
	}
}
