// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager). No push service:
// startWork binds at once and stores what the SDK's bind callback would hand the app (the
// "bind_flag" read by PushUtils.hasBind, and "push_userid"/"push_channelid") in the app prefs.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
	private static boolean started;
	/** Tags set last, for a test to read. */
	public static List<String> tags = new ArrayList<String>();

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("askAppData", Context.MODE_PRIVATE);
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		started = true;
		prefs(context).edit().putBoolean("bind_flag", true)
				.putString("push_userid", "stub-user-" + context.getPackageName())
				.putString("push_channelid", "stub-channel").commit();
	}

	public static void setTags(Context context, List<String> newTags) {
		tags = new ArrayList<String>(newTags);
	}

	public static boolean isPushEnabled(Context context) {
		return started;
	}

	public static boolean isConnected(Context context) {
		return started;
	}
}
