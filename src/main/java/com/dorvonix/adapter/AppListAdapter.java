/*
 * Renders AppMode offers as list rows with an icon, name, size, click count, description and
 * price, plus a download or web button chosen by adtype. Rows are inflated from item_lv_applist
 * once and then recycled through a ViewHolder kept in the tag. Because of that, each bind sets
 * every view again, including visibility.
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
import com.dorvonix.mode.AppMode;
import com.dorvonix.util.T;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter
{

	private List<AppMode> list = new ArrayList<AppMode>();
	private Context con;

	private int SW;
	private int SH;

	public AppListAdapter(Context con, List<AppMode> list)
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
	public AppMode getItem(int position)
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
		public ImageView iv_icon;
		public TextView tx_appname;
		public TextView btn_download;
		public TextView btn_web;
		public TextView tx_size;
		public TextView tx_down;
		public TextView btn_tips;
		public TextView tx_info;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		AppMode mode = list.get(position);
		if (view == null)
		{
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_lv_applist, null);
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.tx_appname = (TextView) view.findViewById(R.id.tx_appname);
			holder.btn_download = (TextView) view.findViewById(R.id.btn_download);
			holder.btn_web = (TextView) view.findViewById(R.id.btn_web);
			holder.tx_size = (TextView) view.findViewById(R.id.tx_size);
			holder.tx_down = (TextView) view.findViewById(R.id.tx_down);
			holder.btn_tips = (TextView) view.findViewById(R.id.btn_tips);
			holder.tx_info = (TextView) view.findViewById(R.id.tx_info);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}

		// The icon is loaded only for URLs longer than 7 characters. Otherwise the row shows the
		// default icon, not what a recycled row last showed.
		if (mode.iconurl != null && mode.iconurl.length() > 7)
			NM.getInstance().getNwif().getImage(holder.iv_icon, "" + T.getPicUrl(mode.iconurl), R.drawable.ic_icon);
		else
			NM.getInstance().getNwif().getImage(holder.iv_icon, null, R.drawable.ic_icon);
		holder.tx_appname.setText("" + mode.adname);
		// adtype 1 shows only the download button, 2 shows only the web button, and any other
		// value hides both. Both visibilities are set in every case, so a recycled row drops the
		// button it showed before.
		switch (mode.adtype)
		{
		case 1:// App
			holder.btn_download.setVisibility(View.VISIBLE);
			holder.btn_web.setVisibility(View.GONE);
			break;
		case 2:// WebSite
			holder.btn_download.setVisibility(View.GONE);
			holder.btn_web.setVisibility(View.VISIBLE);
			break;
		default:
			holder.btn_download.setVisibility(View.GONE);
			holder.btn_web.setVisibility(View.GONE);
			break;
		}
		// adsize is divided by 1024 before the MB suffix is added, so 2048 becomes 2.0 ahead of
		// T.getFloat2String with 2.
		holder.tx_size.setText(T.getFloat2String(mode.adsize / 1024f, 2) + "MB");
		holder.tx_down.setText(mode.clickcount + "次下载");
		String info = mode.info;
		holder.tx_info.setText(info);
		// maxmoney is appended as is after the yuan sign.
		holder.btn_tips.setText("￥" + mode.maxmoney);
		// Web offers overwrite the size and download texts set just above, so this block has to
		// stay after them. For other types, those earlier lines are what reset a recycled row.
		if (mode.adtype == 2)
		{
			holder.tx_size.setText("打开网页");
			holder.tx_down.setText(mode.clickcount + "次点击");
		}
		return view;
	}

}
