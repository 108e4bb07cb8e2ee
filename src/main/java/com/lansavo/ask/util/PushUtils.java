package com.lansavo.ask.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Push binding state and manifest meta-data.
 */
public class PushUtils {
	/** Whether the push service has bound this client (flag written by the push stand-in). */
	public static boolean hasBind(Context context) {
		// Returns false until the flag has been written.
		return context.getSharedPreferences("askAppData", Context.MODE_PRIVATE)
				.getBoolean("bind_flag", false);
	}

	/** The manifest meta-data value under metaKey, or null. */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Bundle.getString returns null when the value under metaKey is not a string, for
			// example one the manifest gives as a number.
			return metaData != null ? metaData.getString(metaKey) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
