package com.lansavo.ask.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Lets a list adapter hand creation, binding and release of item views to a separate object.
 */
public interface ViewBuilderDelegate<E> {

	/**
	 * Inflates a new view.
	 */
	View newView(LayoutInflater inflater, E item);
	
	/**
	 * Binds the item's data to the view.
	 */
	void bindView(View v, int index, E item);
	
	/**
	 * Free the widgets created in binding.
	 */
	void releaseView(View view, E item);
	
}
