/*
 * Shows the user's income statistics as a list, with a total in a footer. initUI turns
 * pull-to-refresh off, adds the footer, binds the adapter to list, sets the total to 0 and calls
 * getTJ. The reply lands on tjHandler, which appends the rows and writes mode.total into the
 * footer.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.adapter.RedPackageTjAdapter;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.RedPackageTjListMode;
import com.dorvonix.mode.RedPackageTjMode;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetRedPackageTJManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineIncomeTJActivity extends BaseListActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * Name and Icon are parallel arrays with five entries each: index i of one pairs with index i
	 * of the other, so a new category needs an entry in both.
	 */
	public static final String Name[] = { "任务", "解锁", "徒弟提成", "徒孙提成", "其他" };
	public static final int Icon[] = {R.drawable.pay_download, R.drawable.pay_lock, R.drawable.pay_share1, R.drawable.pay_share2, R.drawable.pay_other};
	
	private RedPackageTjAdapter adapter;
	private List<RedPackageTjMode> list = new ArrayList<RedPackageTjMode>();
	private View footerView;
	private TextView tx_total_money;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("我的收益");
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
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED); 
		footerView = View.inflate(context, R.layout.view_redpackage_tj_footer, null);
		// The footer is added before setAdapter, which ListView requires on older Android versions
		// for header and footer views.
		pullListView.getRefreshableView().addFooterView(footerView, null, true);
		tx_total_money = (TextView) footerView.findViewById(R.id.tx_total_money);
		adapter = new RedPackageTjAdapter(context, list);
		pullListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// The total reads 0 until a successful reply replaces it, and it stays 0 if the reply
		// fails or its netCode is not success.
		tx_total_money.setText("0");
		getTJ();
	}
	
	/**获取收益统计*/
	private void getTJ()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", ""+user.getUserid());
		params.put("phone", ""+user.getPhone());

		GetRedPackageTJManager manager = new GetRedPackageTJManager(tjHandler, params, true);
		manager.get();
		startTitleLoad();
	}
	
	/**NET_COME: 请求成功，NET_FAIL: 网络错误*/
	Handler tjHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The loading indicator is stopped before the branch, so it ends for success, failure
			// and any other message alike.
			stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME)
			{
				RedPackageTjListMode mode = (RedPackageTjListMode) msg.obj;
				if(mode.getNetCode() == BaseMode.netCode_Suc)
				{
					// Rows are appended to the existing list, so a second successful reply would
					// add its rows after the first set instead of replacing them.
					list.addAll(mode.list);
					adapter.notifyDataSetChanged();
					tx_total_money.setText(""+mode.total);
				}
			}
			else if (msg.what == HttpBaseManager.NET_FAIL)
			{
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("登陆、注册网络异常" + ve.toString());
			}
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

	@Override
	public void onClick(View v)
	{
		
	}
}
