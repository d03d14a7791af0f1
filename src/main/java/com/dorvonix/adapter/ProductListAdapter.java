/*
 * Binds each ProductMode to a row from item_lv_product with picture, name, price and remaining
 * stock, reusing views through a tagged ViewHolder. Pictures load asynchronously through NM's
 * Nwif, with ic_icon as the placeholder.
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
import com.dorvonix.mode.ProductMode;
import com.dorvonix.util.T;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

/**
 * Products of one exchange kind: picture, name, price and the stock left (total - spend).
 */
public class ProductListAdapter extends BaseAdapter
{
	/**
	 * Replaced in the constructor by the caller's list, kept by reference.
	 */
	private List<ProductMode> list = new ArrayList<ProductMode>();
	private Context con;

	private int SW;
	private int SH;

	public ProductListAdapter(Context con, List<ProductMode> list)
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
	public ProductMode getItem(int position)
	{
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0; use the position to find the product.
		return 0;
	}

	static class ViewHolder
	{
		public ImageView iv_pic;
		public TextView tx_name;
		public TextView tx_money;
		public TextView tx_stock;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		ProductMode mode = list.get(position);
		if (view == null)
		{
			holder = new ViewHolder();
			view = View.inflate(con, R.layout.item_lv_product, null);
			holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			holder.tx_name = (TextView) view.findViewById(R.id.tx_name);
			holder.tx_money = (TextView) view.findViewById(R.id.tx_money);
			holder.tx_stock = (TextView) view.findViewById(R.id.tx_stock);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		// Only a picurl longer than seven characters is loaded; null or shorter shows ic_icon
		// directly. The else branch also clears a recycled row's old picture.
		if (mode.picurl != null && mode.picurl.length() > 7)
			NM.getInstance().getNwif().getImage(holder.iv_pic, "" + T.getPicUrl(mode.picurl), R.drawable.ic_icon);
		else
			holder.iv_pic.setImageResource(R.drawable.ic_icon);
		holder.tx_name.setText("" + mode.name);
		// The price goes through T.getFloat2String with 2 as its second argument and is shown
		// after the yuan sign.
		holder.tx_money.setText("￥" + T.getFloat2String(mode.needmoney, 2));
		// Stock left is total minus spend; total 50 and spend 12 show 38 after the label.
		holder.tx_stock.setText("库存" + (mode.total - mode.spend));
		return view;
	}

}
