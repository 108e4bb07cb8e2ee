package com.lansavo.ask.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.vo.FocusImgItem;

import java.util.ArrayList;

/**
 * The home carousel: pictures in an ImageScrollView, the dots and title in a PageControlView,
 * and a timer that moves to the next picture.
 */
public class ScrollImage extends FrameLayout {
	private final ImageScrollView imageScrollView;
	private final PageControlView pageControlView;
	private final TextView titleTv;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int interval;

	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			int count = imageScrollView.getChildCount();
			if (count > 1) {
				// Wraps around: with 3 pictures, index 2 moves to 0. With 0 or 1 pictures nothing
				// moves, but the timer keeps ticking.
				imageScrollView.snapToScreen((imageScrollView.getCurrentScreenIndex() + 1) % count);
			}
			// Reposts itself, so it runs until removed in start or onDetachedFromWindow.
			handler.postDelayed(this, interval);
		}
	};

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.scroll_image, this);
		imageScrollView = (ImageScrollView) findViewById(R.id.myImageScrollView);
		pageControlView = (PageControlView) findViewById(R.id.myPageControlView);
		titleTv = (TextView) findViewById(R.id.tv_title);
		// The dots follow every screen change, whether from a drag, the timer or setToScreen.
		imageScrollView.setScrollToScreenCallback(pageControlView);
	}

	/** Shows one picture per item, loaded from its image URL, with its title and a dot each. */
	public void setBitmapList(ArrayList<FocusImgItem> list) {
		// Old pictures are dropped, so calling this again replaces the set.
		imageScrollView.removeAllViews();
		for (FocusImgItem item : list) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageScrollView.addView(iv);
			ImageManager.from(getContext()).displayImage(iv, item.getImgUrl(), R.drawable.img_default_big);
		}
		pageControlView.setCount(list.size());
		pageControlView.setPicTitle(titleTv, list);
		// Returns to the first picture and reports it, so the dots and title match the new list.
		imageScrollView.setToScreen(0);
	}

	/** Moves to the next picture every intervalMs, wrapping to the first. */
	public void start(int intervalMs) {
		interval = intervalMs;
		// Removing first keeps repeated calls from stacking timers and speeding up the carousel.
		handler.removeCallbacks(advance);
		handler.postDelayed(advance, interval);
	}

	/** Index of the picture shown. */
	public int getPosition() {
		return imageScrollView.getCurrentScreenIndex();
	}

	/** The listener gets clicks on the pictures (view id R.id.myImageScrollView). */
	public void setClickListener(View.OnClickListener listener) {
		imageScrollView.setOnClickListener(listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(advance);
	}
}
