package com.lansavo.ask.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Picture helpers for the ask screen: decode, then JPEG bytes.
 */
public class BitmapUtil {
	public static Bitmap getimage(Context context, String path) {
		return BitmapScale.getimage(context, path);
	}

	public static byte[] compressImage(Bitmap image) {
		// The bytes of the quality-90 JPEG from BitmapScale.
		return BitmapScale.compressImage1(image).toByteArray();
	}
}
