/*
 * Lists the products of one exchange category, which the previous screen passes in as
 * "ExchangeGvMode", and loads them from the server one page at a time. Pulling up at the end of
 * the list asks for the next page. Tapping a row opens ProductInfoActivity with that product. The
 * curpage counter is shared by getList and listHandler and moves forward only after a non-empty
 * page arrives.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.adapter.ProductListAdapter;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.ExchangeGvMode;
import com.dorvonix.mode.ProductListMode;
import com.dorvonix.mode.ProductMode;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetProductListManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListActivity extends BaseListActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	
	/**
	 * The adapter is built on this same list instance, so changes show up after
	 * notifyDataSetChanged.
	 */
	private List<ProductMode> list = new ArrayList<ProductMode>();
	private ProductListAdapter adapter;
	
	private ExchangeGvMode gvmode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {//左侧关闭按钮
					public void onClick(View v) {
						finish();
					}
				});
		
	}	
	
	@Override
	public void initUI() {
		super.initUI();
		// Only pulling from the end is enabled, which reaches onPullUpToRefresh and loads the next
		// page.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new ProductListAdapter(context, list);
		pullListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		getList();
	}
	
	/**
	 * Moved forward only after a non-empty page; after pages 1 and 2 have loaded it is 3, and an
	 * empty reply leaves it unchanged, so the next pull asks for the same page again.
	 */
	private int curpage =1;
	private int pagesize =10;
	private void getList() {
		/*入参：userid,phone,type,pagenum,pagesize
		•pagenum:	当前页（从1开始）*/
		if(gvmode!=null){
			Map<String, String> params = new HashMap<String, String>();
			params.put("userid", "" + user.getUserid());
			params.put("phone", "" + user.getPhone());
			params.put("type", "" + gvmode.type);
			
			params.put("pagenum", "" + curpage);
			params.put("pagesize", "" + pagesize);
			
			GetProductListManager manager = new GetProductListManager(listHandler, params, false);
			manager.get();
			startTitleLoad();
		}
	}
	
	@Override
	public void addFragment() {}

	@Override
	public void findViews() {
	}

	@Override
	public void setViewListener() {
		pullListView.setOnRefreshListener(this);
		pullListView.setOnItemClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		gvmode= (ExchangeGvMode)getIntent().getSerializableExtra("ExchangeGvMode");
		if(gvmode!=null){
			setTitle(gvmode.name);
		}
	}

	@Override
	public void updateUI() {
	}
		
	Handler listHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {
				ProductListMode mode = (ProductListMode) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					// The first page replaces the shown items and each later page is added after
					// them. An empty page leaves the list unchanged.
					if (mode.list.size() > 0) {
						if (curpage == 1)
							list.clear();
						curpage++;						
					} else {
						XToast.getInstance().ShowToastFail("暂时无内容");
					}
					list.addAll(mode.list);
					// The whole list is sorted by ProductMode's natural order, so items from a
					// later page can end up among earlier ones rather than only at the end.
					Collections.sort(list);
					adapter.notifyDataSetChanged();
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常"+ve.toString());
			}
			// Ends the pull indicator after every response, whether it succeeded or failed.
			onRefreshCom();
		};
	};

	@Override	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts the list's header views, so those are subtracted; with one header,
		// position 3 maps to adapter item 2.
		int headviewcount = pullListView.getRefreshableView().getHeaderViewsCount();
		ProductMode mode = adapter.getItem(position - headviewcount);
		Intent intent = new Intent(this,ProductInfoActivity.class);
		intent.putExtra("ProductMode", mode);
		startActivity(intent);
		
	}
	
	private void onRefreshCom() {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullListView.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down reloads nothing and only ends the refresh indicator.
		onRefreshCom();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getList();
	}
}
