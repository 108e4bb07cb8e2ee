/*
 * Draws a vertical picker and turns drags and flings into changes of currentItem. Finger moves
 * call scrollByPixels directly. A fast release starts a Scroller fling, and computeScroll feeds it
 * into scrollByPixels frame by frame; when motion stops, justify animates offset back to zero.
 * Together, offset and currentItem describe the position, and scrollByPixels keeps offset within
 * half an item by moving currentItem. The scrolling flag makes listeners hear one start and one
 * finish per turn.
 */
package com.lansavo.ask.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows a few items around the current one, which sits in the middle
 * band; a drag or fling turns it and the scroll listeners hear when a turn starts and ends.
 */
public class WheelView extends View {
	/**
	 * Rows in the default height; onDraw draws one extra row above and below, seven in all, so
	 * items sliding in are not cut off.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	/**
	 * Index of the item in the middle band, kept within 0..count-1 whenever count is nonzero.
	 */
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;
	private Drawable centerDrawable;
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Scroller Y at the previous frame; computeScroll passes on the difference, so each animation
	 * starts from 0.
	 */
	private int lastScrollerY;
	/** Pixels the items are moved down from their rest position, within half an item. */
	private int offset = 0;
	private float lastTouchY;
	private boolean scrolling = false;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setColor(Color.DKGRAY);
		setValueTextSize(16);
		setLabelTextSize(16);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getCount();
		// Pulls currentItem back to the last item when the new adapter is shorter; with an empty
		// adapter it becomes 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		offset = 0;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index out of range wraps round when cyclic, else is ignored. */
	public void setCurrentItem(int index) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Example: with count 10, index -3 gives (-3 % 10 + 10) % 10 = 7, and index 23 gives
			// 3.
			index = (index % count + count) % count;
		}
		currentItem = index;
		offset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Size in sp of the item texts. */
	public void setValueTextSize(int size) {
		// requestLayout is needed because row height, and so the measured height, follows the text
		// size.
		valuePaint.setTextSize(sp(size));
		requestLayout();
		invalidate();
	}

	/** Size in sp of the label. */
	public void setLabelTextSize(int size) {
		labelPaint.setTextSize(sp(size));
		invalidate();
	}

	public void setLabelTextColor(int color) {
		labelPaint.setColor(color);
		invalidate();
	}

	/** Text drawn after the current item, e.g. a unit. */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/** Drawn behind the middle band that holds the current item. */
	public void setCenterSelectDrawable(Drawable drawable) {
		this.centerDrawable = drawable;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Converts sp to pixels with the display metrics, so text follows the user's font scale.
	 */
	private float sp(int size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics());
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * Each row is twice the text size; 16sp at scale 2 is 32 px, giving 64 px rows and a default
	 * height of 320.
	 */
	private int getItemHeight() {
		return (int) (valuePaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit the view is six text sizes wide; otherwise the offered size is used
		// in any mode.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (valuePaint.getTextSize() * 6);
		}
		int height = getItemHeight() * VISIBLE_ITEMS;
		// Only an exact height overrides the five-row default.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
			centerDrawable.draw(canvas);
		}
		int count = getCount();
		if (count == 0) {
			return;
		}
		// ascent is negative, so half the sum is the offset from the text's centre to its
		// baseline; subtracting it centres the text on each row.
		float textOffset = (valuePaint.descent() + valuePaint.ascent()) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = (index % count + count) % count;
			}
			String text = adapter.getItem(index);
			// Row i sits i item heights from the centre, shifted by offset.
			float y = centerY + i * itemHeight + offset - textOffset;
			// Only the middle row is fully opaque; its neighbours get alpha 140 of 255.
			valuePaint.setAlpha(i == 0 ? 255 : 140);
			canvas.drawText(text, getWidth() / 2f, y, valuePaint);
			if (i == 0 && label != null) {
				// The label starts 8 px right of the current text's right edge.
				canvas.drawText(label, getWidth() / 2f + valuePaint.measureText(text) / 2 + 8, y, labelPaint);
			}
		}
	}

	/** Moves the items by dy pixels, changing the current item each time half an item passes. */
	private void scrollByPixels(int dy) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		offset += dy;
		// Example: with item height 64, offset rising to 40 exceeds 32, so currentItem moves back
		// one and offset becomes -24, the same visual position.
		while (offset > itemHeight / 2) {
			// At either end of a non-cyclic wheel, offset is held at half an item and any running
			// fling stops.
			if (!cyclic && currentItem == 0) {
				offset = Math.min(offset, itemHeight / 2);
				scroller.forceFinished(true);
				break;
			}
			// Adding count keeps the index non-negative when wrapping from 0 to the last item.
			currentItem = (currentItem - 1 + count) % count;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2) {
			if (!cyclic && currentItem == count - 1) {
				offset = Math.max(offset, -itemHeight / 2);
				scroller.forceFinished(true);
				break;
			}
			currentItem = (currentItem + 1) % count;
			offset += itemHeight;
		}
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			// Iterates over a copy, so a listener that adds listeners during the call does not
			// disturb the loop.
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, touches are consumed and ignored.
		if (getCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			// Stops parents such as scroll views from taking over a gesture that starts here.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// The int cast drops fractions, and lastTouchY only advances when dy is nonzero, so
			// slow sub-pixel moves add up until they reach a whole pixel.
			int dy = (int) (event.getY() - lastTouchY);
			if (dy != 0) {
				startScrolling();
				scrollByPixels(dy);
				lastTouchY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int vy = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastScrollerY = 0;
			// Releases faster than 300 px/s fling; slower ones settle onto the nearest item.
			if (Math.abs(vy) > 300) {
				startScrolling();
				// The fling starts at 0 with effectively unlimited bounds; on a non-cyclic wheel,
				// scrollByPixels stops it at the ends.
				scroller.fling(0, 0, 0, vy, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	/** Slides the items back so the current one sits in the middle band. */
	private void justify() {
		lastScrollerY = 0;
		if (offset != 0) {
			startScrolling();
			// Scrolls by -offset over 200 ms, bringing offset to 0.
			scroller.startScroll(0, 0, 0, -offset, 200);
			invalidate();
		} else {
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame moves the items by the change in Y since the
		// previous frame.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollByPixels(y - lastScrollerY);
			lastScrollerY = y;
			// When a fling ends, justify aligns the current item; when justify's own animation
			// ends, offset is 0, so the next justify call finishes scrolling.
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidate();
			}
		} else if (scrolling && velocityTracker == null) {
			justify();
		}
	}
}
