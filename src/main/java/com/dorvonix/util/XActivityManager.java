package com.dorvonix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvonix.activity.LoginActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XActivityManager {
	private Map<String, Activity> map = new HashMap<String, Activity>();
	private static XActivityManager manager;

	public static synchronized XActivityManager getInstance() {
		if (manager == null)
			manager = new XActivityManager();
		return manager;
	}

	public void addActivity(Activity activity) {
		map.remove(activity.getClass().getSimpleName());
		map.put(activity.getClass().getSimpleName(), activity);
	}

	public void exit() {
		for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
			String key = iterator.next();
			Activity ac = map.get(key);
			if (ac != null) {
				ac.finish();
			}
		}
		map.clear();
	}

	public void clear() {
		map.clear();
	}

	public void back_tologin() {
		for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
			String key = iterator.next();
			Activity ac = map.get(key);
			if (ac != null && !ac.getClass().getSimpleName().equals(LoginActivity.class.getSimpleName())) {
				ac.finish();
				map.put(key, null);
			}
		}
	}

	public void back_tologin(Context con) {
		boolean haveloginactivity = false;
		for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
			String key = iterator.next();
			Activity ac = map.get(key);
			if (ac != null && !ac.getClass().getSimpleName().equals(LoginActivity.class.getSimpleName())) {
				ac.finish();
				map.put(key, null);
			}
			if (ac != null && ac.getClass().getSimpleName().equals(LoginActivity.class.getSimpleName())) {
				haveloginactivity = true;
				P.debug("有登陆界面缓存");
			}
		}
		if (!haveloginactivity) {
			P.debug("启动 LoginActivity");
			Intent intent = new Intent(con, LoginActivity.class);
			intent.putExtra("autologin", false);
			con.startActivity(intent);
		}
	}
}
