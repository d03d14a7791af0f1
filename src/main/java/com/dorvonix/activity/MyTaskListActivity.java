/*
 * Lists the user's task apps page by page and opens an app's details on tap. initUI binds the
 * adapter and requests the first page. tasklistHandler appends each successful page, re-sorts the
 * list and closes the refresh indicator, and pulling up requests the next page using the shared
 * curpage cursor. Tapping a row passes its AppMode to AppInfoActivity.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.adapter.TaskAppListAdapter;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.AppListMode;
import com.dorvonix.mode.AppMode;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetTaskAppListManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTaskListActivity extends BaseListActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>
{
	private TaskAppListAdapter adapter;
	private List<AppMode> list = new ArrayList<AppMode>();
	
	private int curpage = 1;
	private int pagesize = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("我的任务");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	@Override
	public void initUI()
	{
		super.initUI();
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); 
		adapter = new TaskAppListAdapter(context, list);
		pullListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The first request is made here, after the adapter exists, so a reply always has an
		// adapter to notify.
		getTaskList();
	}
	
	/**获取任务列表*/
	private void getTaskList()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", ""+user.getUserid());
		params.put("phone", ""+user.getPhone());
		params.put("pagenum", ""+curpage);
		params.put("pagesize", ""+pagesize);
		// The reply arrives on tasklistHandler. With NET_COME, msg.obj holds an AppListMode; with
		// NET_FAIL, it holds a VolleyError.
		GetTaskAppListManager manager = new GetTaskAppListManager(tasklistHandler, params, false);
		manager.get();
		startTitleLoad();
	}
	
	/**NET_COME: 请求成功，NET_FAIL: 网络错误*/
	Handler tasklistHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME)
			{
				AppListMode mode = (AppListMode) msg.obj;
				if(mode.getNetCode() == BaseMode.netCode_Suc)
				{
					if(mode.list.size() > 0)
					{
						// curpage only moves on a non-empty page: after pages 1 and 2 return rows
						// it is 3, and an empty page 3 leaves it at 3 for the next pull-up.
						curpage++;
					}
					list.addAll(mode.list);
					// Sorting uses AppMode's natural ordering over the whole list, so appended
					// rows can move ahead of earlier ones.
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
		pullListView.setOnItemClickListener(this);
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
		// ListView positions count header rows, so the header count is subtracted; with one
		// header, position 3 maps to adapter item 2.
		int headviewcount = pullListView.getRefreshableView().getHeaderViewsCount();
		AppMode mode = adapter.getItem(position - headviewcount);
		Intent intent = new Intent(this, AppInfoActivity.class);
		// The AppMode travels as the extra keyed "DisCountMode", which AppInfoActivity must read
		// under that same key.
		intent.putExtra("DisCountMode", mode);
		startActivity(intent);
	}
	/**刷新完毕后操作 */
	private void onRefreshCom()
	{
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
		// Pull-down reloads nothing; it only closes the indicator.
		onRefreshCom();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		getTaskList();
	}
	
	
	
}
