/*
 * Binds each TelMineItem of a caller-owned list to a recycled tel_ask_mine_item row for a phone
 * consultation order. The row shows the doctor's photo, name, title, hospital, rating and skill,
 * plus the order time, the consultation result and the payment status. Child views are cached in a
 * Holder tagged on the row, and every call rewrites them for the current item. The business state
 * chooses the result label, its color and whether the ask button opens the doctor detail screen, a
 * choice gated at click time by the isCloseTel preference. Tapping the row itself opens the
 * consultation detail, passing the whole item.
 */
package com.lansavo.ask.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.find.FindDocDetaillActivity;
import com.lansavo.ask.activity.find.TelConsultDetailActivity;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.vo.TelMineItem;

import java.util.ArrayList;

public class TelQusetionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TelMineItem> list;
	private LayoutInflater inflater;
	private PrefrencesDataUtil appDataSP;

	/**
	 * Holds the list by reference and creates the preference helper once, so the click listeners
	 * can read it later.
	 */
	public TelQusetionAdapter(ArrayList<TelMineItem> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		appDataSP = new PrefrencesDataUtil(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.tel_ask_mine_item, null);

			holder.telDocLogoIv = (ImageView) convertView
					.findViewById(R.id.tel_doc_LogoIv);
			holder.telDocName = (TextView) convertView
					.findViewById(R.id.tel_doc_name);
			holder.telDocSubject = (TextView) convertView
					.findViewById(R.id.tel_doc_subject);
			holder.telDocPrice = (TextView) convertView
					.findViewById(R.id.tel_doc_price);
			holder.telDocHospital = (TextView) convertView
					.findViewById(R.id.tel_doc_hospital);
			holder.telDocBar = (RatingBar) convertView
					.findViewById(R.id.tel_doc_star);
			holder.telDocGoodAt = (TextView) convertView
					.findViewById(R.id.tel_doc_goodat);
			holder.orderTimeTv = (TextView) convertView
					.findViewById(R.id.orderTimeTv);
			holder.askStateTv = (TextView) convertView
					.findViewById(R.id.askStateTv);
			holder.payStateTv = (TextView) convertView
					.findViewById(R.id.payStateTv);
			holder.isAskTv = (TextView) convertView.findViewById(R.id.isAskTv);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Final so that the anonymous listeners below capture this row's item. They are re-created
		// on every bind, so a recycled row never keeps a listener tied to an earlier item.
		final TelMineItem data = list.get(position);

		ImageManager.from(context).displayImage(holder.telDocLogoIv,
				data.getPhotoUri(), R.drawable.pic_bg);
		// A null or empty skill falls back to a fixed text saying the doctor has no skill
		// information.
		if (StringUtil.isNullOrEmpty(data.getSkill())) {
			holder.telDocGoodAt.setText("擅长:暂无该医生的擅长信息");
		} else {
			holder.telDocGoodAt.setText(data.getSkill());
		}
		holder.telDocName.setText(data.getDoctorName());
		holder.telDocSubject.setText(data.getLczcName());
		holder.telDocHospital.setText(data.getHosName());
		holder.telDocBar.setRating(data.getLoveLevel());
		// The time is shown without its last colon-separated part, so 10:30:45 becomes 10:30.
		// Visibility is set first so that a row hidden on an earlier bind reappears.
		try {
			// 时间截取秒
			holder.orderTimeTv.setVisibility(View.VISIBLE);
			String time = data.getOrderTime();
			holder.orderTimeTv.setText(time.substring(0, time.lastIndexOf(":")));
		} catch (Exception e) {
			holder.orderTimeTv.setVisibility(View.INVISIBLE);
		}
		// State 3 shows the waiting label in the coin color with the tel_ask_n background. Its
		// listener is cleared because a recycled row may still carry one from another state.
		if (3 == data.getBusinessState()) {
			holder.askStateTv.setTextColor(context.getResources().getColor(
					R.color.text_health_coins));
			holder.askStateTv.setText(context.getString(R.string.result_wait));
			holder.isAskTv.setBackgroundResource(R.drawable.tel_ask_n);
			holder.isAskTv.setOnClickListener(null);
		} else if (4 == data.getBusinessState()) {
			holder.askStateTv.setTextColor(context.getResources().getColor(
					R.color.color_grey));
			holder.askStateTv.setText(context.getString(R.string.result_not));
			holder.isAskTv.setBackgroundResource(R.drawable.tel_ask_y);
			holder.isAskTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The preference is read at click time and defaults to true when it was never
					// stored. True opens the doctor detail with the doctor uid as doc_id, and
					// false shows a maintenance toast.
					if (appDataSP.getBoolValue(
							"isCloseTel", true)) {
						Intent intent = new Intent(context,
								FindDocDetaillActivity.class);
						intent.putExtra("doc_id", data.getDoctorUid());
						context.startActivity(intent);
					} else {
						ToastUtil.show(context, "系统维护中,请稍后再使用.");
					}
				}
			});
		} else if (1 == data.getBusinessState()) {
			holder.askStateTv.setTextColor(context.getResources().getColor(
					R.color.color_grey));
			holder.askStateTv.setText(context.getString(R.string.result_ok));
			holder.isAskTv.setBackgroundResource(R.drawable.tel_ask_y);
			holder.isAskTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (appDataSP.getBoolValue(
							"isCloseTel", true)) {
						Intent intent = new Intent(context,
								FindDocDetaillActivity.class);
						intent.putExtra("doc_id", data.getDoctorUid());
						context.startActivity(intent);
					} else {
						ToastUtil.show(context, "系统维护中,请稍后再使用.");
					}
				}
			});
		} else if (2 == data.getBusinessState()) {
			holder.askStateTv.setTextColor(context.getResources().getColor(
					R.color.color_grey));
			holder.askStateTv.setText(context.getString(R.string.result_fail));
			holder.isAskTv.setBackgroundResource(R.drawable.tel_ask_y);
			holder.isAskTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (appDataSP.getBoolValue(
							"isCloseTel", true)) {
						Intent intent = new Intent(context,
								FindDocDetaillActivity.class);
						intent.putExtra("doc_id", data.getDoctorUid());
						context.startActivity(intent);
					} else {
						ToastUtil.show(context, "系统维护中,请稍后再使用.");
					}
				}
			});
		} else if (0 == data.getBusinessState()) {
			holder.askStateTv.setTextColor(context.getResources().getColor(
					R.color.color_grey));
			holder.askStateTv.setText(context.getString(R.string.result_out));
			holder.isAskTv.setBackgroundResource(R.drawable.tel_ask_y);
			holder.isAskTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (appDataSP.getBoolValue(
							"isCloseTel", true)) {
						Intent intent = new Intent(context,
								FindDocDetaillActivity.class);
						intent.putExtra("doc_id", data.getDoctorUid());
						context.startActivity(intent);
					} else {
						ToastUtil.show(context, "系统维护中,请稍后再使用.");
					}
				}
			});
		}
		// Pay states 0 to 3 each pick one of four pay status strings.
		if (1 == data.getPayState()) {
			holder.payStateTv.setText(context.getString(R.string.pay_ok));
		} else if (2 == data.getPayState()) {
			holder.payStateTv.setText(context.getString(R.string.pay_return));
		} else if (0 == data.getPayState()) {
			holder.payStateTv.setText(context.getString(R.string.pay_not));
		} else if (3 == data.getPayState()) {
			holder.payStateTv.setText(context.getString(R.string.pay_fail));
		}
		// Set on every bind, replacing any listener left from the row's previous item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						TelConsultDetailActivity.class);
				// Passing the item itself as an extra compiles only because TelMineItem is
				// Serializable or Parcelable.
				intent.putExtra("askQueKey", data);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Cached child views of one row, stored as its tag so findViewById runs only when a row is
	 * first inflated.
	 */
	static class Holder {
		private ImageView telDocLogoIv;
		private RatingBar telDocBar;
		private TextView telDocName, telDocSubject, telDocPrice,
				telDocHospital, telDocGoodAt;
		private TextView orderTimeTv, askStateTv, payStateTv, isAskTv;

	}
}
