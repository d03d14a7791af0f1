/*
 * Binds a list of MoneyLogMode records to rows of the item_lv_message layout. getView reuses a
 * recycled row through the ViewHolder stored in its tag, then fills four TextViews: a label chosen
 * from the record's type code, the creation time formatted by TimeUtil, the amount with a plus and
 * yuan prefix, and the mark text. The adapter keeps the caller's own list, so changes to it appear
 * on the next getView pass.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.MoneyLogMode;
import com.dorvonix.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MoneyLogAdapter extends BaseAdapter {

	private List<MoneyLogMode> list = new ArrayList<MoneyLogMode>();
	private Context con;
	private int SW, SH;

	/**
	 * Stores the given list itself rather than a copy, and a null list makes getCount throw.
	 */
	public MoneyLogAdapter(Context con, List<MoneyLogMode> list) {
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
	public MoneyLogMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so the id cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		MoneyLogMode log = list.get(index);
		ViewHolder holder = null;
		// A null view means no recycled row is available: inflate one and cache its TextViews in a
		// holder, so later reuses skip the findViewById lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_lv_message, null);
			holder.tx_is_read = (TextView) view.findViewById(R.id.tx_is_read);
			holder.tx_title = (TextView) view.findViewById(R.id.tx_title);
			holder.tx_time = (TextView) view.findViewById(R.id.tx_time);
			holder.tx_info = (TextView) view.findViewById(R.id.tx_info);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Type codes map to fixed labels: 1 and 6 share a label, 10 to 12 share one, and any other
		// code, including 0 or negative values, gets the default label.
		switch (log.type) {
		case 1:
			holder.tx_is_read.setText("注册");
			break;

		case 2:
			holder.tx_is_read.setText("运行");
			break;
		case 3:
			holder.tx_is_read.setText("徒弟");
			break;
		case 4:
			holder.tx_is_read.setText("徒孙");
			break;
		case 5:
			holder.tx_is_read.setText("奖励");
			break;
		case 6:
			holder.tx_is_read.setText("注册");
			break;
		case 7:
			holder.tx_is_read.setText("左滑");
			break;
		case 8:
			holder.tx_is_read.setText("右滑");
			break;

		case 9:
			holder.tx_is_read.setText("完善");
			break;
		case 10:
		case 11:
		case 12:
			holder.tx_is_read.setText("积分墙");
			break;
		case 13:
			holder.tx_is_read.setText("转盘");
			break;
		default:
			holder.tx_is_read.setText("其他");
			break;
		}
		// The ids do not match their content here: tx_title gets the formatted creation time,
		// tx_time the amount and tx_info the mark.
		holder.tx_title.setText(""
				+ TimeUtil.getInstance().conLongtimeToSting(log.l_createtime));
		// An amount of 5 shows as +￥5.
		holder.tx_time.setText("+￥" + log.money);
		// The empty-string concatenation turns a null mark into the text null instead of failing.
		holder.tx_info.setText("" + log.mark);

		return view;
	}

	static class ViewHolder {
		public TextView tx_title;
		public TextView tx_time;
		public TextView tx_info;
		public TextView tx_is_read;
	}

}
