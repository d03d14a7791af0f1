/*
 * Personal-center screen: a list header with the phone number, then one row per entry in the
 * parallel name and icon_res arrays. Each row takes a badge count from map_num and a value text
 * from map_value. Pull-to-refresh is turned off, and every resume calls updateUI, which rebuilds
 * the rows and notifies the adapter. A row tap dispatches on the row's display name to an
 * activity, Umeng feedback or an Umeng update check. nethandler stops the title loading indicator
 * when a network result or failure arrives.
 */
package com.dorvonix.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.activity.AboutActivity;
import com.dorvonix.activity.ExchangeLogActivity;
import com.dorvonix.activity.MineAccountActivity;
import com.dorvonix.activity.MineIncomeTJActivity;
import com.dorvonix.activity.MoneyLogActivity;
import com.dorvonix.activity.SetActivity;
import com.dorvonix.adapter.MineAdapter;
import com.dorvonix.base.BasePullRefreshListViewFragment;
import com.dorvonix.mode.MineMode;
import com.ui.toast.XToast;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 个人中心
 * @file FragmentMine.java
 */
public class FragmentMine extends BasePullRefreshListViewFragment implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private View tx_set;

    private TextView tx_phone;

    private List<MineMode> list = new ArrayList<MineMode>();

    private MineAdapter adapter;

    private View headView;

    /**
     * name and icon_res are read together by index in initList, so both must keep the same length
     * and order.
     */
    private final String[] name = new String[]{"我的账号", "锁屏设置", "我的收益", "我的兑换",
            "检查更新", "意见反馈", "关于"};
    private final int[] icon_res = new int[]{R.drawable.mine_msg,

            R.drawable.mine_help, R.drawable.mine_tj, R.drawable.mine_exchange,
            R.drawable.mine_sendad, R.drawable.mine_feedback, R.drawable.mine_about};

    /**
     * Badge counts keyed by row name; a name with no entry gets 0.
     */
    private Map<String, Integer> map_num = new HashMap<String, Integer>();

    /**
     * Extra text keyed by row name; a row whose name has no entry gets a null value.
     */
    private Map<String, String> map_value = new HashMap<String, String>();

    Handler nethandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == HttpBaseManager.NET_COME) {// 网络返回
                getTAIF().stopTitleLoad();

            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                VolleyError error = (VolleyError) msg.obj;
                getTAIF().stopTitleLoad();
            }
        };
    };

    @Override
    public void initUI() {
        super.initUI();
        // The header's settings link is hidden; the 锁屏设置 row opens the same SetActivity.
        tx_set.setVisibility(View.GONE);
        initList();
        adapter = new MineAdapter(ct, list);
        pullListView.setAdapter(adapter);
        tx_phone.setText("" + user.getPhone());

    }

    private void initList() {
        // Clearing first keeps the repeated calls from updateUI from piling up duplicate rows.
        list.clear();
        // A total of 12.5 gives the text "12.5￥".
        map_value.put("红包统计", user.getTotalmoney() + "￥");
        for (int i = 0; i < name.length; i++) {
            MineMode mode = new MineMode();
            mode.setIcon(icon_res[i]);
            String key = name[i];
            mode.setName(key);
            Integer num = map_num.get(key);
            mode.setNum(num == null ? 0 : num);
            mode.setValue(map_value.get(key));
            list.add(mode);

        }

    }

    @Override
    public void findViews() {
        super.findViews();
        headView = View.inflate(ct, R.layout.view_mine_lv_head, null);

        // Pulling is disabled, and the header is added as a list header, which shifts item
        // positions by the header count.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.hideHeader();
        pullListView.getRefreshableView().setDivider(null);
        pullListView.getRefreshableView().addHeaderView(headView, null, true);

        tx_set = headView.findViewById(R.id.tx_set);
        tx_phone = (TextView) headView.findViewById(R.id.tx_phone);

    }

    @Override
    public void setViewListener() {
        pullListView.setOnRefreshListener(this);
        pullListView.getRefreshableView().setOnItemClickListener(this);
        tx_set.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tx_set) {
            Intent intent = new Intent(ct, SetActivity.class);
            ct.startActivity(intent);
        }

    }

    @Override
    public void intentData(Bundle bundle) {
        if (getArguments() == null) {
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();

    }

    @Override
    public void updateUI() {
        super.updateUI();
        initList();
        // adapter is created in initUI, so this relies on initUI having run before the first
        // resume.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        XToast.getInstance().ShowToastFail("上拉");
        // Ends the refresh animation after 500 ms.
        getTAIF().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullListView.onRefreshComplete();
            }
        }, 500);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MineMode mode = null;
        try {
            // With one header, tapping the first row gives position 1, and 1 − 1 = 0 is "我的账号";
            // tapping the header gives −1, and if getItem throws, mode stays null and the tap is
            // ignored.
            mode = adapter.getItem(position
                    - pullListView.getRefreshableView().getHeaderViewsCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mode == null) {
            return;
        }
        // Rows are matched by display name, so renaming an entry in name needs the same change
        // here.
        if (mode.getName().equals("我的账号")) {
            Intent intent = new Intent(ct, MineAccountActivity.class);
            startActivity(intent);

        } else if (mode.getName().equals("锁屏设置")) {
            Intent intent = new Intent(ct, SetActivity.class);
            ct.startActivity(intent);
        } else if (mode.getName().equals("我的收益")) {
            Intent intent = new Intent(ct, MineIncomeTJActivity.class);
            startActivity(intent);
        } else if (mode.getName().equals("消息")) {
            Intent intent = new Intent(ct, MoneyLogActivity.class);
            startActivity(intent);

        } else if (mode.getName().equals("我的兑换")) {
            Intent intent = new Intent(ct, ExchangeLogActivity.class);
            startActivity(intent);

        } else if (mode.getName().equals("红包统计")) {
            Intent intent = new Intent(ct, MineIncomeTJActivity.class);
            startActivity(intent);
        } else if (mode.getName().equals("意见反馈")) {
            try {
                // Wrapped so a failure to open the Umeng feedback screen does not crash the tap.
                FeedbackAgent agent = new FeedbackAgent(ct);
                agent.startFeedbackActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mode.getName().equals("帮助")) {

        } else if (mode.getName().equals("关于")) {
            Intent intent = new Intent(ct, AboutActivity.class);
            ct.startActivity(intent);
        } else if (mode.getName().startsWith("你觉得赞")) {

        } else if (mode.getName().startsWith("检查更新")) {
            // The listener is set before forceUpdate so the check's result reaches it: status 0
            // gives the new-version toast, and any other status gives the no-update toast.
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus,
                                             UpdateResponse updateInfo) {
                    if (updateStatus == 0) {
                        XToast.getInstance().ShowToastSuc("有新版本可立即更新更赚");

                    } else
                        XToast.getInstance().ShowToastSuc("新版本开发中，暂不需要更新");

                }
            });
            UmengUpdateAgent.forceUpdate(ct);

        }

    }
}
