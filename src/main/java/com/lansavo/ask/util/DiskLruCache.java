package com.lansavo.ask.util;

import android.content.Context;

import java.io.File;

/**
 * Cache directory lookup.
 */
public class DiskLruCache {
	/** The app's external cache dir, or its internal cache dir when there is no external one. */
	public static File getExternalCacheDir(Context context) {
		// getExternalCacheDir returns null when shared storage is not mounted, so fall back to
		// internal storage.
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}
}
