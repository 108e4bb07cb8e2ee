// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager). No push service:
// startWork binds at once and stores what the SDK's bind callback would hand the app (the
// "bind_flag" read by PushUtils.hasBind, and "push_userid"/"push_channelid") in the app prefs.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

public class PushManager {
	private static boolean started;

	public static void startWork(Context context, int loginType, String apiKey) {
		started = true;
		context.getSharedPreferences("askAppData", Context.MODE_PRIVATE).edit().putBoolean("bind_flag", true)
				.putString("push_userid", "stub-user-" + context.getPackageName())
				.putString("push_channelid", "stub-channel").commit();
	}

	/**
	 * Empty; the real SDK registers these tags.
	 */
	public static void setTags(Context context, List<String> tags) {
	}

	public static boolean isPushEnabled(Context context) {
		return started;
	}

	public static boolean isConnected(Context context) {
		return started;
	}
}
