/*
 * Shows the user's current balance, total earnings and today's earnings in a title strip, and
 * rotates short tip texts under them. The current user is read from MyApplication in intentData
 * and again on each resume, and initUI fills the labels from it, so usermode must be set before
 * initUI runs. initUI also starts a self-repeating message 100 on mhandler that shows the next tip
 * every 3 seconds until onDestroy clears it. Each resume requests today's income, and the reply
 * lands in todayInComeHandler. Clicking the detail area opens MoneyLogActivity.
 */
package com.dorvonix.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renren.money.lock.R;
import com.dorvonix.activity.MoneyLogActivity;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.T;
import com.dorvonix.widget.AutoTextView;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.TodayInComeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 挂靠在主界面的title
 * @file FragmentInComeTitle.java
 */
public class FragmentInComeTitle extends BaseFragment implements
        View.OnClickListener, Handler.Callback {

    private TextView tv_curmoney, tv_today, tv_total;

    private View re_title_detail;

    private AutoTextView switcher02;

    private UserMode usermode;

    /**
     * Index of the next tip to show in tips; it wraps back to 0 after the last entry.
     */
    private int idx = 0;

    /**
     * Stays null if reading the config throws, and then handleMessage ends the tip loop on its
     * first run.
     */
    private String tips[];

    private Handler mhandler;

    /**
     * Results of the today-income request arrive here. NET_COME with net code 200 updates the
     * today label, and any other net code is ignored. Only NET_FAIL stops the title loading
     * indicator.
     */
    Handler todayInComeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == HttpBaseManager.NET_COME) {
                BaseMode mode = (BaseMode) msg.obj;
                if (mode.getNetCode() == BaseMode.netCode_Suc) {
                    tv_today.setText("今日赚 " + mode.getF_value());
                }

            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                VolleyError error = (VolleyError) msg.obj;
                getTAIF().stopTitleLoad();
            }
        };
    };

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_income_title, null);
        return rootView;
    }

    @Override
    public void initUI() {
        super.initUI();
        try {
            // A comma-separated config value such as "a,b,c" gives three tips; a null config or
            // tips value throws here and is caught.
            tips = MyApplication.curApp().getConfig().tips.split(",");

        } catch (Exception e) {
            e.printStackTrace();
        }
        mhandler = new Handler(this);
        tv_curmoney.setText(usermode.getCurrentmoney() + "元");
        tv_total.setText("累计赚 "
                + T.getFloat2String(usermode.getTotalmoney(), 2));
        // Placeholder until the today-income request started in onResume answers.
        tv_today.setText("今日赚 0.0");
        // The first tip shows after 3 seconds, and each handled message posts the next one.
        mhandler.sendEmptyMessageDelayed(100, 3000);
    }

    /**
     * 获取今日收益
     */
    private void getTodayInCome() {
        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with "" turns the ids into strings, and a null phone becomes the text
        // "null".
        params.put("userid", user.getUserid() + "");
        params.put("phone", user.getPhone() + "");
        TodayInComeManager manager = new TodayInComeManager(todayInComeHandler, params, false);
        manager.get();

    }

    @Override
    public void findViews() {
        switcher02 = (AutoTextView) rootView.findViewById(R.id.switcher02);
        tv_curmoney = (TextView) rootView.findViewById(R.id.tv_curmoney);
        tv_today = (TextView) rootView.findViewById(R.id.tv_today);
        tv_total = (TextView) rootView.findViewById(R.id.tv_total);
        re_title_detail = rootView.findViewById(R.id.re_title_detail);

    }

    @Override
    public void setViewListener() {
        re_title_detail.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == re_title_detail) {
            Intent intent = new Intent(ct, MoneyLogActivity.class);
            ct.startActivity(intent);
        }

    }

    @Override
    public void intentData(Bundle bundle) {
        usermode = MyApplication.curApp().getCurrentUser();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is re-read on every resume, so a balance changed elsewhere shows when the strip
        // comes back, and today's income is fetched again each time.
        usermode = MyApplication.curApp().getCurrentUser();
        tv_curmoney.setText(usermode.getCurrentmoney() + "元");
        getTodayInCome();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tip loop ends with the fragment, so its pending tip no longer holds it.
        if (mhandler != null)
            mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void updateUI() {
        usermode = MyApplication.curApp().getCurrentUser();
        // updateUI can be called before findViews has bound the labels or when no user is loaded,
        // so it does nothing in either case.
        if (usermode == null || tv_curmoney == null) {
            return;
        }
        tv_curmoney.setText(usermode.getCurrentmoney() + "元");
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // Returning here without re-posting ends the tip loop for good.
            if (tips == null)
                return false;

            if (msg.what == 100) {

                if (switcher02 != null) {
                    switcher02.setText(tips[idx]);
                    // With three tips, idx goes 0, 1, 2, 0 …, so the tips cycle in order.
                    if (idx < tips.length - 1)
                        idx++;
                    else
                        idx = 0;
                }

                // An exception thrown above this line skips the re-post, so the loop stops.
                mhandler.sendEmptyMessageDelayed(100, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
