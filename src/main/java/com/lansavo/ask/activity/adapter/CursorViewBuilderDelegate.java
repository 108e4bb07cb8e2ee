package com.lansavo.ask.activity.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets a cursor-backed adapter hand view creation and binding to a separate object.
 */
public interface CursorViewBuilderDelegate {

	/**
	 * Inflates a new view.
	 */
	View newView(Context context, Cursor cursor, ViewGroup parent);
	
	/**
	 * Binds the cursor's data to the view.
	 */
	void bindView(View v, Context context, Cursor cursor);
	
}
