/*
 * Lists the user's withdrawal accounts, Alipay or bank card, in a pull list, and adds or deletes
 * them through the server. initUI wires BankListAdapter to list and requests the accounts with
 * GetBankListManager, and banklistHandler refills the list with the reply. Add and delete send
 * GetObjManager requests with "ac=addBankid" and "ac=delBankid". Their handlers reload the list
 * when the net code is netCode_Suc and always show the server message. Each handler ends with
 * onRefreshCom, which closes the pull indicator 500 ms later.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.adapter.BankListAdapter;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.mode.BankListMode;
import com.dorvonix.mode.BankMode;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.PopMenuMode;
import com.ui.dialog.InputBankIdDialog;
import com.ui.dialog.PopDialog;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetBankListManager;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现账号管理
 */
public class BankIdManagerActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}

	/**
	 * The list is refilled in place rather than replaced, so the instance handed to the adapter is
	 * the one that gets updated.
	 */
	private List<BankMode> list = new ArrayList<BankMode>();
	private BankListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("提现账号");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Adding is a two-step flow: the PopDialog offers the two account kinds, and the chosen
		// entry opens InputBankIdDialog, whose ok callback (inputlistener) builds and sends the
		// record.
		addRightTextButton(0, "添加", new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				PopDialog menudialog = new PopDialog(BankIdManagerActivity.this);
				PopMenuMode mode1 = new PopMenuMode();
				mode1.iconresid = R.drawable.icon_alipay;
				mode1.showicon = true;
				mode1.name = "支付宝";
				PopMenuMode mode2 = new PopMenuMode();
				mode2.iconresid = R.drawable.icon_unipay;
				mode2.showicon = true;
				mode2.name = "银行卡";

				menudialog.addMenuname(mode1);
				menudialog.addMenuname(mode2);

				menudialog.setClicklistener(new PopDialog.OnPopMenuClick() {
					@Override
					public void onMenuClick(PopMenuMode menumode) {
						InputBankIdDialog inputdia = new InputBankIdDialog(
								BankIdManagerActivity.this, menumode);
						inputdia.setListener(inputlistener);
						inputdia.showMiddle(v);
					}
				});

				menudialog.showMiddle(v);
			}
		});

	}

	InputBankIdDialog.Listener inputlistener = new InputBankIdDialog.Listener() {
		@Override
		public void ok(InputBankIdDialog dialog, PopMenuMode menumode,
				String bankid, String bankname, String truename) {
			BankMode bmode = new BankMode();
			// The owner fields come from the logged-in user, not the dialog, and new entries are
			// always sent as NORMAL.
			bmode.userid = user.getUserid();
			bmode.phone = user.getPhone();
			bmode.isdefault = BankMode.NORMAL;
			// ALIPAY when the entry name starts with "支付宝", otherwise BANKID.
			bmode.type = menumode.name.startsWith("支付宝") ? BankMode.ALIPAY : BankMode.BANKID;
			bmode.account = bankid;
			bmode.bankname = bankname;
			bmode.truename = truename;

			AddBankid(bmode);

			dialog.dismiss();
		}

		@Override
		public void cancel(InputBankIdDialog dialog) {
			dialog.dismiss();
		}
	};
	Handler addHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// This pairs with the showProgress call in AddBankid; the delete and list paths use
			// the title loader instead.
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					getBankList();
				}
				// The server message is shown whether or not the code was success, and
				// ShowToastFail is used in both cases.
				XToast.getInstance().ShowToastFail(mode.getNetMessage());
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
			onRefreshCom();
		};
	};

	public void AddBankid(BankMode mode) {
		Map<String, String> params = new HashMap<String, String>();

		// Each value is concatenated with an empty string, so a null field is sent as the text
		// "null" instead of failing.
		params.put("userid", "" + user.getUserid());
		params.put("phone", "" + user.getPhone());
		params.put("isdefault", "" + mode.isdefault);
		params.put("type", "" + mode.type);
		params.put("account", "" + mode.account);
		params.put("bankname", "" + mode.bankname);
		params.put("truename", "" + mode.truename);

		GetObjManager manager = new GetObjManager("ac=addBankid", addHandler,
				params, false);
		manager.get();

		showProgress("", true, 30000);
	}

	@Override
	public void initUI() {
		super.initUI();
		// Only pulling up from the end is enabled. Both refresh callbacks just close the indicator
		// and do not reload anything.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new BankListAdapter(context, list);
		pullListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// The initial load. Later reloads happen only after a successful add or delete.
		getBankList();
	}

	private void getBankList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "" + user.getUserid());
		params.put("phone", "" + user.getPhone());

		GetBankListManager manager = new GetBankListManager(banklistHandler,
				params, false);
		manager.get();

		startTitleLoad();
	}

	Handler banklistHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {
				BankListMode mode = (BankListMode) msg.obj;
				// The list is cleared before the size check, so an empty reply empties the view
				// and shows "暂无数据".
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
			onRefreshCom();
		};

	};

	@Override
	public void addFragment() {

	}

	@Override
	public void findViews() {

	}

	@Override
	public void setViewListener() {
		pullListView.setOnRefreshListener(this);
		pullListView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// ListView positions include header views, so they are subtracted. Example: with one
		// header, position 1 maps to adapter item 0.
		int headviewcount = pullListView.getRefreshableView()
				.getHeaderViewsCount();
		final BankMode mode = adapter.getItem(position - headviewcount);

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
				// The entry is matched by its name prefix, so only "删除该条记录" acts; "关闭" triggers
				// nothing here.
				if (menumode.name.startsWith("删除")) {
					DelBankid(mode);
				}
			}
		});

		menudialog.showMiddle(view);

	}

	Handler delHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {// 成功删除记录
					getBankList();
				}
				XToast.getInstance().ShowToastFail(mode.getNetMessage());
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
			onRefreshCom();
		};

	};

	public void DelBankid(BankMode mode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "" + user.getUserid());
		params.put("phone", "" + user.getPhone());
		// The record to delete is identified by its mid, sent together with the user's id and
		// phone.
		params.put("mid", "" + mode.mid);

		GetObjManager manager = new GetObjManager("ac=delBankid", delHandler,
				params, false);
		manager.get();

		startTitleLoad();
	}

	private void onRefreshCom() {
		// Completion is posted 500 ms later on the base handler. It also runs after add, delete
		// and list replies that were not started by a pull.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullListView.onRefreshComplete();
			}
		}, 500);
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
