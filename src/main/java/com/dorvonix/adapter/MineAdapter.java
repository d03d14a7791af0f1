/*
 * Builds menu rows from MineMode entries, each with an icon resource, a name, an optional count
 * view and an optional value text. Rows are recycled through a ViewHolder. The divider under
 * positions 0 and 2 is made offsetH pixels tall, while every other row gets a 1-pixel line.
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
import com.dorvonix.mode.MineMode;
import com.dorvonix.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends BaseAdapter
{

	private List<MineMode> list = new ArrayList<MineMode>();
	private Context con;

	private int SW;
	private int SH;

	public MineAdapter(Context con, List<MineMode> list)
	{
		this.con = con;
		this.list = list;
		this.SW = MyApplication.curApp().getSW();
		this.SH = MyApplication.curApp().getSH();
		// The field initializer of 15 runs before this body, so offsetH always ends up as 10 dp in
		// pixels.
		offsetH = DensityUtil.dip2px(con, 10);
	}

	@Override
	public int getCount()
	{
		return this.list.size();
	}

	@Override
	public MineMode getItem(int position)
	{
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	static class ViewHolder
	{
		public ImageView iv_left_icon;
		public TextView tx_name;
		public TextView tx_num;// 数量
		public TextView tx_value;
		public View line;
	}
	int offsetH = 15;
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		MineMode mode = list.get(position);
		if (view == null)
		{
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_lv_mine, null);
			holder.iv_left_icon = (ImageView) view.findViewById(R.id.iv_left_icon);
			holder.tx_name = (TextView) view.findViewById(R.id.tx_name);
			holder.tx_num = (TextView) view.findViewById(R.id.tx_num);
			holder.tx_value = (TextView) view.findViewById(R.id.tx_value);
			holder.line = view.findViewById(R.id.line);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		holder.iv_left_icon.setImageResource(mode.getIcon());
		holder.tx_name.setText(mode.getName());
		// tx_num is shown only when getNum is positive, and then with empty text rather than the
		// number.
		if (mode.getNum() > 0)
		{
			holder.tx_num.setVisibility(View.VISIBLE);
			holder.tx_num.setText("");
		} else
		{
			holder.tx_num.setVisibility(View.GONE);
		}
		// A null or empty value hides tx_value, leaving only the icon, the name and possibly the
		// count view.
		if(mode.getValue()!=null && mode.getValue().length()>0)
		{
			holder.tx_value.setVisibility(View.VISIBLE);
			holder.tx_value.setText("" + mode.getValue());
		}else
		{
			holder.tx_value.setVisibility(View.GONE);
		}
		// The height is set in both branches because a recycled row keeps the layout params it
		// had. Without the else branch, a reused row 0 would show a thick divider elsewhere.
		if (position == 0 ||position == 2)
		{
			holder.line.getLayoutParams().height = offsetH;
		} else {
			holder.line.getLayoutParams().height = 1;
		}
		return view;
	}

}
