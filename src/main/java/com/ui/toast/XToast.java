package com.ui.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorvonix.base.MyApplication;

/**
 * Toasts without a Context. Failures are marked "✖ " and successes "✔ "; a call from another
 * thread is shown on the main thread.
 */
public class XToast {
	public static final String FAIL = "✖ ";
	public static final String SUC = "✔ ";

	private static XToast xtoast;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized XToast getInstance() {
		if (xtoast == null)
			xtoast = new XToast();
		return xtoast;
	}

	public void ShowToastFail(String text) {
		show(FAIL + text, Toast.LENGTH_SHORT);
	}

	public void ShowToastSuc(String text) {
		show(SUC + text, Toast.LENGTH_SHORT);
	}

	/** Plain text; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
	public void ShowToastText(String text, int duration) {
		show(text, duration);
	}

	/** A failure toast to show later; call on the main thread. */
	public Toast makeFailToast(String text) {
		return Toast.makeText(MyApplication.curApp(), FAIL + text, Toast.LENGTH_SHORT);
	}

	private void show(final String text, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(MyApplication.curApp(), text, duration).show();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MyApplication.curApp(), text, duration).show();
				}
			});
		}
	}
}
