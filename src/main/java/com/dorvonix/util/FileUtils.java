/*
 * Reads and writes small values as text files in the app's private storage. The int and boolean
 * accessors convert through the string ones. Every getter falls back to its default when the file
 * is missing or cannot be read.
 */
package com.dorvonix.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small saved values: each key is the name of a private file holding the value as text.
 */
public class FileUtils {

	public static String getStringValue(Context context, String key, String def) {
		try {
			// A key that was never written throws FileNotFoundException, which is caught below and
			// returns def.
			FileInputStream in = context.openFileInput(key);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				// The whole file is decoded at once, so a multi-byte character split across two
				// 1024-byte reads stays intact.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			return def;
		} catch (IOException e) {
			e.printStackTrace();
			return def;
		}
	}

	public static void setStringValue(Context context, String key, String value) {
		try {
			// MODE_PRIVATE replaces any earlier content instead of appending to it.
			FileOutputStream out = context.openFileOutput(key, Context.MODE_PRIVATE);
			try {
				out.write(value.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static int getIntValue(Context context, String key, int def) {
		String value = getStringValue(context, key, null);
		if (value == null)
			return def;
		try {
			// e.g. "12" gives 12, while empty or non-numeric text gives def.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static void setIntValue(Context context, String key, int value) {
		setStringValue(context, key, "" + value);
	}

	public static boolean getBooleanValue(Context context, String key, boolean def) {
		String value = getStringValue(context, key, null);
		if (value == null)
			return def;
		// Any text other than "true" (in any case) gives false, not def.
		return Boolean.parseBoolean(value);
	}

	public static void setBooleanValue(Context context, String key, boolean value) {
		setStringValue(context, key, "" + value);
	}
}
