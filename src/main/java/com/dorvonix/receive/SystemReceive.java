/*
 * Reacts to each broadcast it is registered for by reading the saved lock configuration and
 * starting LockService only when the lock screen option is enabled.
 */
package com.dorvonix.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvonix.mode.SetConfigMode;
import com.dorvonix.service.LockService;

public class SystemReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SetConfigMode setconfig = SetConfigMode.readLockConfig(context);
		if (setconfig.isopenlockscreen) {
			Intent goIntent = new Intent(context, LockService.class);
			context.startService(goIntent);
		}
	}

}
