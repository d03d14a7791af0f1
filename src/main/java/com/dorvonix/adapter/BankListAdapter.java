/*
 * Lists BankMode payout accounts in the same item_lv_banklist row layout used for addresses,
 * showing the name, account and holder in order. Rows are reused through a ViewHolder kept in the
 * tag.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.BankMode;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends BaseAdapter
{
	private List<BankMode> list = new ArrayList<BankMode>();
	private Context con;

	private int SW;
	private int SH;

	public BankListAdapter(Context con, List<BankMode> list)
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
	public BankMode getItem(int position)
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
		public TextView tv_tv1;// 银行名称
		public TextView tv_tv2;// 银行账号
		public TextView tv_tv3;// 持卡人姓名
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		BankMode mode = list.get(position);
		if (view == null)
		{
			holder = new ViewHolder();
			// The three text fields have the generic ids tv_tv1 to tv_tv3. What each one means
			// comes only from the order in which they are filled below.
			view = View.inflate(con, R.layout.item_lv_banklist, null);
			holder.tv_tv1 = (TextView) view.findViewById(R.id.tv_tv1);
			holder.tv_tv2 = (TextView) view.findViewById(R.id.tv_tv2);
			holder.tv_tv3 = (TextView) view.findViewById(R.id.tv_tv3);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		// Only type 1 shows its own bankname. Every other type puts a fixed label in the first
		// field, while account and truename are shown the same way in both cases.
		if (mode.type == 1)
		{
			holder.tv_tv1.setText(mode.bankname);
			holder.tv_tv2.setText(mode.account);
			holder.tv_tv3.setText(mode.truename);
		} else
		{
			holder.tv_tv1.setText("支付宝");
			holder.tv_tv2.setText(mode.account);
			holder.tv_tv3.setText(mode.truename);
		}
		return view;
	}

}
