/*
 * Lists the signed-in user's delivery addresses in a pull-to-refresh list and lets them add or
 * delete one. The title's add button opens an InputAddressDialog, whose ok callback builds an
 * AddressMode and passes it to AddAddress. Tapping a row opens a pop menu whose delete entry calls
 * DelAddress. Both requests go through GetObjManager with an action string, and on success their
 * handlers reload through getAddressList, whose handler refills the shared list. Every network
 * handler ends with onRefreshCom, which closes the pull indicator after a short delay.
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
import com.dorvonix.adapter.AddressListAdapter;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.mode.AddressListMode;
import com.dorvonix.mode.AddressMode;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.PopMenuMode;
import com.dorvonix.util.Const;
import com.ui.dialog.InputAddressDialog;
import com.ui.dialog.PopDialog;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetAddressListManager;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressManagerActivity extends BaseListActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private AddressListAdapter adapter;
	/**
	 * The adapter is built over this same list, and the list handler clears and refills it in
	 * place so that notifyDataSetChanged shows the new rows.
	 */
	private List<AddressMode> list = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("收货地址");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressManagerActivity.this.finish();
			}
		});

		addRightTextButton(0, "添加", new View.OnClickListener() {
			public void onClick(View view) {
				// A new dialog is created on each tap, and it is kept in a field so that onResume
				// can pass data to the latest one.
				inputdia = new InputAddressDialog(AddressManagerActivity.this);
				inputdia.setListener(inputlistener);
				inputdia.showMiddle(view);
			}
		});
	}

	InputAddressDialog inputdia;
	/**
	 * ok fills userid and phone from the signed-in user, sets isdefault to 0 and takes the other
	 * fields from the dialog. It then sends the request and closes the dialog.
	 */
	InputAddressDialog.Listener inputlistener = new InputAddressDialog.Listener() {

		@Override
		public void ok(InputAddressDialog dialog, String truename, String mobile, String address, String postcode) {
			AddressMode mode = new AddressMode();
			mode.userid = user.getUserid();
			mode.phone = user.getPhone();
			mode.isdefault = 0;
			mode.truename = truename;
			mode.mobile = mobile;
			mode.address = address;
			mode.postcode = postcode;
			AddAddress(mode);
			dialog.dismiss();
		}

		@Override
		public void cancel(InputAddressDialog dialog) {
			dialog.dismiss();
		}
	};

	/**
	 * userid and phone are read from user again rather than from mode. Each value is concatenated
	 * with "", so a null field is sent as the text "null". The progress indicator has a 30000 ms
	 * limit and is hidden in addHandler.
	 */
	public void AddAddress(AddressMode mode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user.getUserid() + "");
		params.put("phone", user.getPhone() + "");
		params.put("isdefault", mode.isdefault + "");
		params.put("truename", mode.truename + "");
		params.put("mobile", mode.mobile + "");
		params.put("address", mode.address + "");
		params.put("postcode", mode.postcode + "");
		GetObjManager manager = new GetObjManager("ac=addAddress", addHandler, params, false);
		manager.get();
		showProgress("", true, 30000L);
	}

	Handler addHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideProgress();
			// NET_COME carries a parsed BaseMode and NET_FAIL a VolleyError; other codes only end
			// the refresh.
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				// On success the list is reloaded, and the server's message is shown as a toast
				// either way.
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					// 添加成功
					getAddressList();
				}
				XToast.getInstance().ShowToastFail(mode.getNetMessage());
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}

			onRefreshCom();
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// When the screen comes back to the front, Const.Choose_Address is passed to the most
		// recently created dialog, if one exists.
		if (inputdia != null)
			inputdia.setChooseAdd(Const.Choose_Address);
	}

	@Override
	public void addFragment() {
	}

	@Override
	public void initUI() {
		super.initUI();
		// Only pulling up is enabled, and onPullUpToRefresh only closes the indicator without
		// fetching anything.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new AddressListAdapter(context, list);
		pullListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		getAddressList();
	}

	@Override
	public void findViews() {

	}

	@Override
	public void setViewListener() {
		pullListView.setOnRefreshListener(this);
		pullListView.setOnItemClickListener(this);
	}

	/**
	 * The title loading indicator started here is stopped by addresslistHandler when the reply
	 * arrives.
	 */
	private void getAddressList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user.getUserid() + "");
		params.put("phone", user.getPhone() + "");
		GetAddressListManager manager = new GetAddressListManager(addresslistHandler, params, false);
		manager.get();
		startTitleLoad();
	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {
	}

	Handler addresslistHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {
				AddressListMode mode = (AddressListMode) msg.obj;
				// The list is cleared before it is filled, so an empty reply leaves no rows and
				// shows a "no data" toast. mode.list must be non-null here because size() is
				// called on it.
				list.clear();
				if (mode.list.size() > 0) {
					list.addAll(mode.list);
				} else {
					XToast.getInstance().ShowToastFail("暂无数据");
				}
				adapter.notifyDataSetChanged();
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
			// 结束上啦加载
			onRefreshCom();
		};

	};

	public void DelAddress(AddressMode mode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user.getUserid() + "");
		params.put("phone", user.getPhone() + "");
		// mid identifies the address to delete.
		params.put("mid", mode.mid + "");
		GetObjManager manager = new GetObjManager("ac=delAddress", delHandler, params, false);
		manager.get();
		startTitleLoad();
	}

	Handler delHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					// 删除成功
					getAddressList();
				}
				XToast.getInstance().ShowToastFail(mode.getNetMessage());
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}

			onRefreshCom();
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position counts the list's header views, so the header count is subtracted to get
		// the adapter index. For example, with one header, position 1 maps to item 0.
		int headviewcount = pullListView.getRefreshableView().getHeaderViewsCount();
		final AddressMode mode = adapter.getItem(position - headviewcount);
		PopDialog menudialog = new PopDialog(this);
		PopMenuMode mode1 = new PopMenuMode();
		mode1.name = "删除该条记录";
		PopMenuMode mode2 = new PopMenuMode();
		mode2.name = "关闭";
		menudialog.addMenuname(mode1);
		menudialog.addMenuname(mode2);

		menudialog.setClicklistener(new PopDialog.OnPopMenuClick() {
			@Override
			public void onMenuClick(PopMenuMode menumode) {
				// Entries are matched by the "删除" prefix, so only the delete entry sends a request
				// and the close entry does nothing here.
				if (menumode.name.startsWith("删除")) {
					DelAddress(mode);
				}
			}
		});
		menudialog.showMiddle(view);
	}

	/**
	 * onRefreshComplete is posted 500 ms later on the base class's handler. This method is called
	 * by each network handler and by both pull callbacks.
	 */
	private void onRefreshCom() {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullListView.onRefreshComplete();
			}
		}, 500L);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefreshCom();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefreshCom();
	}
}
