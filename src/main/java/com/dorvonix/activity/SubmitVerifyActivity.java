/*
 * Screen for submitting an item for review: it registers with XActivityManager, shows the
 * activity_ad_send layout under the title bar, and closes from the left menu. submitadHandler
 * turns a network result into feedback: progress is hidden, a reply's server message is toasted,
 * and the screen finishes only when the reply carries the success code, while a failure toasts the
 * VolleyError text.
 */
package com.dorvonix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.VolleyError;
import com.renren.money.lock.R;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.dalridor.network.manager.HttpBaseManager;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class SubmitVerifyActivity extends TitleActivity implements
		View.OnClickListener {

	private static String TAG = "SubmitVerifyActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("提交审核");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addContentView(View.inflate(context, R.layout.activity_ad_send, null));
	}

	@Override
	public void initUI() {
		super.initUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void findViews() {
	}

	@Override
	public void addFragment() {
	}

	@Override
	public void setViewListener() {
	}

	@Override
	public void intentData(Bundle bundle) {
	}

	@Override
	public void updateUI() {

	}

	@Override
	public void onClick(View v) {

	}

	// ******************************handler*****************************************//
	Handler submitadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Progress is hidden before the message type is checked, so it goes away for replies,
			// failures and any other message alike.
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				// The server message is shown for any NET_COME reply, even when the net code isn't
				// 200.
				XToast.getInstance().ShowToastSuc(mode.getNetMessage() + "");
				// Any other net code keeps the screen open with the server message already shown.
				if (mode.getNetCode() == BaseMode.netCode_Suc) {

					finish();
				}

			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				// NET_FAIL messages carry a VolleyError in obj.
				VolleyError ve = (VolleyError) msg.obj;
				// The error text is the VolleyError's toString, prefixed with a fixed label.
				XToast.getInstance().ShowToastFail("net error " + ve.toString());
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
