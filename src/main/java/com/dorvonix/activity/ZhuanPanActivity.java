/*
 * Lucky-wheel draw screen with a scrolling list of past wins. initUI requests the user's draw log;
 * a successful reply fills the shared list, attaches the adapter when it has items and starts a
 * Timer that scrolls the list. Tapping an idle wheel opens a count dialog; confirming starts the
 * spin and sends a draw request, whose handler stores the reply in luckmode, sets the target and
 * schedules the stop. When the wheel settles, endlistener reads luckmode to show a failure or a
 * win and appends the win to the list, so it depends on a reply or failure having set luckmode
 * first.
 */
package com.dorvonix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.renren.money.lock.R;
import com.dorvonix.adapter.Lv_LuckidsAdapter;
import com.dorvonix.base.MyApplication;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.LuckPanLogListMode;
import com.dorvonix.mode.LuckPanLogMode;
import com.dorvonix.mode.RunLuckMode;
import com.dorvonix.util.T;
import com.dorvonix.widget.LuckView;
import com.dorvonix.widget.TimeTaskScroll;
import com.ui.dialog.InputLuckPanCountDialog;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetLuckLogManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.RunLuckPanManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class ZhuanPanActivity extends TitleActivity implements View.OnClickListener {

	private LuckView mLuckyPanView;

	private ListView linlist_luckids;

	private Lv_LuckidsAdapter adapter;

	/**
	 * Backs the adapter and is shared by the log reply, which appends the fetched entries, and
	 * endlistener, which appends the user's own wins.
	 */
	private List<LuckPanLogMode> list = new ArrayList<LuckPanLogMode>();

	/**
	 * Runs the winners list's auto-scroll; cancelled when the screen is destroyed.
	 */
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitlelayout();
		setTitle("抽奖");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addContentView(View.inflate(context, R.layout.activity_zhuanpan, null));

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is only created after a successful log reply, so it may still be null here.
		if (timer != null)
			timer.cancel();
	}

	@Override
	public void addFragment() {

	}

	@Override
	public void initUI() {
		super.initUI();
		// The adapter is attached to the ListView only after the first reply brings items, or the
		// user's own first win.
		adapter = new Lv_LuckidsAdapter(this, list);
		getLuckLogList();
	}

	private void getLuckLogList() {
		Map<String, String> params = new HashMap<String, String>();
		// Appending an empty string turns the user id into the string value the params map needs.
		params.put("userid", user.getUserid() + "");
		GetLuckLogManager manager = new GetLuckLogManager(getListHandler,
				params, false);
		manager.get();
		// getListHandler hides this progress on any reply, success or failure.
		showProgress("", true, 30 * 1000);
	}

	@Override
	public void findViews() {
		mLuckyPanView = (LuckView) findViewById(R.id.id_luckypan);
		linlist_luckids = (ListView) findViewById(R.id.linlist_luckids);
	}

	@Override
	public void setViewListener() {
		mLuckyPanView.setOnClickListener(this);
		mLuckyPanView.setLucklistener(endlistener);
	}

	@Override
	public void onClick(View v) {
		if (v == mLuckyPanView) {
			// A tap while the wheel is spinning only shows a toast, so no second dialog or draw
			// request is started.
			if (!mLuckyPanView.isStart()) {
				InputLuckPanCountDialog dialog = new InputLuckPanCountDialog(
						this);
				dialog.setListener(countlistener);
				dialog.showMiddle(v);
			} else {
				XToast.getInstance().ShowToastFail("正在抽奖中");
			}
		}
	}

	private RunLuckMode luckmode;

	private void runLuck(String count) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user.getUserid() + "");
		params.put("count", count + "");
		RunLuckPanManager manager = new RunLuckPanManager(runLuckHandler,
				params, false);
		manager.get();

	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}

	// *************************************Handler***********************************************

	Handler getListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				LuckPanLogListMode mode = (LuckPanLogListMode) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					list.addAll(mode.list);
					if (list.size() > 0) {
						linlist_luckids.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
					// Timer runs the scroll task on its own background thread, first after 20 ms
					// and then every 20 ms; it is only started on a success code.
					timer = new Timer();
					timer.schedule(new TimeTaskScroll(context,
							linlist_luckids), 20, 20);
				}

			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError obj = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
		};
	};

	LuckView.LuckEndListener endlistener = new LuckView.LuckEndListener() {

		@Override
		public void luckend() {
			try {
				// A negative totalmoney marks a failed draw; runLuckHandler sets it to -1 on a
				// non-200 reply or a network error.
				if (luckmode.totalmoney < 0) {
					XToast.getInstance().ShowToastFail(luckmode.message);
				} else {
					XToast.getInstance().ShowToastFail(
							"您中奖:"
									+ T.getFloat2String(
											(float) luckmode.totalmoney, 2)
									+ "元");
					// The new entry records the win as both money and totalmoney, with the count
					// from the reply and the current user's phone.
					LuckPanLogMode mode = new LuckPanLogMode();
					mode.money = (float) luckmode.totalmoney;
					mode.totalmoney = mode.money;
					mode.count = luckmode.count;
					mode.phone = user.getPhone();
					// The user's own win is added to the shared log list, and shown: the adapter is
					// attached here when the log was empty.
					list.add(mode);
					if (linlist_luckids.getAdapter() == null)
						linlist_luckids.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				}
			} catch (Exception e) {
				// Any exception while showing the result is printed and swallowed, so it does not
				// escape the wheel's callback.
				e.printStackTrace();
			}
		}
	};

	// ********************************event********************
	InputLuckPanCountDialog.Listener countlistener = new InputLuckPanCountDialog.Listener() {
		@Override
		public void ok(InputLuckPanCountDialog dialog, String number) {
			// The wheel starts spinning before the request goes out, so it spins while the reply
			// is pending; runLuckHandler is what stops it.
			mLuckyPanView.luckyStart(1);
			runLuck(number);
			dialog.dismiss();
		}

		@Override
		public void cancel(InputLuckPanCountDialog dialog) {
			dialog.dismiss();
		}
	};

	Handler runLuckHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {
				// luckmode is replaced on each reply and read later by endlistener when the wheel
				// settles.
				luckmode = (RunLuckMode) msg.obj;
				if (luckmode.getNetCode() == BaseMode.netCode_Suc) {

					// The reply's random value is passed up by one, e.g. 0 becomes 1.
					mLuckyPanView.setLuckNum(luckmode.random + 1);

					if (luckmode.user != null) {
						MyApplication.curApp().setUser(luckmode.user);
					}
					// When the wheel isn't already flagged to end, the stop is posted 2000 ms
					// later through the base getHandler, so the wheel keeps spinning for at least
					// two seconds after the reply.
					if (!mLuckyPanView.isShouldEnd()) {
						getHandler().postDelayed(new Runnable() {

							@Override
							public void run() {
								mLuckyPanView.luckyEnd();
							}
						}, 2000);
					}
				} else {
					luckmode.totalmoney = -1d;
					// A failed draw stops the wheel at once, without the two-second delay, and
					// endlistener then shows the server's message.
					mLuckyPanView.luckyEnd();
				}

			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				// The wheel was started before the request, so it is stopped as for a failed
				// draw, and endlistener shows the message again once it has settled.
				VolleyError obj = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
				// A fresh RunLuckMode is made because a failure carries no reply object, and its
				// message gives endlistener text to show.
				luckmode = new RunLuckMode();
				luckmode.totalmoney = -1d;
				luckmode.message = "网络异常请稍后再试";
				mLuckyPanView.luckyEnd();
			}
		};
	};

}
