/*
 * Shows the user's exchange records as a list that grows a page at a time. initUI attaches the
 * adapter to the shared list and asks for page 1. Each pull-up asks for the page in curpage.
 * netHandler appends any returned records and advances curpage. It toasts when a page is empty or
 * the request fails, and ends the pull animation half a second after any reply.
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
import com.dorvonix.adapter.ExchangeLogAdapter;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.mode.ExchangeLogMode;
import com.dorvonix.mode.OrderListMode;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetMyOrderManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换记录
 */
public class ExchangeLogActivity extends BaseListActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private List<ExchangeLogMode> list = new ArrayList<ExchangeLogMode>();
    private ExchangeLogAdapter adapter;
    /**
     * The next page to request. It moves forward only when a page returns records, so an empty or
     * failed page is asked for again on the next pull. For example, after pages 1 and 2 return 5
     * records each, curpage is 3 and the list holds 10.
     */
    private int curpage = 1;
    private int pagesize = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的兑换");
        setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initUI() {
        super.initUI();
        // Only pulling up from the end is enabled, so onPullUpToRefresh is the only refresh
        // callback that fires.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new ExchangeLogAdapter(context, list);
        pullListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        getExchangeLog(curpage, pagesize);
    }

    /**
     * The curpage parameter shadows the field of the same name; callers pass the field's current
     * value.
     */
    private void getExchangeLog(int curpage, int size) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", "" + user.getUserid());
        params.put("phone", "" + user.getPhone());
        params.put("pagenum", "" + curpage);
        params.put("pagesize", "" + size);

        GetMyOrderManager manager = new GetMyOrderManager(netHandler, params, false);
        manager.get();
        startTitleLoad();
    }

    @Override
    public void addFragment() {

    }

    @Override
    public void findViews() {

    }

    @Override
    public void setViewListener() {
        pullListView.setOnRefreshListener(this);
    }

    @Override
    public void intentData(Bundle bundle) {

    }

    @Override
    public void updateUI() {

    }

    Handler netHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message before the type is checked; the failure branch calls it a
            // second time.
            stopTitleLoad();
            if (msg.what == HttpBaseManager.NET_COME) {
                OrderListMode modes = (OrderListMode) msg.obj;
                // Only a non-empty page advances the counter, so pulling past the last page
                // repeats the same request and shows "暂无数据" each time.
                if (modes.list.size() > 0) {
                    curpage += 1;
                    list.addAll(modes.list);
                    adapter.notifyDataSetChanged();
                } else {
                    XToast.getInstance().ShowToastFail("暂无数据");
                }

            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                VolleyError ve = (VolleyError) msg.obj;
                stopTitleLoad();
                XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
            }
            // Reached for every message, including what values the branches above ignore, so the
            // refresh indicator is always released.
            onRefreshCom();

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    
    private void onRefreshCom(){
        // Delaying onRefreshComplete by 500 ms lets the pull animation finish after the reply is
        // handled.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullListView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
       
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page after the last one that returned records.
        getExchangeLog(curpage, pagesize);
    }

}
