package com.lansavo.ask.view.wheel;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {
	/**
	 * May be 0; the wheel then draws only its centre band and ignores touches.
	 */
	int getItemsCount();

	String getItem(int index);
}
