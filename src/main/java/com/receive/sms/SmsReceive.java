package com.receive.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for incoming text messages, one per process.
 */
public class SmsReceive extends BroadcastReceiver {

	private static SmsReceive instence;

	public static SmsReceive getInstence() {
		if (instence == null) {
			instence = new SmsReceive();
		}
		return instence;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing in the app registers this receiver, so no message reaches it.
	}

	/** Unregisters from context; a receiver that is not registered there is left as it is. */
	public void unregistSmsReceive(Context context) {
		try {
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			// not registered
		}
	}
}
