/*
 * Start-up screen. onCreate clears the tracked activities, fires the area and lock-config
 * requests, and starts LockService when the saved setting enables it. With a stored phone number
 * and password it logs in automatically, and LoginHandler opens MainActivity or LoginActivity.
 * Without them, a START_AC message opens RegistActivity after 2 s. Each route ends by finishing
 * this activity.
 */
package com.dorvonix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.android.volley.VolleyError;
import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.LockConfigMode;
import com.dorvonix.mode.SetConfigMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.service.LockService;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetAreManager;
import com.dalridor.network.manager.GetLockConfigManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.LogInManager;

import java.util.HashMap;
import java.util.Map;

public class LaunchActivity extends Activity implements Handler.Callback {
	public final static int START_AC = 100;
	Context context;
	Handler handler;
	/**
	 * Set when the activity object is constructed; onKeyUp measures its 20 s back-key lock from
	 * this time.
	 */
	long starttime = System.currentTimeMillis();
	boolean isException = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			context = this;
			handler = new Handler(this);
			setContentView(R.layout.activity_launch);
			XActivityManager.getInstance().clear();
			// 地区和系统配置
			new GetAreManager(null, null, false).get();
			// The area request has no handler, so its result is not used here; only the lock
			// config reply is handled, by ConfigHandler.
			new GetLockConfigManager(ConfigHandler, null, false).get();
			SetConfigMode setconfig = SetConfigMode.getSetConfig(this);
			if(setconfig.isopenlockscreen){
				context.startService(new Intent(context,LockService.class));
			}

			final String phonenum = FileUtils.getStringValue(context,
					"phonenum.txt", "");
			final String password = FileUtils.getStringValue(context,
					"password.txt", "");
			// Both stored values must be non-empty; an empty value for either sends the user to
			// registration.
			if (phonenum.length() > 0 && password.length() > 0) {
				// 自动登陆
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000L);
						} catch (Exception e) {
						}
						login(phonenum, password);
					}
				}.start();
			} else {
				// 去注册页面
				handler.sendEmptyMessageDelayed(START_AC, 2000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void login(String phonenum, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", ""+phonenum);
		map.put("pwd",""+password);// password.txt holds the MD5 already
		map.put("uuid", ""+ MyApplication.curApp().getUUID());
		LogInManager manager = new LogInManager(LoginHandler, map, false);
		manager.get();
	}

	/**
	 * A network failure and a rejected login both open LoginActivity, the rejected case with
	 * "autologin" set to true. Success stores the returned UserMode in the application and opens
	 * MainActivity.
	 */
	Handler LoginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常,请重试");
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				finish();
			} else if (msg.what == HttpBaseManager.NET_COME) {
				UserMode um = (UserMode) msg.obj;
				if (um.getNetCode() == BaseMode.netCode_Suc) {
					MyApplication.curApp().setUser(um);
					Intent intent = new Intent(context, MainActivity.class);
					context.startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("autologin", true);
					context.startActivity(intent);
					finish();
				}

			}

		}
	};

	Handler ConfigHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The && stops before the cast when the message is not NET_COME, so a failure object
			// is never cast to LockConfigMode.
			if (msg.what == HttpBaseManager.NET_COME && ((LockConfigMode) msg.obj).getNetCode() == BaseMode.netCode_Suc) {
				LockConfigMode.saveConfig(context, (LockConfigMode) msg.obj);
			}
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is ignored for the first 20000 ms after start unless isException is true, and
			// it is always consumed; other keys go to the superclass.
			if (System.currentTimeMillis() - starttime > 20000||isException) {
				finish();
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = false;
		// Returns true only for START_AC, telling the Handler that the message was handled.
		if (msg.what == START_AC) {
			Intent intent = new Intent(context, RegistActivity.class);
			context.startActivity(intent);
			finish();
			result = true;
		}
		return result;
	}

}
