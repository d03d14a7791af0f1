/*
 * Binds a list of MineAdMode records to list rows, inflating item_lv_minead only when no recycled
 * row is offered and reusing the ViewHolder stored in the row's tag. Each bind fills the name, the
 * balance, a colored status label and three click counters. It also wires the row's lin_cz area to
 * open CZAdActivity for that record. The caller's list is kept by reference, so later changes to
 * it appear once the list view redraws.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.activity.CZAdActivity;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.MineAdMode;
import com.dorvonix.util.DensityUtil;
import com.dorvonix.util.T;

import java.util.ArrayList;
import java.util.List;

public class AdMineAdapter extends BaseAdapter
{
	private List<MineAdMode> list = new ArrayList<MineAdMode>();
	/**
	 * Starts at 15, but the constructor always replaces it with 10 dp converted to pixels for the
	 * screen density.
	 */
	int offsetH = 15;
	private Context con;

	private int SW;
	private int SH;

	public AdMineAdapter(Context con, List<MineAdMode> list)
	{
		this.con = con;
		this.list = list;
		this.SW = MyApplication.curApp().getSW();
		this.SH = MyApplication.curApp().getSH();
		offsetH = DensityUtil.dip2px(con, 10);
	}

	@Override
	public int getCount()
	{
		return this.list.size();
	}

	@Override
	public MineAdMode getItem(int position)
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
		public TextView tv_adname;
		public TextView tv_balance;
		public TextView tv_sh_type;
		public TextView tv_total_click;
		public TextView tv_curday_click;
		public TextView tv_yesterday_click;
		public TextView tv_cz;
		public LinearLayout lin_cz;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		final MineAdMode mode = list.get(position);
		// A null view means there is no row to reuse, so a new one is inflated and its children
		// are looked up once. Otherwise the holder in the tag is reused, and every field below
		// must be reset for this record.
		if (view == null)
		{
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_lv_minead, null);
			holder.tv_adname = (TextView) view.findViewById(R.id.tv_adname);
			holder.tv_balance = (TextView) view.findViewById(R.id.tv_balance);
			holder.tv_sh_type = (TextView) view.findViewById(R.id.tv_sh_type);
			holder.tv_total_click = (TextView) view.findViewById(R.id.tv_total_click);
			holder.tv_curday_click = (TextView) view.findViewById(R.id.tv_curday_click);
			holder.tv_yesterday_click = (TextView) view.findViewById(R.id.tv_yesterday_click);
			holder.tv_cz = (TextView) view.findViewById(R.id.tv_cz);
			holder.lin_cz = (LinearLayout) view.findViewById(R.id.lin_cz);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		// An empty name shows the literal text NULL rather than a blank.
		holder.tv_adname.setText(mode.name.length() > 0 ? "" + mode.name : "NULL");
		holder.tv_balance.setText(T.AifenToyuan_s(mode.balance) + "￥");
		String sh_status = "";
		// Statuses 0 and 3 are both red, 1 is green and 2 is orange; any other value leaves the
		// label text empty.
		switch (mode.status)
		{
		case 0:
			holder.tv_sh_type.setTextColor(0xFFFF0000);
			sh_status = "禁用";
			break;
		case 1:
			holder.tv_sh_type.setTextColor(0xFF24A039);
			sh_status = "正常";
			break;
		case 2:
			holder.tv_sh_type.setTextColor(0xFFFD8402);
			sh_status = "审核中";
			break;
		case 3:
			holder.tv_sh_type.setTextColor(0xFFFF0000);
			sh_status = "拒绝";
			break;

		default:
			break;
		}
		holder.tv_sh_type.setText(sh_status);
		holder.tv_total_click.setText("总点击:" + mode.clicknum);
		holder.tv_curday_click.setText("今日点击:" + mode.curdayclicks);
		holder.tv_yesterday_click.setText("昨日点击:" + mode.yesterdayclicks);
		
		// A new listener is set on every bind, so a recycled row opens the record it now shows
		// (the captured final mode), not one it showed earlier.
		holder.lin_cz.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(AdMineAdapter.this.con,CZAdActivity.class);
				intent.putExtra("MineAdMode", mode);
				con.startActivity(intent);
			}
		});
		return view;
	}

}
