/*
 * Shows the user's income detail log as a list that loads further pages on pull-up. getMessage
 * sends the current page number and size. messageHandler appends the returned rows, re-sorts the
 * whole list and closes the refresh footer, and onPullUpToRefresh asks for the next page. curpage
 * is the cursor shared between the request and the reply.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.adapter.MoneyLogAdapter;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.MoneyLogListMode;
import com.dorvonix.mode.MoneyLogMode;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetMoneyLogListManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyLogActivity extends BaseListActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>
{
	private MoneyLogAdapter adapter;
	private List<MoneyLogMode> list = new ArrayList<MoneyLogMode>();
	
	/**
	 * Page numbers start at 1 and advance only when a page returns rows.
	 */
	private int curpage = 1;
	private int pagesize = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("收益明细");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		getMessage();
	}
	
	@Override
	public void initUI()
	{
		super.initUI();
		// Only pulling from the end is enabled, which is why onPullDownToRefresh can stay empty.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); 
		adapter = new MoneyLogAdapter(context, list);
		pullListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**获取收益明细*/
	private void getMessage()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", ""+user.getUserid());
		params.put("phone", ""+user.getPhone());
		params.put("pagenum", ""+curpage);
		params.put("pagesize", ""+pagesize);
		GetMoneyLogListManager manager = new GetMoneyLogListManager(messageHandler, params, true);
		manager.get();
		startTitleLoad();
	}
	
	/**NET_COME: 请求成功，NET_FAIL: 网络错误*/
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME)
			{
				MoneyLogListMode mode = (MoneyLogListMode) msg.obj;
				if(mode.getNetCode() == BaseMode.netCode_Suc)
				{
					if(mode.list.size() > 0)
					{
						// Example: pages 1 and 2 return ten rows each, leaving curpage at 3. If
						// page 3 returns none, curpage stays 3 and the next pull-up asks for page
						// 3 again.
						curpage++;
					}
					list.addAll(mode.list);
					// The whole list is re-sorted by MoneyLogMode's natural ordering after each
					// page, so new rows may land anywhere, not just at the end.
					Collections.sort(list);
					adapter.notifyDataSetChanged();
				}
			}
			else if (msg.what == HttpBaseManager.NET_FAIL)
			{
				VolleyError ve = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
			// Runs for both success and failure, so the pull-up indicator closes whatever the
			// outcome.
			onRefreshCom();
		}
	};
	
	@Override
	public void addFragment()
	{
		
	}
	
	@Override
	public void findViews()
	{
		
	}
	
	@Override
	public void setViewListener()
	{
		pullListView.setOnRefreshListener(this);
	}
	
	@Override
	public void intentData(Bundle bundle)
	{
		
	}
	
	@Override
	public void updateUI()
	{
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
	}
	/**刷新完毕后操作 */
	private void onRefreshCom()
	{
		// onRefreshComplete is posted 500 ms later through the base handler rather than called at
		// once.
		getHandler().postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				pullListView.onRefreshComplete();
			}
		}, 500);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		getMessage();
	}
	
	
	
}
