package com.dorvonix.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.dalridor.network.manager.HttpBaseManager;
import com.dorvonix.mode.AreMode;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;

/**
 * Small helpers: text, money, phone numbers, installed apps, network state.
 */
public class T {

	/** Root of the area tree shown by AreChooseActivity, set from GetAreManager's reply at the start. */
	public static AreMode rootmode;
	/** Initial child row size for AreChooseActivity's table; each row is replaced. */
	public static int areSize = 0;

	public enum NETSTATUS {
		WIFI, MOBILE, NONE
	}

	private static final Random random = new Random();

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Full address of a picture the server names by path; full URLs are kept. */
	public static String getPicUrl(String path) {
		if (path == null)
			return "";
		if (path.startsWith("http"))
			return path;
		return HttpBaseManager.PIC_START_URL + "/" + path;
	}

	/** An 11-digit mainland mobile number starting with 1. */
	public static boolean matePhoneNumber(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 分 to 元 text with two decimals, e.g. 1050 -> "10.50". */
	public static String AifenToyuan_s(int fen) {
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	/** 元 to 分. */
	public static int YuanToaifen_i(int yuan) {
		return yuan * 100;
	}

	public static String getFloat2String(float value, int decimals) {
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	/** "13812345678" -> "138****5678". */
	public static String hidePhone(String phone) {
		if (phone == null || phone.length() < 11)
			return phone;
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	public static NETSTATUS checkNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return NETSTATUS.NONE;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return NETSTATUS.WIFI;
		return NETSTATUS.MOBILE;
	}

	public static boolean isAppInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Starts the app's launcher activity; false if it has none or is not installed. */
	public static boolean startAPP(Context context, String pkg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent == null)
			return false;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static void textViewUnderLine(TextView tv) {
		tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	public static String getApplicationName(Context context) {
		PackageManager pm = context.getPackageManager();
		return "" + pm.getApplicationLabel(context.getApplicationInfo());
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** A random int from min (inclusive) to max (exclusive); min when the range is empty. */
	public static int generateRandom(int min, int max) {
		if (max <= min)
			return min;
		return min + random.nextInt(max - min);
	}
}
