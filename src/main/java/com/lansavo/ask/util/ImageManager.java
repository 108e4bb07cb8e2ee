package com.lansavo.ask.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews: the default resource is shown first, the picture is
 * fetched on a background thread, kept in a small memory cache and set on the main thread.
 */
public class ImageManager {
	private static ImageManager instance;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
	private final ExecutorService pool = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageManager() {
	}

	public static synchronized ImageManager from(Context context) {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	public void displayImage(ImageView imageView, String url, int defaultResId) {
		displayImage(imageView, url, defaultResId, 0, 0);
	}

	/** width and height above 0 scale the picture to that size. */
	public void displayImage(final ImageView imageView, final String url, int defaultResId,
			final int width, final int height) {
		imageView.setTag(url);
		if (url == null || url.trim().length() == 0) {
			imageView.setImageResource(defaultResId);
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(defaultResId);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, width, height);
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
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

	private Bitmap load(String url, int width, int height) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			if (bitmap != null && width > 0 && height > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			return bitmap;
		} catch (Exception e) {
			LogUtil.e("ImageManager", url + " " + e);
			return null;
		}
	}
}
