/*
 * Shows a list of any item type and leaves the row layout and its filling to a
 * ViewBuilderDelegate: newView is asked only when no recycled row exists, while bindView runs on
 * every getView call.
 */
package com.lansavo.ask.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that hands row creation and binding to a ViewBuilderDelegate. It shows the
 * caller's own list (update keeps the reference).
 */
public class ConvertViewAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private ViewBuilderDelegate<T> delegate;
	/**
	 * Starts empty, so getCount works before the first update.
	 */
	private List<T> list = new ArrayList<T>();

	public ConvertViewAdapter(LayoutInflater inflater, ViewBuilderDelegate<T> delegate) {
		this.inflater = inflater;
		this.delegate = delegate;
	}

	public void update(List<T> list) {
		this.list = list;
	}

	/**
	 * Empties the very list passed to update, so the caller's list is cleared too, then redraws
	 * the rows.
	 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = list.get(position);
		if (convertView == null) {
			convertView = delegate.newView(inflater, item);
		}
		delegate.bindView(convertView, position, item);
		return convertView;
	}
}
