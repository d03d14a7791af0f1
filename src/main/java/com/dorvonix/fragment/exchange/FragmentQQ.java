/*
 * Lets the user exchange a chosen amount for a QQ number: it loads the exchange config for ptype 2
 * and uses only the first entry returned as curMode. Loading selects the middle button. The three
 * buttons set payCount to 30, 50 or 100, which is both the quantity sent as Num and the multiplier
 * for the cost shown. onClick checks config, stock and number length before exchange sends the
 * request, and exchangeHandler updates the shown stock and exchanged count on success.
 */
package com.dorvonix.fragment.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.base.FragmentScrollView;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.ExchangeConfigListMode;
import com.dorvonix.mode.ExchangeConfigMode;
import com.dorvonix.util.T;
import com.ui.toast.XToast;
import com.dalridor.network.manager.ExChangeManager;
import com.dalridor.network.manager.GetExChangeManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentQQ extends FragmentScrollView implements
		PullToRefreshBase.PullMoveDistanceListener, RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	public static int PTYPE = 2;
	private View rootView;
	private RadioGroup radioGroup1;
	private RadioButton radio0, radio1, radio2;

	private EditText et_qq;
	private TextView tv_need, tv_alance, tv_total, tv_spend;
	private Button btn_exchange;

	/**
	 * Quantity for the next request, starting at 0. It is set by onCheckedChanged and read again
	 * in onClick.
	 */
	private int payCount = 0;
	/**
	 * The first config entry, or null until a config reply brings a non-empty list;
	 * exchangeHandler changes its counts in place.
	 */
	private ExchangeConfigMode curMode;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.initView(inflater, container, savedInstanceState);
	}

	@Override
	public void initUI() {
		pullview.hideFooter();
		pullview.hideHeader();
		getConfig(PTYPE);
	}

	private void getConfig(int ptype) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ptype", "" + ptype);
		params.put("pageindex", "0");
		params.put("pagesize", "10");
		GetExChangeManager manager = new GetExChangeManager(ConfigHandler,
				params, false);
		manager.get();
	}

	Handler ConfigHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			getTAIF().stopTitleLoad();

			if (msg.what == HttpBaseManager.NET_COME) {

				ExchangeConfigListMode mode = (ExchangeConfigListMode) msg.obj;
				// The net code is not checked here. Any reply with at least one entry is used, and
				// only its first entry.
				if (mode.list.size() > 0) {
					curMode = mode.list.get(0);
					tv_total.setText("库存：" + curMode.number);
					tv_spend.setText("已经兑换：" + curMode.usenum);
					// Checking radio1 fires onCheckedChanged, which sets payCount to 50 and shows
					// the cost now that curMode is set. If radio1 is already checked, the listener
					// does not fire.
					radio1.setChecked(true);
				} else {
					XToast.getInstance().ShowToastFail("qq配置获取失败");
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		};
	};

	/**
	 * Sends Num as the chosen quantity, e.g. 50 after radio1, for the entry's goodsid to QQ number
	 * No. It then starts the title loading indicator that exchangeHandler stops.
	 */
	private void exchange(int ptype, ExchangeConfigMode mode, String No,
			int number) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ptype", "" + ptype);
		params.put("UserID", "" + user.getUserid());
		params.put("GoodsID", "" + mode.goodsid);
		params.put("Num", "" + number);

		params.put("No", No);
		ExChangeManager manager = new ExChangeManager(exchangeHandler, params,
				false);
		manager.get();
		getTAIF().startTitleLoad();
	}

	Handler exchangeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			getTAIF().stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					XToast.getInstance().ShowToastFail("申请已提交，请等待处理");
					// Stock goes down and the exchanged count up by one per accepted request
					// whatever Num was, and stock never below 0.
					if (curMode.number > 0) {
						curMode.number--;
					}
					curMode.usenum++;
					tv_total.setText("库存：" + curMode.number);
					tv_spend.setText("已经兑换：" + curMode.usenum);
				} else {
					XToast.getInstance().ShowToastFail(mode.getNetMessage() + "");
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		};
	};

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void clickTitleMenu(String name) {

	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {
	}

	@Override
	public void addViewInContainer() {
		rootView = View.inflate(ct, R.layout.fragment_exchange_qq, null);
		addViewInContainer(rootView);
	}

	@Override
	public void findViews() {
		super.findViews();

		radioGroup1 = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) rootView.findViewById(R.id.radio0);
		radio1 = (RadioButton) rootView.findViewById(R.id.radio1);
		radio2 = (RadioButton) rootView.findViewById(R.id.radio2);

		et_qq = (EditText) rootView.findViewById(R.id.et_qq);
		tv_need = (TextView) rootView.findViewById(R.id.tv_need);
		tv_alance = (TextView) rootView.findViewById(R.id.tv_alance);
		btn_exchange = (Button) rootView.findViewById(R.id.btn_exchange);

		tv_total = (TextView) rootView.findViewById(R.id.tv_total);
		tv_spend = (TextView) rootView.findViewById(R.id.tv_spend);
	}

	@Override
	public void setViewListener() {
		pullview.setPullmoveListener(this);
		radioGroup1.setOnCheckedChangeListener(this);
		btn_exchange.setOnClickListener(this);
	}

	// 滚动条滚动
	@Override
	public void pullmovedistance(int distance) {

	}

	@Override
	public void onClick(View v) {
		if (v == btn_exchange) {
			String qq = et_qq.getText().toString();

			// The checks run in order: config present, stock left, then a number of at least five
			// characters. Only the first failing check shows its message.
			if (curMode == null) {
				XToast.getInstance().ShowToastFail("没有获取到对于配置文件");
			} else if (curMode.number <= 0) {
				XToast.getInstance().ShowToastFail("库存不足，请稍后再试");
			} else {
				if (qq == null || qq.length() < 5) {
					XToast.getInstance().ShowToastFail("请输入qq号");
				} else {
					// payCount is re-read from the checked button. With none checked it keeps its
					// last value, which is 0 if no button was ever checked.
					int id = radioGroup1.getCheckedRadioButtonId();
					switch (id) {
					case R.id.radio0:
						payCount = 30;
						break;
					case R.id.radio1:
						payCount = 50;
						break;
					case R.id.radio2:
						payCount = 100;
						break;
					}
					exchange(PTYPE, curMode,qq,payCount);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio0:
			payCount = 30;
			break;
		case R.id.radio1:
			payCount = 50;
			break;
		case R.id.radio2:
			payCount = 100;
			break;
		}
		// Before the config arrives curMode is null, so choosing a button only sets payCount. The
		// cost is payCount times the entry's credits passed through T.AifenToyuan_s, e.g. 100
		// units of an entry with credits c pass 100*c.
		if (tv_need != null && curMode != null) {
			tv_need.setText("需要支付："
					+ T.AifenToyuan_s(payCount * curMode.credits)
					+ "元");
		}
	}

}
