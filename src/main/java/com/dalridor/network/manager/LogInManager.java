/*
 * Logs a user in by sending the RegistOrLogin action with the caller's parameters. onSuc parses
 * the reply into a UserMode, saves the user id and phone to files, and stores the parsed
 * SystemConfigMode in the application. It then posts the UserMode as NET_COME, while network
 * errors go out as NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.SystemConfigMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/**
 * @content 登录接口
 * 
 */
public class LogInManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public final static String TAG = "RegistManager";

	public LogInManager(Handler hand, Map<String, String> params,
			boolean iscache) {
		super(hand, params, iscache);
		url = BaseUrl + LogIn + getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		UserMode mode = new UserMode();
		try {
			P.debug(TAG, "" + t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			// A reply without "user" throws here, which also skips the file writes and the config
			// step. The mode is still posted, with its header fields set.
			JSONObject userobj = root.getJSONObject("user");
			if (userobj != null) {
				mode.parseMode(userobj);
				// Written after parseMode, so the files hold the values just parsed from this
				// reply.
				FileUtils.setIntValue(MyApplication.curApp(), "userid.txt",
						mode.getUserid());
				FileUtils.setStringValue(MyApplication.curApp(),
						"phonenum.txt", mode.getPhone());
			}
			// 解析系统配置
			SystemConfigMode config = new SystemConfigMode();
			// The config is handed to the application only if this object parses. If it throws,
			// setConfig is not called and the application keeps what it had.
			JSONObject configobj = root.getJSONObject("config");
			if (configobj != null) {
				config.parse(configobj);
				MyApplication.curApp().setConfig(config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendMessage(NET_COME, mode);
	}

	@Override
	public void OnFail(VolleyError ve) {
		sendMessage(NET_FAIL, ve);
	}

	@Override
	public void reTry() {
		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get() {
		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get(Handler handlercallback) {
		if (handlercallback != null) {
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug("" + url.split("&")[0]);// the query carries the password's MD5
	}
}
