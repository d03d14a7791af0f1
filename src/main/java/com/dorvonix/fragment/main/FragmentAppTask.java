/*
 * Task centre: a pull-to-refresh list of apps, paged from the server, under a header of three
 * score-wall entries. Only pulling from the end is enabled; each such pull requests page curpage
 * of pagesize items. netHandler appends the returned items, advances curpage when the page was
 * non-empty, and ends the refresh indicator 500 ms later. updataUI appends a list handed in by the
 * host and advances curpage the same way. Tapping a header entry opens its score wall, and tapping
 * a row opens AppInfoActivity with that app.
 */
package com.dorvonix.fragment.main;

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
import com.dorvonix.activity.AppInfoActivity;
import com.dorvonix.adapter.AppListAdapter;
import com.dorvonix.base.BasePullRefreshListViewFragment;
import com.dorvonix.mode.AppListMode;
import com.dorvonix.mode.AppMode;
import com.calnevel.wall.PointCallback;
import com.calnevel.wall.ScoreWallManager;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetAppListManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentAppTask extends BasePullRefreshListViewFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	private AppListAdapter adapter;
	private List<AppMode> list=new ArrayList<AppMode>();
	/**
	 * Next page index to request. It starts at 0 and grows by one per non-empty page; after two
	 * non-empty pages the next pull asks for page 2.
	 */
	private int curpage=0;
	private int pagesize=10;

	@Override
	public void initUI() {
		super.initUI();
		setTilteBarName("任务中心");
         // Only pulling up from the bottom starts loading, so onPullDownToRefresh merely ends the
         // indicator.
         pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
         // Sets a point-change callback that does nothing, then initWall is called on the instance
         // returned by getInstance.
         ScoreWallManager.getInstance(getActivity()).setPointCallback(new PointCallback() {	
			
			@Override
			public void pointChange(String name, long point) {
				
			}
		});
        ScoreWallManager.getInstance(getActivity()).initWall();
		// The adapter wraps this same list, so appending items and calling notifyDataSetChanged
		// shows them.
		adapter = new AppListAdapter(ct, list);
		pullListView.setAdapter(adapter);
	}

	/**
	 * All values are sent as strings; the reply is handled by netHandler.
	 */
	private void getDisCount(int curpage, int size) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserID", "" + user.getUserid());
		params.put("pageindex", "" + curpage);
		params.put("pagesize", "" + size);
		GetAppListManager manager = new GetAppListManager(netHandler,
				params, false);
		manager.get();
	}
	

	@Override
	public void updataUI(Object obj) {
		if (obj != null) {
			AppListMode mode = (AppListMode) obj;
			// The host's list is the first page, so a pull from the end asks for the one after it.
			if (mode.list.size() > 0) curpage++;
			list.addAll(mode.list);
			adapter.notifyDataSetChanged();
		}
	}

	private View headView;
	
	@Override
	public void findViews() {
		super.findViews();
		headView = View.inflate(ct,
				R.layout.view_tasklist_head, null);
		pullListView.getRefreshableView().setDivider(null);
		// The header is not selectable and carries no data. It occupies the first list positions,
		// which onItemClick subtracts.
		pullListView.getRefreshableView().addHeaderView(headView,
				null, false);
		re_youmi = headView.findViewById(R.id.re_youmi);
		re_dianjoy = headView.findViewById(R.id.re_dianjoy);
		re_beiduo = headView.findViewById(R.id.re_beiduo);
	}

	@Override
	public void setViewListener() {
		pullListView.setOnRefreshListener(this);
		pullListView.getRefreshableView().setOnItemClickListener(this);
		re_youmi.setOnClickListener(this);
		re_dianjoy.setOnClickListener(this);
		re_beiduo.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		if (getArguments() == null) {
		       
		}
	}

	private View re_youmi, re_dianjoy, re_beiduo;

	@Override
	public void onClick(View v) {
        // Each header entry opens the score wall under its own key.
        if(v.getId()==R.id.re_youmi){
            ScoreWallManager.getInstance(getActivity()).showScoreWall("youmi");
        }else if(v.getId()==R.id.re_dianjoy){
        	 ScoreWallManager.getInstance(getActivity()).showScoreWall("dianjoy");
        }else if(v.getId()==R.id.re_beiduo){
       	    ScoreWallManager.getInstance(getActivity()).showScoreWall("beiduo");
        }
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefreshCom();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getDisCount(curpage, pagesize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(ct,
				AppInfoActivity.class);
		// Header rows are counted in position, so subtracting getHeaderViewsCount gives the
		// adapter index; with one header, position 1 is item 0.
		intent.putExtra("DisCountMode", adapter.getItem(position - pullListView.getRefreshableView().getHeaderViewsCount()));
		startActivity(intent);
	}

	/**
	 * Ends the refresh indicator 500 ms later through the host's handler.
	 */
	private void onRefreshCom() {
		getTAIF().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullListView.onRefreshComplete();
			}
		}, 500);
	}

	/**
	 * An empty page shows a toast and leaves curpage unchanged, so the next pull asks for the same
	 * page again.
	 */
	Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getTAIF().stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {
				AppListMode mode = (AppListMode) msg.obj;
				if (mode.list.size() > 0) {
					curpage++;
					list.addAll(mode.list);
					adapter.notifyDataSetChanged();
				} else {
					XToast.getInstance().ShowToastFail("暂无特惠数据");
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail(
						"网络异常" + ve.toString());
			}
			// Called after every message, success or failure, so the pull indicator is ended in
			// each case.
			onRefreshCom();
		}
	};
}
