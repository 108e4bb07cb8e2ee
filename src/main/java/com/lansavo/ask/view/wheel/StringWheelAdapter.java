/*
 * Serves the given list's texts as wheel items in order; the list is kept by reference, not
 * copied, so later changes to it show.
 */
package com.lansavo.ask.view.wheel;

import java.util.List;

/**
 * A list of texts as items.
 */
public class StringWheelAdapter implements WheelAdapter {
	private final List<String> items;

	public StringWheelAdapter(List<String> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		return items.get(index);
	}
}
