/*
 * Shows the user's collected doctors as list rows and lets each row be asked a question or removed
 * from the collection. A tap on the collect button stores the row position in index, shows a
 * progress dialog and sends a request with the stored member id and token. handler receives the
 * reply on the main thread, closes the dialog and, on code 1, removes that row, refreshes the list
 * and shows emptyView once no rows remain. The list passed in is changed in place, so the caller's
 * list loses the removed item too.
 */
package com.lansavo.ask.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.CollectItem;
import com.lansavo.ask.vo.UserPassinfo;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectAdapter extends BaseAdapter {
	private static final String TAG = "CollectAdapter";
	private ArrayList<CollectItem> list;
	private LayoutInflater inflater;
	private PrefrencesDataUtil appDataSP;
	private Context context;
	private boolean[] isShowTime;
	private Dialog progressDialog;
	/**
	 * Position of the row whose removal is pending, or -1 when none is pending; a second tap
	 * before the reply replaces it.
	 */
	private int index = -1;
	private View emptyView;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is closed before the reply code is checked, so it goes away on success
			// and failure alike.
			if (null != progressDialog) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1:
				UserPassinfo userInfo = (UserPassinfo) msg.obj;
				if (1 == userInfo.code) {
					// Resetting index means a later success reply without a new tap removes
					// nothing.
					if (-1 != index) {
						list.remove(index);
						notifyDataSetChanged();
						ToastUtil.show(context, "已取消收藏");
						index = -1;
					}
					// Checked after every success reply, so emptyView appears once the last row is
					// gone; nothing here hides it again.
					if (list.size() <= 0) {
						emptyView.setVisibility(View.VISIBLE);
					}
					
				}else {
					// Any code other than 1 keeps the row and shows the server's tip.
					ToastUtil.show(context, userInfo.tip);
				}
				break;

			}
		}

	};

	public CollectAdapter(ArrayList<CollectItem> list, Context context,View emptyView) {
		super();
		this.list = list;
		this.context = context;
		this.emptyView=emptyView;
		inflater = LayoutInflater.from(context);
		appDataSP = new PrefrencesDataUtil(context);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Views are looked up only when a row is first inflated, and every field below is set on
		// each call because a recycled row still shows its previous item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.finddoctor_item, null);
			holder = new ViewHolder();
            holder.docLogoIv=(ImageView)convertView.findViewById(R.id.docLogoIv);
			holder.Name = (TextView) convertView
					.findViewById(R.id.finddoctor_info_name);
			holder.Content = (TextView) convertView
					.findViewById(R.id.finddoctor_content);
			holder.Subject = (TextView) convertView
					.findViewById(R.id.finddoctor_info_subject);
			holder.onLine = (TextView) convertView
					.findViewById(R.id.finddoctor_info_online);
			holder.Profession = (TextView) convertView
					.findViewById(R.id.finddoctor_info_profession);
			holder.collectBtn=(ImageView)convertView.findViewById(R.id.collectBtn);
			holder.finddoctorAskTv = (ImageView) convertView.findViewById(R.id.finddoctor_ask);
			holder.RatBar = (RatingBar) convertView
					.findViewById(R.id.finddoctor_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        Log.e(TAG, "========" + position);
		final CollectItem collectItem = list.get(position);
		// A null or empty goodAt shows a fixed placeholder text instead of an empty label.
		if (StringUtil.isNullOrEmpty(collectItem.getGoodAt())) {
			holder.Content.setText("擅长：暂无该医生的擅长信息");
		} else {
			holder.Content.setText("擅长：" + collectItem.getGoodAt());
		}
		holder.Name.setText(collectItem.getDoctorName());
		// Both branches set the visibility, so a recycled row does not keep the state it had before.
		if (StrUtil.isEmpty(collectItem.getKeshiName())) {
			holder.Subject.setVisibility(View.GONE);
		} else {
			holder.Subject.setVisibility(View.VISIBLE);
			holder.Subject.setText(collectItem.getKeshiName());
		}
		holder.Profession.setText(collectItem.getClinicalTitle());
		
		// Only the string "1" counts as online; any other value, null included, gets the offline
		// badge and grey text.
		if("1".equals(collectItem.getOnLine())){
			holder.onLine.setBackgroundResource(R.drawable.finddoctor_onlines_icon);
			holder.onLine.setTextColor(context.getResources().getColor(R.color.color_white));
			holder.onLine.setText("在线");
		}else{
			holder.onLine
			.setBackgroundResource(R.drawable.finddoctor_outlines_icon);
	holder.onLine.setText("离线");
	holder.onLine.setTextColor(context.getResources()
			.getColor(R.color.color_hgrey));
		}
	
		holder.RatBar.setRating(collectItem.getSatisFaction());
		ImageManager.from(context).displayImage(holder.docLogoIv, collectItem
				.getDoctorPiture(), R.drawable.pic_bg);
		// The listeners are set again on each bind so that they capture this call's position and
		// item, not those of the row's earlier item.
		holder.finddoctorAskTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AskQuestionActivoty.class);
				intent.putExtra("tomId", collectItem.getMemberId());
				context.startActivity(intent);

			}
		});
    // Every row here is a collected doctor, so the button always shows the collected state.
    holder.collectBtn.setImageResource(R.drawable.collect_p_bg);
    holder.collectBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            index = position;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("index", "247");
            params.put("reqtype", 1 + "");// 请求类型，1：公共服务，2：私有服务
            params.put("appkey", "YOUR_APP_KEY");
            params.put("appsecret", "YOUR_APP_SECRET");

            // Missing preference values send member id 0 and an empty token.
            params.put("memberid", "" + appDataSP.getIntValue("member_id", 0));
            params.put("tokenid", appDataSP.getStrValue("token_id", ""));
            params.put("doctorid", "" + collectItem.getMemberId());
            // The dialog is kept in a field so that handler can close it when the reply arrives.
            progressDialog = PublicUtils.showDialog(context, true);
            new NetTask(context, handler).go(params);
        }
    });
		return convertView;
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

	class ViewHolder {
		private ImageView docLogoIv;
		public TextView Name;
		public TextView Content;
		public TextView Subject;
		public TextView onLine;
		public TextView Profession;
		public ImageView finddoctorAskTv;
		public ImageView collectBtn;
		public RatingBar RatBar;

	}

}
