/*
 * Shows the income ranking. The list is requested once when the UI is set up, using the current
 * user's id, and the returned users are appended to the list the adapter shows. Pulling is
 * disabled, and tapping a row does nothing, so no further requests start from this screen.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.adapter.RankAdapter;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.UserListMode;
import com.dorvonix.mode.UserMode;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetRankManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
	
	private List<UserMode> list = new ArrayList<UserMode>();
	private RankAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("收入排行");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {//左侧关闭按钮
					public void onClick(View v) {
						finish();
					}
				});
	}
	
	@Override
	public void initUI() {
		super.initUI();
		// With pulling disabled, the only request is the one made just below in initUI.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new RankAdapter(context, list);
		pullListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		getRank();
	}
	
	private void getRank() {
		Map<String, String> params = new HashMap<String, String>();
		// This request sends the id under the key "UserID", unlike the lowercase "userid" used by
		// the other requests here.
		params.put("UserID", "" + user.getUserid());

		GetRankManager manager = new GetRankManager(rankHandler, params, false);
		manager.get();
		startTitleLoad();
	}
	
	@Override
	public void addFragment() {}

	@Override
	public void findViews() {
	}

	@Override
	public void setViewListener() {
	}

	@Override
	public void intentData(Bundle bundle) {
	}

	@Override
	public void updateUI() {
	}
		
	Handler rankHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The title loading indicator is stopped for every result, before the message type is
			// checked.
			stopTitleLoad();
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {
				UserListMode mode = (UserListMode) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					// Results are appended without clearing the list, which is populated only by
					// the single request from initUI.
					list.addAll(mode.list);					
					adapter.notifyDataSetChanged();
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		};
	};

	@Override	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
}
