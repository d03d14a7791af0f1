/*
 * Shows one app offer at a time, with its icon, name and maximum money, from an AppListMode handed
 * in through updataUI. The user can step through the list with the exchange button or open the
 * shown offer's details. applistmode and idx are shared by updataUI and onClick. onResume
 * simulates an exchange click, so the shown app moves on one place each time the fragment resumes.
 * appmode holds the app on show and is passed to AppInfoActivity.
 */
package com.dorvonix.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.activity.AppInfoActivity;
import com.dorvonix.activity.MyTaskListActivity;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.mode.AppListMode;
import com.dorvonix.mode.AppMode;
import com.dorvonix.util.P;
import com.dorvonix.util.T;
import com.ui.toast.XToast;
import com.dalridor.network.NM;

/**
 * @description 积分墙页面
 * @file FragmentScoreWall.java
 */
public class FragmentScoreWall extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private View re_get_redpackage, re_discount;

    ImageView iv_exchange;
    /**
     * Position in applistmode.list of the app being shown; updataUI shows item 0 without resetting
     * it.
     */
    int idx = 0;

    /**
     * Null until changeApp first runs, and a discount click then shows a failure toast instead of
     * opening details.
     */
    AppMode appmode;

    AppListMode applistmode;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_income_scorewall, null);
        return rootView;
    }

    public ImageView iv_icon;

    public TextView tx_appname, tx_money;

    /**
     * Stores the app and fills the views, so findViews must have bound iv_icon, tx_appname and
     * tx_money first.
     */
    private void changeApp(AppMode appmode) {
        this.appmode = appmode;
        // Icon URLs of seven characters or fewer count as missing and get the default icon.
        if (appmode.iconurl != null && appmode.iconurl.length() > 7) {
            NM
                    .getInstance()
                    .getNwif()
                    .getImage(
                            iv_icon,
                            T.getPicUrl(appmode.iconurl),
                            R.drawable.ic_icon);
        } else
            iv_icon.setImageResource(R.drawable.ic_icon);

        // The concatenation turns a null name into the text "null".
        tx_appname.setText("" + appmode.adname);
        tx_money.setText("￥" + appmode.maxmoney);
    }

    @Override
    public void findViews() {
        re_get_redpackage = rootView.findViewById(R.id.re_get_redpackage);
        re_discount = rootView.findViewById(R.id.re_discount);

        iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        tx_appname = (TextView) rootView.findViewById(R.id.tx_appname);
        tx_money = (TextView) rootView.findViewById(R.id.tx_money);
        iv_exchange = (ImageView) rootView.findViewById(R.id.iv_exchange);

    }

    @Override
    public void onUICreate() {
    }

    @Override
    public void initUI() {
        super.initUI();

    }

    @Override
    public void setViewListener() {
        re_get_redpackage.setOnClickListener(this);
        re_discount.setOnClickListener(this);
        iv_exchange.setOnClickListener(this);
    }

    @Override
    public void intentData(Bundle bundle) {
        P.debuge("", "book getArguments ......" + getArguments());
        if (getArguments() == null) {
        }

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void updataUI(Object obj) {
        super.updataUI(obj);

        if (obj != null) {
            // obj must be an AppListMode with a non-null list, or the cast or the size call
            // throws.
            applistmode = (AppListMode) obj;
            // An empty list leaves the previously shown app on screen.
            if (applistmode.list.size() > 0)
                changeApp(applistmode.list.get(0));

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (iv_exchange != null) {
            // Advances the shown app on each resume, once data has arrived; with no list yet the
            // click does nothing.
            onClick(iv_exchange);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == re_get_redpackage) {
            Intent intent = new Intent(ct, MyTaskListActivity.class);
            ct.startActivity(intent);

        } else if (v == re_discount) {
            if (appmode == null) {
                XToast.getInstance()
                        .ShowToastFail(
                                "dismode is null "
                                        + T.isAppInstalled(ct,
                                        "com.money.lock"));
            } else {
                Intent intent = new Intent(ct, AppInfoActivity.class);
                intent.putExtra("DisCountMode", appmode);
                startActivity(intent);

            }

        } else if (v == iv_exchange) {
            if (applistmode != null && applistmode.list.size() > 0) {
                idx++;
                // With three apps and idx 2, idx becomes 3, which is past the last index 2, so it
                // wraps to 0 and the first app shows again.
                if (idx > applistmode.list.size() - 1)
                    idx = 0;
                changeApp(applistmode.list.get(idx));

            }

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

}
