package com.lansavo.ask.view.wheel;

/**
 * The numbers min..max as items (item i is min + i, no padding).
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int min;
	private final int max;

	/**
	 * Both ends count: 1..12 gives 12 items, and item 0 is "1".
	 */
	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(min + index);
	}
}
