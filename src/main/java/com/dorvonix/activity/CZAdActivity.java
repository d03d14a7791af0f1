/*
 * Lets the user top up the balance of one ad and send the amount to the server. intentData reads a
 * MineAdMode from the launching intent, and initUI shows its name and its F1 value passed through
 * T.AifenToyuan_s; initUI reads admode, so intentData must have run before it. Pressing the charge
 * button parses the entered whole number, passes it through T.YuanToaifen_i, and adCz sends it
 * with the user id and ad id as a GET to "Ad/Pay?". The reply returns on netHandler, which ends
 * the loading state, shows the server message and closes the screen on success. A second button
 * opens a fixed web search in whatever app handles the link.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renren.money.lock.R;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.MineAdMode;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class CZAdActivity extends TitleActivity implements View.OnClickListener {

    private TextView tv_balance;
    private TextView tv_adname;
    private TextView tv_my_balace;
    private EditText et_cz_money;
    private Button btn_cz, btn_taobao;
    /**
     * The ad being charged, taken from the "MineAdMode" intent extra; initUI and adCz both
     * dereference it.
     */
    private MineAdMode admode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XActivityManager.getInstance().addActivity(this);

        setTitle("广告充值");
        setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The ids that findViews looks up belong to this inflated layout.
        addContentView(View.inflate(context, R.layout.activity_ad_cz, null));
    }

    @Override
    public void findViews() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_adname = (TextView) findViewById(R.id.tv_adname);
        tv_my_balace = (TextView) findViewById(R.id.tv_my_balace);
        et_cz_money = (EditText) findViewById(R.id.et_cz_money);
        btn_cz = (Button) findViewById(R.id.btn_cz);
        btn_taobao = (Button) findViewById(R.id.btn_taobao);
    }

    @Override
    public void initUI() {
        super.initUI();

        // Adding "" makes a String, so the CharSequence overload of setText is used, and a null
        // value shows as the text "null" rather than throwing.
        tv_balance.setText("" + T.AifenToyuan_s(admode.F1));
        tv_adname.setText("" + admode.name);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void addFragment() {

    }

    /**
     * Every parameter is sent as a string. The reply arrives later on netHandler, which is the
     * only place stopTitleLoad ends the loading state started here.
     */
    private void adCz(int money) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserID", "" + user.getUserid());
        params.put("id", "" + admode.id);
        params.put("money", "" + money);
        GetManager manager = new GetManager("Ad/Pay?", netHandler, params,
                false);
        manager.get();
        startTitleLoad();
    }

    @Override
    public void setViewListener() {
        btn_cz.setOnClickListener(this);
        btn_taobao.setOnClickListener(this);

    }

    @Override
    public void intentData(Bundle bundle) {
        // The bundle argument is ignored and the extra is read straight from the intent; if it is
        // missing, getSerializableExtra returns null and initUI then throws on admode.
        admode = (MineAdMode) getIntent().getSerializableExtra("MineAdMode");

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        if (v == btn_cz) {
            String money = et_cz_money.getText().toString();
            // Empty input sends nothing. parseInt throws on decimals, non-digits and values beyond
            // int range; those inputs also send nothing, and the user is asked for a right amount.
            if (money != null && money.length() > 0) {
                try {
                    int i_money = Integer.parseInt(money);
                    adCz(T.YuanToaifen_i(i_money));
                } catch (Exception e) {
                    e.printStackTrace();
                    XToast.getInstance().ShowToastFail("请输入正确的金额");
                }

            }
        } else if (v == btn_taobao) {
            // ACTION_VIEW hands the link to any installed app that handles https; startActivity
            // throws ActivityNotFoundException if there is none.
            Uri uri = Uri
                    .parse("https://s.taobao.com/search?q=%E7%88%B1%E9%94%81%E5%B1%8F%E7%BA%A2%E5%8C%85%E8%BD%AC%E8%AE%A9&imgfile=&commend=all&ssid=s5-e&search_type=item&sourceId=tb.index&spm=a21bo.7724922.8452-taobao-item.2&initiative_id=tbindexz_20150817");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    /**
     * Built with the no-argument Handler constructor during field setup, so it is bound to the
     * looper of the thread that creates the activity.
     */
    Handler netHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // NET_COME carries a BaseMode reply and NET_FAIL a VolleyError; any other what value is
            // ignored. The screen closes only on net code 200, but the server message is shown as
            // a toast for every NET_COME reply.
            if (msg.what == HttpBaseManager.NET_COME) {
                BaseMode mode = (BaseMode) msg.obj;
                stopTitleLoad();
                if (mode.getNetCode() == BaseMode.netCode_Suc) {
                    CZAdActivity.this.finishActivity();
                }
                XToast.getInstance().ShowToastSuc("" + mode.getNetMessage());

            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                VolleyError ve = (VolleyError) msg.obj;
                stopTitleLoad();
                XToast.getInstance().ShowToastFail(
                        "登陆、注册网络异常" + ve.toString());
            }
        }
    };

}
