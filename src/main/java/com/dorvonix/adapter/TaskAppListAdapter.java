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

/**
 * The user's tasks: icon, name and the most the task pays.
 */
public class TaskAppListAdapter extends BaseAdapter
{
	private List<AppMode> list = new ArrayList<AppMode>();
	private Context con;

	private int SW;
	private int SH;

	public TaskAppListAdapter(Context con, List<AppMode> list)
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
	public AppMode getItem(int arg0)
	{
		return this.list.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	static class ViewHolder
	{
		public ImageView iv_icon;
		public TextView tx_appname;
		public TextView tx_money;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2)
	{
		ViewHolder holder;
		AppMode mode = list.get(position);
		if (view == null)
		{
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_lv_taskapp, null);
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.tx_appname = (TextView) view.findViewById(R.id.tx_appname);
			holder.tx_money = (TextView) view.findViewById(R.id.tx_money);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		if (mode.iconurl != null && mode.iconurl.length() > 7)
			NM.getInstance().getNwif().getImage(holder.iv_icon, "" + T.getPicUrl(mode.iconurl), R.drawable.ic_icon);
		else
			holder.iv_icon.setImageResource(R.drawable.ic_icon);
		holder.tx_appname.setText("" + mode.adname);
		holder.tx_money.setText("￥" + mode.maxmoney);
		return view;
	}

}
