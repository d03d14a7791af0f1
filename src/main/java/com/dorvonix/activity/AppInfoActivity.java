/*
 * Reads an AppMode from the "DisCountMode" intent extra and passes it to a new FragmentAppInfo
 * under the same key when the base class asks for fragments. The title shows the application name,
 * and the left menu closes the screen. nethandler reacts to network results by clearing or showing
 * the error view and stopping the title loader, then re-posts every message it gets to the base
 * class handler.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.VolleyError;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.AppMode;
import com.dorvonix.task.FragmentAppInfo;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.umeng.update.R;
import com.dalridor.network.manager.HttpBaseManager;

public class AppInfoActivity extends TitleActivity {

	@Override
	public void intentData(Bundle bundle) {
		// A missing extra leaves mode null, and addFragment then forwards that null unchanged.
		mode = (AppMode) getIntent().getSerializableExtra("DisCountMode");
	}

	@Override
	public void updateUI() {

	}

	private AppMode mode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		// Concatenating with an empty string makes a null name display as "null" instead of
		// throwing.
		setTitle(""+T.getApplicationName(context));
		setLeftMenu("返回", com.renren.money.lock.R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	private FragmentAppInfo appinfo;

	@Override
	public void addFragment() {
		// A new fragment replaces the field on each call, and the mode is attached as data before
		// the fragment is added under the tag "AppInfoActivity".
		appinfo = new FragmentAppInfo();
		addFragmentData(appinfo, "DisCountMode", mode);
		addFragment(appinfo, "AppInfoActivity");
	}

	@Override
	public void findViews() {

	}

	@Override
	public void setViewListener() {

	}

	/**
	 * Messages with what NET_COME or NET_FAIL stop the title loader. Every message, including any
	 * other code, is then forwarded to the base handler after 500 ms.
	 */
	Handler nethandler = new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==HttpBaseManager.NET_COME){
				XToast.getInstance().ShowToastSuc("net come");
				
				hideError();
				
				stopTitleLoad();
			}else if(msg.what==HttpBaseManager.NET_FAIL){
				// A NET_FAIL message must carry a VolleyError in obj, or this cast throws.
				VolleyError ve = (VolleyError)msg.obj;
				showError(R.drawable.ic_launcher,"网络异常test"+ve.toString());
				stopTitleLoad();
			}
			
			// A fresh message is built instead of re-sending msg, because msg is still in use
			// while it is being delivered and Android refuses to queue it again.
			Message premsg = getHandler().obtainMessage();
			premsg.what = msg.what;
			premsg.obj = msg.obj;
			getHandler().sendMessageDelayed(premsg, 500);
		};
	};

}
