/*
 * Lays its children side by side, each as large as the view, and shows one at a time by setting
 * scrollX to the screen index times the width. A touch starts dragging the content once it passes
 * the touch slop, and on release a Scroller settles on the previous, next or nearest screen while
 * computeScroll steps that animation each frame. currentScreen changes before any animation runs,
 * and setToScreen and snapToScreen each report it to the callback when there are children.
 */
package com.lansavo.ask.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager of full-size children (the carousel pictures). A drag or fling moves one
 * screen; a tap without a drag is a click on this view.
 */
public class ImageScrollView extends ViewGroup {

	/** Told the page index each time the shown screen changes. */
	public interface ScrollToScreenCallback {
		void callback(int currentPage);
	}

	/**
	 * In pixels per second, the unit set by computeCurrentVelocity(1000) below.
	 */
	private static final int SNAP_VELOCITY = 600;
	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private ScrollToScreenCallback scrollToScreenCallback;
	private int currentScreen = 0;
	private float downX;
	private float lastX;
	private boolean dragging;

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public void setScrollToScreenCallback(ScrollToScreenCallback callback) {
		this.scrollToScreenCallback = callback;
	}

	public int getCurrentScreenIndex() {
		return currentScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child gets exactly this view's measured size, so every page fills it.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans x from i*width to (i+1)*width: with width 1080, child 2 starts at
			// 2160.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed) {
			// After a size change the old scroll offset no longer lines up with a page, so it is
			// recomputed from currentScreen.
			scrollTo(currentScreen * width, 0);
		}
	}

	/** Shows screen which at once. */
	public void setToScreen(int which) {
		currentScreen = clamp(which);
		scroller.forceFinished(true);
		scrollTo(currentScreen * getWidth(), 0);
		notifyScreen();
	}

	/** Scrolls smoothly to screen which. */
	public void snapToScreen(int which) {
		currentScreen = clamp(which);
		int dx = currentScreen * getWidth() - getScrollX();
		// The duration is twice the distance in pixels, capped at 600 ms: dx 200 takes 400 ms, dx
		// 1080 takes 600 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
		invalidate();
		notifyScreen();
	}

	private int clamp(int which) {
		return Math.max(0, Math.min(which, getChildCount() - 1));
	}

	private void notifyScreen() {
		if (scrollToScreenCallback != null && getChildCount() > 0) {
			scrollToScreenCallback.callback(currentScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = x;
			dragging = false;
			// Keeps parent views from intercepting the rest of this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// A finger moving left (x falling) raises scrollX, which brings the next page in.
				scrollBy((int) (lastX - x), 0);
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float vx = velocityTracker.getXVelocity();
				// Positive velocity is a swipe to the right and goes back a page; at either end
				// the swipe falls through to the nearest-page rule.
				if (vx > SNAP_VELOCITY && currentScreen > 0) {
					snapToScreen(currentScreen - 1);
				} else if (vx < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
					snapToScreen(currentScreen + 1);
				} else {
					int width = Math.max(getWidth(), 1);
					// Rounds to the nearest page: with width 1080 and scrollX 600, (600+540)/1080
					// = 1; width is at least 1, so there is no division by zero.
					snapToScreen((getScrollX() + width / 2) / width);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// A release without a drag counts as a click and reaches any OnClickListener set
				// on this view.
				performClick();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
