package com.lansavo.ask.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Decoding and JPEG compression of pictures to upload.
 */
public class BitmapScale {
	/** The picture at path; null when it cannot be read. */
	public static Bitmap getimage(Context context, String path) {
		// Decodes at full size with no sampling.
		return BitmapFactory.decodeFile(path);
	}

	/** The bitmap as JPEG. */
	public static ByteArrayOutputStream compressImage1(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 90 of 100. The pixel size is not reduced.
		image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos;
	}
}
