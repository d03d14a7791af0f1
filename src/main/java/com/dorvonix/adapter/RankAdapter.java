/*
 * Renders a ranked list of UserMode entries with the item_lv_rank layout, recycling rows through a
 * ViewHolder kept in the view tag. Each row shows its one-based rank, the phone string masked by
 * getMiddleStarString, and the total money as HTML: a large orange number followed by a grey yuan
 * sign. Rank comes only from the list position, so the order on screen is the list's order, and
 * nothing here sorts it.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.UserMode;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {

	private List<UserMode> list = new ArrayList<UserMode>();
	private Context con;
	private int SW, SH;

	public RankAdapter(Context con, List<UserMode> list) {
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
	public UserMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		UserMode user = list.get(index);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_lv_rank, null);
			holder.tx_idx = (TextView) view.findViewById(R.id.tx_idx);
			holder.tx_phone = (TextView) view.findViewById(R.id.tx_phone);
			holder.tx_money = (TextView) view.findViewById(R.id.tx_money);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Position 0 shows as 1. and position 9 as 10.
		holder.tx_idx.setText((index + 1) + ".");
		holder.tx_phone.setText("" + getMiddleStarString(user.getPhone()));
		// Html.fromHtml turns this markup into styled text, and the h1 wrap enlarges the amount.
		String moneyStr = "<h1><font  color=\"#fdb210\">"
				+ user.getTotalmoney() + "</font></h1>";
		moneyStr += "<font  color=\"#666666\">" + "￥" + "</font>";
		holder.tx_money.setText(Html.fromHtml(moneyStr));
		return view;
	}

	static class ViewHolder {
		public TextView tx_money;
		public TextView tx_phone;
		public TextView tx_idx;
	}

	/** 第5到第7位字符显示为“*”，其他的不变 */
	public static String getMiddleStarString(String str) {
		// Characters at indices 4 to 6 become asterisks, so abcdefghij gives abcd***hij. Input of
		// four or fewer characters comes back unchanged, and a null input throws
		// NullPointerException at toCharArray.
		StringBuffer buffer = new StringBuffer();
		char[] ch = str.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			if (i >= 4 && i <= 6) {
				buffer.append("*");
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
