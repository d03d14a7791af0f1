/*
 * Fragment that shows a grid of exchange categories and a re_luckpan view. initUI builds one
 * ExchangeGvMode per position of three parallel static arrays and hands the list to the grid
 * adapter. Tapping a grid entry with a positive type opens ZhuanPanActivity for type 6 or
 * ProductListActivity otherwise, passing the entry as an extra; tapping re_luckpan opens
 * ZhuanPanActivity with no extra.
 */
package com.dorvonix.fragment.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.activity.ProductListActivity;
import com.dorvonix.activity.ZhuanPanActivity;
import com.dorvonix.adapter.ExchangeGVAdapter;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.mode.ExchangeGvMode;
import com.dorvonix.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FragmentExchange extends BaseFragment implements PullToRefreshBase.PullMoveDistanceListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * menuname, iconid and type are read by the same index, so they must keep the same length and
	 * order; for example, index 4 gives the withdrawal text, its icon and type 2.
	 */
	private static final String[] menuname={"实物兑换","手机话费","手机流量","充Q币","提现",""};    
	private static final int[] iconid={R.drawable.exchange_text_real,R.drawable.exchange_text_phone,R.drawable.exchange_text_traffic,R.drawable.exchange_text_qq,R.drawable.exchange_text_withdraw,R.drawable.exchange_null};
	/**
	 * The last entry has type -1 and a blank name, and onItemClick ignores any type of 0 or below.
	 */
	private static final int[] type={4,1,5,3,2,-1};
	private View rootView;
	private MyGridView sub_gridview;
	private TextView title_bar_title;
	/**
	 * initUI appends to this list without clearing it first.
	 */
	private List<ExchangeGvMode> list=new ArrayList<ExchangeGvMode>();
	private ExchangeGVAdapter adapter;
	private View re_luckpan;
	
	@Override
	public void initUI() { 
		title_bar_title.setText("兑换中心");
		for(int i=0;i<menuname.length;i++){
			ExchangeGvMode mode=new ExchangeGvMode();
			mode.iconid=iconid[i];
			mode.name=menuname[i];
			mode.type=type[i];
			list.add(mode);
		}
		// The adapter is given this list, so initUI fills it before creating the adapter.
		adapter=new ExchangeGVAdapter(ct, list);
		sub_gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void findViews() {  
		sub_gridview = (MyGridView) rootView.findViewById(R.id.sub_gridview);
		title_bar_title = (TextView) rootView.findViewById(R.id.title_bar_title);
		re_luckpan=rootView.findViewById(R.id.re_luckpan);
	}

	@Override
	public void setViewListener() {
		
		sub_gridview.setOnItemClickListener(this);
		re_luckpan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==re_luckpan){
			 Intent intent = new Intent(ct, ZhuanPanActivity.class);
			 startActivity(intent); 
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		 
	}

	@Override
	public void clickTitleMenu(String name) {
		 
		
	}  
	
	@Override
	public void intentData(Bundle bundle) {
		
	}

	@Override
	public void updateUI() { 
		
	}

	@Override
	public void pullmovedistance(int distance) {
		 
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		rootView = View.inflate(ct, R.layout.fragment_exchange, null);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExchangeGvMode mode=adapter.getItem(position);
		// A null item or a non-positive type, such as the blank last cell, opens nothing.
		if(mode!=null&&mode.type>0){
			if(mode.type==6){ 
				 Intent intent = new Intent(ct, ZhuanPanActivity.class);
				 // Putting the mode as an extra requires ExchangeGvMode to be Serializable or
				 // Parcelable.
				 intent.putExtra("ExchangeGvMode", mode);
				 startActivity(intent); 
			}else{
				Intent intent = new Intent(ct, ProductListActivity.class);
				intent.putExtra("ExchangeGvMode", mode);
				startActivity(intent);
			} 

		}
		
	}

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {
		
	}

}
