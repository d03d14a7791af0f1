/*
 * Shows AddressMode entries, one row each with name, address and mobile number. The rows use the
 * item_lv_banklist layout and are reused through a ViewHolder kept in the row's tag.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.AddressMode;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter
{
	private List<AddressMode> list = new ArrayList<AddressMode>();
	private Context con;

	private int SW;
	private int SH;

	public AddressListAdapter(Context con, List<AddressMode> list)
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
	public AddressMode getItem(int position)
	{
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so the position is the only way to identify a row.
		return 0;
	}

	static class ViewHolder
	{
		public TextView tv_tv1;// 姓名
		public TextView tv_tv2;// 地址
		public TextView tv_tv3;// 手机号
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		AddressMode mode = list.get(position);
		// Rows are inflated only when there is none to recycle. All three texts are set on every
		// bind, so a reused row never keeps an older entry.
		if (view == null)
		{
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_lv_banklist, null);
			holder.tv_tv1 = (TextView) view.findViewById(R.id.tv_tv1);
			holder.tv_tv2 = (TextView) view.findViewById(R.id.tv_tv2);
			holder.tv_tv3 = (TextView) view.findViewById(R.id.tv_tv3);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}

		holder.tv_tv1.setText(mode.truename);
		holder.tv_tv2.setText(mode.address);
		holder.tv_tv3.setText(mode.mobile);
		return view;
	}

}
