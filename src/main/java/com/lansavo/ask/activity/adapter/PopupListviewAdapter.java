/*
 * Fills the pop-up menu rows from a string array, one row per string, and marks the row whose
 * position equals indexState in blue and as selected.
 */
package com.lansavo.ask.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavo.ask.R;

/**
 * Rows of the pop-up menu (popmenu_item); the row at indexState is highlighted.
 */
public class PopupListviewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private String[] items;
	/**
	 * Position of the highlighted row. A new value shows once the rows are drawn again, and a
	 * value outside the array highlights none.
	 */
	public int indexState = 0;

	public PopupListviewAdapter(LayoutInflater inflater, Context context, String[] items) {
		this.inflater = inflater;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popmenu_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(items[position]);
		// Both the colour and the selected state are set on every row, so a recycled row that was
		// highlighted is reset.
		boolean selected = position == indexState;
		textView.setTextColor(context.getResources().getColor(selected ? R.color.color_blue : R.color.color_black));
		convertView.setSelected(selected);
		return convertView;
	}
}
