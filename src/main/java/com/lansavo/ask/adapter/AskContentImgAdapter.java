/*
 * A list adapter that shows one thumbnail per AskContentImg, loading each item's small image
 * address through ImageManager into a recycled or newly inflated row.
 */
package com.lansavo.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lansavo.ask.R;
import com.lansavo.ask.bean.AskContentImg;
import com.lansavo.ask.util.ImageManager;

import java.util.ArrayList;

/**
 * Thumbnails of a question's photos (row content_item_img).
 */
public class AskContentImgAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AskContentImg> list;
	private LayoutInflater inflater;

	public AskContentImgAdapter(Context context, ArrayList<AskContentImg> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// The position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; a reused row keeps its
		// ImageView and gets a new image request.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.content_item_img, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_content_image);
		// ic_launcher is passed as the fallback image.
		ImageManager.from(context).displayImage(imageView, list.get(position).getSmallimg(), R.drawable.ic_launcher);
		return convertView;
	}
}
