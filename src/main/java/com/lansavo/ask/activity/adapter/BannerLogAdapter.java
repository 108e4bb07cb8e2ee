/*
 * Adapts a list of BannerLogItem records to list rows that show type name, signed amount and
 * creation time. Rows are reused through a ViewHolder kept in the view tag. The adapter reads the
 * caller's list directly, so changes to that list show only after notifyDataSetChanged.
 */
package com.lansavo.ask.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.vo.BannerLogItem;

import java.util.ArrayList;

public class BannerLogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BannerLogItem> list;
	private Context context;

	public BannerLogAdapter(ArrayList<BannerLogItem> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// The three text views are looked up only for a newly inflated row; a recycled row takes
		// its holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.banner_log_listview_item,
					null);
			holder = new ViewHolder();
			holder.typeNameTv = (TextView) convertView
					.findViewById(R.id.typeNameTv);
			holder.amountTv = (TextView) convertView
					.findViewById(R.id.amountTv);
			holder.createOnTv = (TextView) convertView
					.findViewById(R.id.createOnTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		BannerLogItem bannerLogItem = list.get(position);
		holder.typeNameTv.setText(bannerLogItem.getTypeName());
		// Positive amounts show in blue with a plus sign, and zero and negatives show in red as
		// they are: 5 gives "+5", 0 gives "0" and -3 gives "-3".
		if (0<bannerLogItem.getAmount()) {
			holder.amountTv.setTextColor(context.getResources().getColor(R.color.color_blue));
			holder.amountTv.setText("+"+bannerLogItem.getAmount());
		} else {
			holder.amountTv.setTextColor(context.getResources().getColor(R.color.color_red));
			holder.amountTv.setText(""+bannerLogItem.getAmount());
		} 
		holder.createOnTv.setText(bannerLogItem.getCreateOn());
		
		
		return convertView;
	}

	static class ViewHolder {
		public TextView typeNameTv;
		public TextView amountTv;
		public TextView createOnTv;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
