/*
 * Shows a form that transfers units to another account, based on an exchange configuration fetched
 * from the server. initUI requests the configuration list for PTYPE, and ConfigHandler keeps the
 * first entry in curMode and shows its stock and used counts. A click on btn_exchange checks the
 * form against curMode and the lock config's transferlimit. If the checks pass, exchange() sends
 * an ExChangeManager request whose reply reaches exchangeHandler. Until the configuration arrives,
 * curMode is null and clicks only show a toast.
 */
package com.dorvonix.fragment.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.base.FragmentScrollView;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.ExchangeConfigListMode;
import com.dorvonix.mode.ExchangeConfigMode;
import com.dorvonix.mode.LockConfigMode;
import com.dorvonix.util.T;
import com.ui.toast.XToast;
import com.dalridor.network.manager.ExChangeManager;
import com.dalridor.network.manager.GetExChangeManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentTransfer extends FragmentScrollView implements
		PullToRefreshBase.PullMoveDistanceListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Inflated by addViewInContainer; findViews dereferences it, so addViewInContainer has to run
	 * first.
	 */
	private View rootView;
	private EditText et_user;
	private EditText et_count;
	private TextView tv_alance;
	private Button btn_exchange;
	private int payCount = 0;
	private TextView tv_total, tv_spend;// 库存，已经兑换

	// 兑换配置
	private ExchangeConfigMode curMode;

	/**
	 * Sent as ptype both when loading the configuration and when submitting a transfer; it is not
	 * final, so changing it affects both requests.
	 */
	public static int PTYPE = 4;

	/**
	 * Receives the configuration reply: on NET_COME msg.obj is an ExchangeConfigListMode, on
	 * NET_FAIL a VolleyError.
	 */
	Handler ConfigHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getTAIF().stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {// 业务流程是ok
				ExchangeConfigListMode mode = (ExchangeConfigListMode) msg.obj;
				// An empty list leaves curMode as it was, null on the first load, so transfers
				// stay blocked.
				if (mode.list.size() > 0) {
					curMode = mode.list.get(0);// 只取第一个配置
					tv_total.setText("库存：" + curMode.number);
					tv_spend.setText("已经兑换：" + curMode.usenum);
				} else {
					XToast.getInstance().ShowToastFail("转让配置获取失败");
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {// 网络错误
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		};
	};

	Handler exchangeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getTAIF().stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {// 业务流程是ok
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					XToast.getInstance().ShowToastFail("申请已提交，请等待处理");
					// Stock is clamped at zero while usenum always grows: number 1 and usenum 4
					// become 0 and 5; number 0 stays 0 while usenum still becomes 5.
					if (curMode.number > 0)
						curMode.number--;
					curMode.usenum++;
					tv_total.setText("库存：" + curMode.number);
					tv_spend.setText("已经兑换：" + curMode.usenum);
				} else
					XToast.getInstance().ShowToastFail(
							"" + mode.getNetMessage());
			} else if (msg.what == HttpBaseManager.NET_FAIL) {// 网络错误
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		};
	};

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

	// ptype 配置类型 兑换什么包
	private void getConfig(int ptype) {
		// Asks for the first page of up to 10 configurations (pageindex 0, pagesize 10); only the
		// first one returned is used.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ptype", ptype + "");
		params.put("pageindex", "" + 0);
		params.put("pagesize", "" + 10);
		GetExChangeManager manager = new GetExChangeManager(ConfigHandler,
				params, false);
		manager.get();
	}

	private void exchange(int ptype, ExchangeConfigMode mode, String No,
			int number) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ptype", ptype + "");
		// No carries the account typed into et_user and Num the parsed quantity; user here is a
		// field, not onClick's local String of the same name.
		params.put("UserID", user.getUserid() + "");
		params.put("GoodsID", mode.goodsid + "");
		params.put("Num", number + "");
		params.put("No", No);
		ExChangeManager manager = new ExChangeManager(exchangeHandler, params,
				false);
		manager.get();

		getTAIF().startTitleLoad();
	}

	@Override
	public void addViewInContainer() {
		rootView = View.inflate(ct, R.layout.fragment_exchange_transfer, null);
		addViewInContainer(rootView);
	}

	@Override
	public void findViews() {
		super.findViews();
		et_user = (EditText) rootView.findViewById(R.id.et_user);
		et_count = (EditText) rootView.findViewById(R.id.et_count);
		tv_alance = (TextView) rootView.findViewById(R.id.tv_alance);
		btn_exchange = (Button) rootView.findViewById(R.id.btn_exchange);
		tv_total = (TextView) rootView.findViewById(R.id.tv_total);
		tv_spend = (TextView) rootView.findViewById(R.id.tv_spend);
	}

	@Override
	public void setViewListener() {
		pullview.setPullmoveListener(this);

		btn_exchange.setOnClickListener(this);
	}

	@Override
	public void pullmovedistance(int distance) {
	}

	@Override
	public void clickTitleMenu(String name) {
	}

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {
	}

	@Override
	public void onClick(View v) {
		if (v == btn_exchange) {
			String user = et_user.getText().toString();
			String count = et_count.getText().toString();
			// Checks run in order: configuration loaded, stock above zero, account at least 5
			// characters, count not empty. The first failure shows a toast and sends no request.
			if (curMode == null) {
				XToast.getInstance().ShowToastFail(
						"没有获取到对于配置文件");
			} else if (curMode.number <= 0) {
				XToast.getInstance().ShowToastFail("库存不足，请稍后再试");

			} else if (user == null || user.length() < 5) {
				XToast.getInstance().ShowToastFail("请输入用户账号");

			} else if (count == null || count.length() <= 0) {
				XToast.getInstance().ShowToastFail("请输入转让数量");
			} else {
				try {
					// Non-digit text such as "abc" makes parseInt throw, which lands in the catch
					// below.
					payCount = Integer.parseInt(count);
					// The total in credits must reach transferlimit: 3 units at 500 credits give
					// 1500, which is rejected if the limit is 2000, and the toast then shows the
					// limit through T.AifenToyuan_s.
					int total = payCount * curMode.credits;
					if (total < LockConfigMode.getLockConfig(ct).transferlimit)// 不得低于配置的最低转让额
					{
						XToast.getInstance().ShowToastFail(
								"最低必须转让"
										+ T
												.AifenToyuan_s(LockConfigMode
														.getLockConfig(ct).transferlimit)
										+ "元");
					} else
						exchange(PTYPE, curMode, user, payCount);
				} catch (Exception e) {
					// Catching Exception also covers anything thrown by the config lookup or by
					// exchange(), which then shows the same quantity toast.
					e.printStackTrace();
					XToast.getInstance().ShowToastFail("请输入正确的转让数量");
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		default:
			return;
		}
	}
}
