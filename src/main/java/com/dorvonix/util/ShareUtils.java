package com.dorvonix.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing through the system chooser (ACTION_SEND with text).
 */
public class ShareUtils {

	/** The system chooser needs no setup. */
	public static void initShare(Activity activity) {
	}

	/** Shares "text url"; the picture is not sent with a text share. */
	public static void startShare(Activity activity, String title, String text, String url, int drawableRes) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
