/*
 * Feeds doctor beans into list rows that show name, forum, clinical title, specialty, rating and
 * picture, each with a radio button, and keeps a single selection across the rows. The chosen row
 * index is held in selectedPosition. Each check of a button and each bind of the chosen row report
 * that doctor's id and name through the ShowDocSelectID callback. While nothing is chosen, every
 * bind reports the first doctor as the default.
 */
package com.lansavo.ask.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.bean.AskContentDocBean;
import com.lansavo.ask.content.ContentDocSelect;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.view.CircularImage;

import java.util.ArrayList;

public class ContentDocSelectAdapter extends BaseAdapter{

	private ArrayList<AskContentDocBean> list;
	private LayoutInflater inflater;
	private Activity mContext;
	private ContentDocSelect.ShowDocSelectID docSelectId;
	/**
	 * Index of the chosen row, or -1 while none is chosen; it also equals the view id given to
	 * that row's radio button.
	 */
	public int selectedPosition = -1;
	
	public ContentDocSelectAdapter(Activity mContext, ArrayList<AskContentDocBean> list, ContentDocSelect.ShowDocSelectID docSelectId) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		this.docSelectId = docSelectId;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return list == null?0:list.size();
	}

	@Override
	public AskContentDocBean getItem(int position) {
		AskContentDocBean askContentDocBean = null;
		// Returns null rather than throwing for a null or empty list or a position at or past the
		// end; negative positions are not checked.
		if (list != null && !list.isEmpty() && position < list.size()) {
			askContentDocBean = list.get(position);
		}
		return askContentDocBean;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Each row is inflated once and its children are cached in a Holder on the view's tag, so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.content_item_doctor, null);
			holder.docImage = (CircularImage) convertView.findViewById(R.id.docitem_image);
			holder.docName = (TextView) convertView.findViewById(R.id.docitem_name);
			holder.docKebie = (TextView) convertView.findViewById(R.id.docitem_kebie);
			holder.docZhicheng = (TextView) convertView.findViewById(R.id.docitem_zhicheng);
			holder.docGoodat = (TextView) convertView.findViewById(R.id.docitem_shanchang);
			holder.docRatingbar = (RatingBar) convertView.findViewById(R.id.docitem_ratbar);
			holder.docSelectBtn = (RadioButton) convertView.findViewById(R.id.docitem_checkbox);
			holder.docSelectBtn.setChecked(false);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.docName.setText(list.get(position).getDoctorname());
		holder.docKebie.setText(list.get(position).getForumname());
		holder.docZhicheng.setText(list.get(position).getClinicaltitle());
		// A missing or empty specialty gets a fixed fallback sentence after the same prefix.
		if (StringUtil.isNullOrEmpty(list.get(position).getGoodat())) {
			holder.docGoodat.setText("擅长：暂无该医生的擅长信息");
		}else {
			holder.docGoodat.setText("擅长："+list.get(position).getGoodat());
		}
		holder.docRatingbar.setRating(list.get(position).getSatisfaction());
		ImageManager.from(mContext).displayImage(holder.docImage, list.get(position).getPicurl(), R.drawable.ic_launcher, 0, 0);
		
		// The button's id becomes the row position, so the listener can turn a checked button back
		// into a list index; a recycled view takes the id of whatever position it now shows.
		holder.docSelectBtn.setId(position);
		holder.docSelectBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The previous choice is unchecked by looking up its id, which is its
							// old position, in the activity's views; if no view is found, nothing
							// is unchecked here, and the reset below clears other rows when they
							// are bound again.
							if (selectedPosition != -1) {
								RadioButton tempButton = (RadioButton) mContext
										.findViewById(selectedPosition);
								if (tempButton != null) {
									tempButton.setChecked(false);
								}
							}
							// For example, checking the button in row 3 sets selectedPosition to 3
							// and reports list item 3.
							selectedPosition = buttonView.getId();
							docSelectId.setDocselectID(list.get(selectedPosition).getDoctorid(),list.get(selectedPosition).getDoctorname());
						}
					}
				});
		// Until a row is chosen, every bind reports item 0 as the default, so the list must not be
		// empty here.
		if (selectedPosition==-1) {
			docSelectId.setDocselectID(list.get(0).getDoctorid(),list.get(0).getDoctorname());
		}
		// The checked state is set after the listener is attached, so checking the chosen row can
		// fire the listener and report the same doctor again. Other rows are set unchecked, which
		// the listener ignores.
		if (position == selectedPosition) {
			docSelectId.setDocselectID(list.get(selectedPosition).getDoctorid(),list.get(selectedPosition).getDoctorname());
			holder.docSelectBtn.setChecked(true);
		} else {
			holder.docSelectBtn.setChecked(false);
		}
		
		return convertView;
	}

	/**
	 * Caches one row's child views between binds.
	 */
	private static class Holder{
		CircularImage docImage;
		TextView docName;
		TextView docKebie;
		TextView docZhicheng;
		TextView docGoodat;
		RatingBar docRatingbar;
		RadioButton docSelectBtn;
	}
	
}
