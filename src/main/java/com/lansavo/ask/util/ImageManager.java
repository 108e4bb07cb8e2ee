package com.lansavo.ask.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews: the default resource is shown first, the picture is
 * fetched on a background thread and set on the main thread.
 */
public class ImageManager {
	private static ImageManager instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageManager() {
	}

	/**
	 * The context is not used; every caller shares one instance and its two worker threads.
	 */
	public static synchronized ImageManager from(Context context) {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	/** Both callers pass 0, 0 for the size: the picture is shown as it comes. */
	public void displayImage(ImageView imageView, String url, int defaultResId, int width, int height) {
		displayImage(imageView, url, defaultResId);
	}

	public void displayImage(final ImageView imageView, final String url, int defaultResId) {
		// The tag is set before the fetch starts so the main-thread check can tell whether the
		// view still wants this URL.
		imageView.setTag(url);
		imageView.setImageResource(defaultResId);
		// A blank URL leaves the default picture in place.
		if (url == null || url.trim().length() == 0) {
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				// On a failed fetch or decode the default picture stays.
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been reused for another URL meanwhile.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 s to connect, 15 s per read. A timeout ends in the catch below and gives null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			LogUtil.e("ImageManager", url + " " + e);
			return null;
		}
	}
}
