package com.lansavo.ask.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by a screen for "com.lansavo.ask.close": finishes that screen, which a receiver
 * registered by an Activity gets as its context.
 */
public class CloseActivityReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other context, such as the application's, is ignored.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
