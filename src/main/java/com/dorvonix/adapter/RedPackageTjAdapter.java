/*
 * Fills item_lv_redpackage_tj rows from RedPackageTjMode entries, showing an icon resource, a
 * name, and a value followed by the yuan unit. Rows are recycled through a ViewHolder stored in
 * the view tag. The constructor also sets offsetH from 10 dp converted to pixels, replacing the
 * field's initial value.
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
import com.dorvonix.mode.RedPackageTjMode;
import com.dorvonix.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RedPackageTjAdapter extends BaseAdapter {

	private List<RedPackageTjMode> list = new ArrayList<RedPackageTjMode>();
	private Context con;
	private int SW, SH;

	public RedPackageTjAdapter(Context con, List<RedPackageTjMode> list) {
		super();
		this.con = con;
		this.list = list;
		SW = MyApplication.curApp().getSW();
		SH = MyApplication.curApp().getSH();
		// Field initializers run before the constructor body, so this density-based value
		// overwrites the 15 set where offsetH is declared.
		offsetH = DensityUtil.dip2px(con, 10);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RedPackageTjMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Starts at 15, but each constructor call resets it through DensityUtil.
	 */
	int offsetH = 15;

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		RedPackageTjMode info = list.get(index);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_lv_redpackage_tj, null);
			holder.iv_left_icon = (ImageView) view
					.findViewById(R.id.iv_left_icon);
			holder.tx_name = (TextView) view.findViewById(R.id.tx_name);
			holder.tx_value = (TextView) view.findViewById(R.id.tx_value);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// getIcon must return a drawable resource id, and setImageResource loads it on every bind,
		// whether the row is new or recycled.
		holder.iv_left_icon.setImageResource(info.getIcon());
		holder.tx_name.setText(info.getName());
		// A value of 5 shows as 5元.
		holder.tx_value.setText(info.getValue() + "元");
		return view;
	}

	static class ViewHolder {
		public TextView tx_name;
		public ImageView iv_left_icon;
		public TextView tx_value;
	}

}
