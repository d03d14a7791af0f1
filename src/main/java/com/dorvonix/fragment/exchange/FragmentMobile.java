/*
 * Lets the user exchange for a phone top-up: it loads the exchange config for ptype 1, groups the
 * stocked entries by carrier, and lets the user pick a carrier and a face value of 30, 50 or 100
 * before submitting one exchange for a checked phone number. ConfigHandler splits each entry's
 * name into carrier and price and fills conmap, then changePriceStatus enables the price buttons
 * that carrier has stock for. Both radio groups report to onCheckedChanged, which keeps curYys,
 * curPrice and curMode in step and shows cost, stock and exchanged count. The exchange reply goes
 * to exchangeHandler, which adjusts the counts of the entry held in exMode.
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
import com.dorvonix.util.P;
import com.dorvonix.util.T;
import com.ui.toast.XToast;
import com.dalridor.network.manager.ExChangeManager;
import com.dalridor.network.manager.GetExChangeManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMobile extends FragmentScrollView implements
		PullToRefreshBase.PullMoveDistanceListener,
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	public static int PTYPE = 1;
	private View rootView;
	private RadioGroup m_radioGroup1;
	private RadioButton m_radio0, m_radio1, m_radio2;

	private RadioGroup radioGroup1;
	private RadioButton radio0, radio1, radio2;

	private EditText et_mobile;
	private TextView tv_need, tv_alance,tv_total,tv_spend;
	private Button btn_exchange;

	/**
	 * These defaults match the carrier changePriceStatus is first called with and the first face
	 * value button, so getCurMode has a carrier and price to look up before any button is touched.
	 */
	private String curYys = "移动";
	private String curPrice = "30";
	/**
	 * Maps a carrier name to its entries that have stock. It is filled only by ConfigHandler and
	 * never cleared. A carrier key exists once any entry names it, even if none of its entries had
	 * stock, so its list can be empty.
	 */
	private Map<String, List<ExchangeConfigMode>> conmap = new HashMap<String, List<ExchangeConfigMode>>();
	/**
	 * Entry for the current carrier and price, or null when that pair has no stocked entry. It is
	 * reassigned by onCheckedChanged and onClick.
	 */
	private ExchangeConfigMode curMode;
	/**
	 * The entry the pending exchange was submitted for; the selection may change before the reply.
	 */
	private ExchangeConfigMode exMode;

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

	Handler ConfigHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			getTAIF().stopTitleLoad();

			if (msg.what == HttpBaseManager.NET_COME) {

				ExchangeConfigListMode mode = (ExchangeConfigListMode) msg.obj;

				// On a non-success code nothing is added, but control still falls through to
				// changePriceStatus. With conmap still empty, that call disables all price
				// buttons.
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					int size = mode.list.size();
					for (int i = 0; i < size; i++) {
						ExchangeConfigMode cmode = mode.list.get(i);
						// A name is read as carrier-price, e.g. "A-30" gives carrier "A" and price
						// "30"; any parts after the second are ignored.
						String m[] = cmode.name.split("-");
						// A malformed name stops the whole loop. Entries already processed stay in
						// conmap, later ones are skipped, and changePriceStatus is not run, so the
						// price buttons keep their current state.
						if (m == null || m.length < 2) {
							XToast.getInstance().ShowToastFail(
									"协议出错=" + cmode.name);
							return;
						}
						cmode.yunyinshang = m[0];
						cmode.price = m[1];

						List<ExchangeConfigMode> list = conmap
								.get(cmode.yunyinshang);
						// The list is created even when this entry will not be added, so the
						// carrier key exists whenever any entry names it.
						if (list == null) {
							conmap.put(cmode.yunyinshang,
									new ArrayList<ExchangeConfigMode>());
						}

						// Entries with no stock are left out. Their face value therefore stays
						// disabled in changePriceStatus, and getCurMode returns null for them.
						if (cmode.number > 0) {
							conmap.get(cmode.yunyinshang).add(cmode);
						}
						P.debuge(
								"test",
								cmode.yunyinshang
										+ "-"
										+ cmode.price
										+ "="
										+ conmap.get(cmode.yunyinshang).size()
										+ " num=" + cmode.number);
					}
				}
				// 默认移动
				changePriceStatus("移动");
			
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		};
	};

	/**
	 * Always asks for one unit (Num 1) of the entry's goodsid, sent to phone number No. The entry
	 * is stored in exMode before the request goes out.
	 */
	private void exchange(int ptype, ExchangeConfigMode mode, String No) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ptype", "" + ptype);
		params.put("UserID", "" + user.getUserid());
		params.put("GoodsID", "" + mode.goodsid);
		params.put("Num", "" + 1);
		params.put("No", No);
		exMode = mode;
		ExChangeManager manager = new ExChangeManager(exchangeHandler, params,false);
		manager.get();
	}

	Handler exchangeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			getTAIF().stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					XToast.getInstance().ShowToastFail("申请已提交，请等待处理");
					// Stock is lowered and the exchanged count raised locally for the submitted
					// entry so the display follows without reloading the config, and stock never
					// goes below 0. Both are shown only while that entry is still selected.
					if(exMode.number > 0){
						exMode.number--;
					}
					exMode.usenum++;
					if (exMode == curMode) {
						tv_total.setText("库存："+curMode.number);
						tv_spend.setText("已经兑换："+curMode.usenum);
					}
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

	/**
	 * Requests page 0 with page size 10. The reply arrives in ConfigHandler as NET_COME with the
	 * list or NET_FAIL with a VolleyError.
	 */
	private void getConfig(int ptype) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ptype", "" + ptype);
		params.put("pageindex", "0");
		params.put("pagesize", "10");
		GetExChangeManager manager = new GetExChangeManager(ConfigHandler,params, false);
		manager.get();
	}
	
	/**
	 * Does a linear search of the carrier's stocked entries for the first whose price string
	 * equals price exactly. It returns null when the carrier has no list or no match, e.g. before
	 * the config has arrived.
	 */
	private ExchangeConfigMode getCurMode(String yunyingshang, String price) {
		List<ExchangeConfigMode> list = conmap.get(yunyingshang);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ExchangeConfigMode mode = list.get(i);
				if (mode.price.equals(price)) {
					return mode;
				}
			}
		}
		return null;
	}
	

	/**
	 * Disables all three face value buttons, then enables and checks each one the carrier has a
	 * stocked entry for. With several matches, the last one in list order stays checked, e.g.
	 * entries 30 then 100 leave radio2 checked. Checking a button that was not already checked
	 * fires onCheckedChanged, which updates curPrice and curMode. A carrier with no list leaves
	 * all three disabled, and whichever button was checked stays checked.
	 */
	private void changePriceStatus(String yunyingshang) {
		radio0.setEnabled(false);
		radio1.setEnabled(false);
		radio2.setEnabled(false);
		
		List<ExchangeConfigMode> list = conmap.get(yunyingshang);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ExchangeConfigMode mode = list.get(i);
				if (mode.price.equals("30")) {
					radio0.setEnabled(true);
					radio0.setChecked(true);
				} else if (mode.price.equals("50")) {
					radio1.setEnabled(true);
					radio1.setChecked(true);
				} else if (mode.price.equals("100")) {
					radio2.setEnabled(true);
					radio2.setChecked(true);
				}
			}
		}
	}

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
		rootView = View.inflate(ct, R.layout.fragment_exchange_mobile, null);
		addViewInContainer(rootView);
	}

	@Override
	public void findViews() {
		super.findViews();
		
		// The m_ group picks the carrier and the other group picks the face value;
		// onCheckedChanged tells them apart by button id.
		m_radioGroup1 = (RadioGroup) rootView.findViewById(R.id.m_radioGroup1);
		m_radio0 = (RadioButton) rootView.findViewById(R.id.m_radio0);
		m_radio1 = (RadioButton) rootView.findViewById(R.id.m_radio1);
		m_radio2 = (RadioButton) rootView.findViewById(R.id.m_radio2);
		
		radioGroup1 = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) rootView.findViewById(R.id.radio0);
		radio1 = (RadioButton) rootView.findViewById(R.id.radio1);
		radio2 = (RadioButton) rootView.findViewById(R.id.radio2);

		et_mobile = (EditText) rootView.findViewById(R.id.et_mobile);
		tv_need = (TextView) rootView.findViewById(R.id.tv_need);
		tv_alance = (TextView) rootView.findViewById(R.id.tv_alance);
		btn_exchange = (Button) rootView.findViewById(R.id.btn_exchange);
		
		tv_total =(TextView) rootView.findViewById(R.id.tv_total);
		tv_spend = (TextView) rootView.findViewById(R.id.tv_spend);
	}

	@Override
	public void setViewListener() {
		pullview.setPullmoveListener(this);
		// Both groups share this one listener, so carrier and price changes arrive in the same
		// onCheckedChanged.
		m_radioGroup1.setOnCheckedChangeListener(this);
		radioGroup1.setOnCheckedChangeListener(this);
		btn_exchange.setOnClickListener(this);
	}

	@Override
	public void pullmovedistance(int distance) {

	}
	
	@Override
	public void onClick(View v) {
		if (v == btn_exchange) {
			String mobile = et_mobile.getText().toString();
			// The number must pass T.matePhoneNumber before any selection is looked at.
			if (!T.matePhoneNumber(mobile)) {
				XToast.getInstance().ShowToastFail("请输入正确的手机号");
			} else {
				// The entry is looked up again from the checked price button rather than taken
				// from curPrice. If no button is checked, the id matches no case and curMode keeps
				// its last value.
				int id = radioGroup1.getCheckedRadioButtonId();
				switch (id) {
				case R.id.radio0:
					curMode = getCurMode(curYys, "30");
					break;
				case R.id.radio1:
					curMode = getCurMode(curYys, "50");
					break;
				case R.id.radio2:
					curMode = getCurMode(curYys, "100");
					break;
				}
				if (curMode == null) {
					XToast.getInstance().ShowToastFail(
							"参数不正确curMode=" + curMode);
				} else {

					// A stocked entry can reach zero locally after accepted exchanges, because
					// exchangeHandler lowers number; this check then blocks further requests.
					if (curMode.number <= 0) {
						XToast.getInstance().ShowToastFail("库存不足请稍后再试");
					} else {
						exchange(PTYPE, curMode, mobile);
					}
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Carrier buttons also call changePriceStatus. That call may check a price button and
		// re-enter this method before the lookup below runs, so the lookup uses the price just
		// picked.
		switch (checkedId) {
		// 面值
		case R.id.radio0:
			curPrice = "30";
			break;
		case R.id.radio1:
			curPrice = "50";
			break;
		case R.id.radio2:
			curPrice = "100";
			break;

		// 选择运营商
		case R.id.m_radio0:
			curYys = "移动";
			changePriceStatus(curYys);
			break;
		case R.id.m_radio1:
			curYys = "联通";
			changePriceStatus(curYys);
			break;
		case R.id.m_radio2:
			curYys = "电信";
			changePriceStatus(curYys);
			break;
		}

		// A failed lookup only shows a message, and the three views keep their previous text. Any
		// exception here is printed and swallowed.
		try {
			curMode = getCurMode(curYys, curPrice);
			if (curMode == null) {
				XToast.getInstance().ShowToastSuc("获取话费配置出错，请退出app重新登陆");
			} else {
				// The cost shown is for one unit: the entry's credits passed through
				// T.AifenToyuan_s.
				tv_need.setText("需要支付："
						+ T.AifenToyuan_s(curMode.credits) + "元");
				tv_total.setText("库存："+curMode.number);
				tv_spend.setText("已经兑换："+curMode.usenum);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
