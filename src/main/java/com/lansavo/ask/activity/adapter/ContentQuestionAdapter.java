/*
 * Binds the related-question list into rows: getView reuses a recycled row when the list offers
 * one and fills its title and reply-count texts from the bean at that position.
 */
package com.lansavo.ask.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.bean.AskContentQuestionBean;

import java.util.ArrayList;

/**
 * Related questions on the question page (row content_question_item: title and reply count).
 */
public class ContentQuestionAdapter extends BaseAdapter {

	private ArrayList<AskContentQuestionBean> list;
	private LayoutInflater inflater;

	public ContentQuestionAdapter(Context context, ArrayList<AskContentQuestionBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public AskContentQuestionBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled one; a recycled row's two texts are
		// overwritten below, so no old value stays.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.content_question_item, parent, false);
		}
		AskContentQuestionBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.content_quest_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.content_quest_rcount)).setText("回复(" + bean.getReplycount() + ")");
		return convertView;
	}
}
