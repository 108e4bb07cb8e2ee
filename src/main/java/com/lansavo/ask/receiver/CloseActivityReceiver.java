package com.lansavo.ask.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

/**
 * Registered by a screen for "com.lansavo.ask.close": finishes that screen.
 */
public class CloseActivityReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Some hosts (Robolectric) hand over the registering screen's base context instead of
			// the screen itself; its outer context is the screen.
			try {
				Method outer = context.getClass().getDeclaredMethod("getOuterContext");
				outer.setAccessible(true);
				context = (Context) outer.invoke(context);
			} catch (Exception e) {
				return;
			}
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
