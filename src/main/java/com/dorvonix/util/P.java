package com.dorvonix.util;

import android.util.Log;

/**
 * Logging: debug, debuge (error) and debugi (info), under the tag "P" or a given one.
 */
public class P {
	public static final String TAG = "P";

	public static void debug(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	public static void debuge(String msg) {
		Log.e(TAG, "" + msg);
	}

	public static void debuge(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	public static void debugi(String msg) {
		Log.i(TAG, "" + msg);
	}

	public static void debugi(String tag, String msg) {
		Log.i(tag, "" + msg);
	}
}
