package com.dorvonix.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dorvonix.mode.SystemConfigMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.Const;
import com.dorvonix.util.FileUtils;

import java.util.UUID;

/**
 * The app: screen size, device fields sent with every request, the logged-in user and the
 * server's config, and this install's uuid.
 */
public class MyApplication extends Application {
	private static final String UUID_FILE = "uuid.txt";

	private static MyApplication app;

	private int sw;
	private int sh;
	private UserMode user = new UserMode();
	private SystemConfigMode config = new SystemConfigMode();
	private String uuid;
	private Handler handler;

	public static MyApplication curApp() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		handler = new Handler(Looper.getMainLooper());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		sw = dm.widthPixels;
		sh = dm.heightPixels;
		Const.SW = sw;
		uuid = FileUtils.getStringValue(this, UUID_FILE, "");
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			FileUtils.setStringValue(this, UUID_FILE, uuid);
		}
	}

	public int getSW() {
		return sw;
	}

	public int getSH() {
		return sh;
	}

	/** versionCode of the installed app, 0 if unknown. */
	public int getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public String getPlatfrom() {
		return "android" + Build.VERSION.RELEASE;
	}

	/** The UMENG_CHANNEL meta-data of the manifest, "" if none. */
	public String getChannel() {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
			return channel == null ? "" : "" + channel;
		} catch (Exception e) {
			return "";
		}
	}

	public String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public String getMAC() {
		try {
			WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** The logged-in user; before login an empty UserMode (userid 0). */
	public UserMode getCurrentUser() {
		return user;
	}

	public void setUser(UserMode user) {
		this.user = user;
	}

	/** The server's config from the last login; defaults before it. */
	public SystemConfigMode getConfig() {
		return config;
	}

	public void setConfig(SystemConfigMode config) {
		this.config = config;
	}

	/** A random id made once per install and kept in a private file. */
	public String getUUID() {
		return uuid;
	}

	/** Handler of the main thread. */
	public Handler getHandler() {
		return handler;
	}
}
