package com.lansavo.ask.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Temp picture files and names.
 */
public class FileUtil {
	private static final String TAG = "FileUtil";

	/** The current time in milliseconds as text, used as a file name. */
	public static String getTimeMillis() {
		// Two calls within the same millisecond give the same name.
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Writes data to the app's external files dir (its subDir when given) and returns the
	 * absolute path, or null when the write fails.
	 */
	public static String SaveFileToSDCard(Context context, String subDir, String fileName, byte[] data) {
		// getExternalFilesDir returns null when shared storage is unavailable; then internal
		// storage is used.
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = subDir == null ? root : new File(root, subDir);
		if (!dir.exists()) {
			// The mkdirs result is not checked; if the directory cannot be made, the stream below
			// throws and null is returned.
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		try {
			// An existing file with this name is overwritten.
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			LogUtil.e(TAG, e.toString());
			return null;
		}
	}

	/** Deletes a file, or a directory with everything in it. */
	public static void RecursionDeleteFile(String dirPath) {
		delete(new File(dirPath));
	}

	/**
	 * Children go first because a directory is deleted only when empty. listFiles is null for a
	 * plain file, so that file is just deleted. Failed deletes are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Logs the device and system version. */
	public static void readSystem(Context context) {
		LogUtil.d(TAG, Build.MODEL + "," + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT);
	}
}
