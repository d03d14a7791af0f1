/*
 * Renders ExchangeLogMode records as rows showing a type label, a colored status, the process time
 * and the mark text. Rows come from item_lv_exchange_log and are recycled with a ViewHolder, so
 * each bind sets every shown field again.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.ExchangeLogMode;
import com.dorvonix.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ExchangeLogAdapter extends BaseAdapter
{
	private List<ExchangeLogMode> list = new ArrayList<ExchangeLogMode>();
	private Context con;

	private int SW;
	private int SH;

	public ExchangeLogAdapter(Context con, List<ExchangeLogMode> list)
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
	public ExchangeLogMode getItem(int position)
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
		public TextView tx_is_read;
		public TextView tx_title;
		public TextView tx_time;
		public TextView tx_info;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;

		ExchangeLogMode mode = list.get(position);
		if (view == null)
		{
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_lv_exchange_log, null);
			holder.tx_is_read = (TextView) view.findViewById(R.id.tx_is_read);
			holder.tx_title = (TextView) view.findViewById(R.id.tx_title);

			holder.tx_time = (TextView) view.findViewById(R.id.tx_time);
			holder.tx_info = (TextView) view.findViewById(R.id.tx_info);

			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}

		// The label starts as a generic exchange text and keeps it for any type outside 1 to 5.
		// Types 3 and 4 get the same label.
		String stype = "兑换";
		switch (mode.type)
		{
		case 1:
			stype = "Q币";
			break;
		case 2:
			stype = "手机";
			break;
		case 3:
			stype = "提现";
			break;
		case 4:
			stype = "提现";
			break;
		case 5:
			stype = "实物";
			break;

		default:
			break;
		}
		holder.tx_is_read.setText(stype);
		// The color starts as the default text color, which status 1 and unknown statuses keep.
		// Only statuses 2, 3 and 4 switch it to green, red or orange.
		int color = con.getResources().getColor(R.color.defaulttextcolor);
		String s_status;
		switch (mode.status)
		{
		case 1:
			s_status = "处理中";
			break;
		case 2:
			s_status = "完成";
			color = 0xFF06A33E;
			break;
		case 3:
			s_status = "失败";
			color = 0xFFFA1C05;
			break;
		case 4:
			s_status = "退款";
			color = 0xFFF36A33;
			break;
		default:
			s_status = "未知状态";
			break;
		}
		holder.tx_title.setTextColor(color);
		// Visibility is forced on at each bind, so the status always shows on a reused row.
		holder.tx_title.setVisibility(View.VISIBLE);
		holder.tx_title.setText(s_status);
		// The empty-string prefix turns TimeUtil's result, and mark on the next line, into a
		// String. A null mark therefore shows as the text null.
		holder.tx_time.setText("" + TimeUtil.getInstance().conLongtimeToSting(mode.l_processtime));
		holder.tx_info.setText("" + mode.mark);

		return view;
	}

}
