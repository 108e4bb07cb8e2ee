package com.lansavo.ask.view.wheel;

/**
 * Told when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {
	/**
	 * Called once per turn, before the first move.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Called once the wheel has settled on an item.
	 */
	void onScrollingFinished(WheelView wheel);
}
