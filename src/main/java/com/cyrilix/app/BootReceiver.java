/*
 * Starts LoginService once the device finishes booting, so a stored auto-login can run without the
 * user opening the app.
 */
package com.cyrilix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrilix.utils.AppLog;

public class BootReceiver extends BroadcastReceiver {
	private final String TAG="BootReceiver";

	public void onReceive(Context context, Intent intent) {

		AppLog.info(TAG, Intent.ACTION_BOOT_COMPLETED);
		// Any other broadcast delivered here is ignored.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			AppLog.info(TAG, Intent.ACTION_BOOT_COMPLETED);
			Intent service = new Intent(context, LoginService.class);
			context.startService(service);
		}
	}
}
