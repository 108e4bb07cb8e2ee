/*
 * Lists medical records as collapsible rows. Tapping a row's header expands its edit and delete
 * bar and collapses any other row; the open row is tracked in currentPosition and the list is
 * redrawn through notifyDataSetChanged. Edit opens MedicalRecordActivity with the record as an
 * extra. Delete stores the row in index, shows a progress dialog and sends a request through
 * NetTask using the member id and token from preferences. The reply comes back to the adapter's
 * own mHandler, which closes the dialog and either removes the stored row on success or shows a
 * toast chosen by the message code.
 */
package com.lansavo.ask.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.question.MedicalRecordActivity;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.vo.MedicalRecordOne;
import com.lansavo.ask.vo.UserPassinfo;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineMedAdpter extends BaseAdapter {

	private ArrayList<MedicalRecordOne> list;
	private Context context;
	/**
	 * Position of the single expanded row, or -1 when every row is collapsed.
	 */
	private int currentPosition = -1;
	private Handler handler;
	private Dialog progressDialog;
	/**
	 * Row whose delete request is in progress; mHandler removes this position when the reply
	 * reports success.
	 */
	private int index = -1;
	private PrefrencesDataUtil appDataSP;
	private LayoutInflater inflater;
	public OnlineMedAdpter(ArrayList<MedicalRecordOne> list,Context context,Handler handler){
		this.list = list;
		this.context = context;
		this.handler = handler;
		appDataSP = new PrefrencesDataUtil(context);
		inflater= LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The list must not be null, because neither getCount nor getItem guards against it.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.online_activity_item, null);
			holder = new ViewHolder();
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.onLineUporDownLayout);
			holder.layout_other = (LinearLayout) convertView.findViewById(R.id.onLineEditLayout);
			holder.arrow = (ImageView) convertView.findViewById(R.id.onLineUporDownIv);
			holder.nickName = (TextView) convertView.findViewById(R.id.onLineMedNicknameTv);
			holder.onLineEditIv = (ImageView) convertView.findViewById(R.id.onLineEditIv);
			holder.onLineDelIv = (ImageView) convertView.findViewById(R.id.onLineDelIv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the click listeners act on this row's record. Every bind replaces
		// the listeners, so a reused view never keeps those of its old row.
		final MedicalRecordOne medicalRecordOne = list.get(position);
		
		holder.nickName.setText(medicalRecordOne.getNickName());
		
		// 编辑
		holder.onLineEditIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent= new Intent(context,
						MedicalRecordActivity.class);
				intent.putExtra("isEdit", true);
				intent.putExtra("editMedKey", medicalRecordOne);
				context.startActivity(intent);
			}
		});

		// 删除
		holder.onLineDelIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The position is stored in a field because the reply reaches mHandler later,
				// outside this listener.
				index = position;
				// All request fields are strings. The member id falls back to 0 and the token to
				// empty when they are not stored in preferences, and mhid identifies the record.
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("index", "252");
				m.put("reqtype", "1");
				m.put("appkey", "YOUR_APP_KEY");
				m.put("appsecret", "YOUR_APP_SECRET");
				m.put("memberid", appDataSP.getIntValue("member_id", 0)+"");
				m.put("tokenid", appDataSP.getStrValue("token_id", ""));
				m.put("mhid", medicalRecordOne.getMhId()+"");
				
				// The dialog is kept in a field so that mHandler can cancel it on any reply.
				progressDialog = PublicUtils.showDialog(context, true);
				new NetTask(context, mHandler).go(m);
			}
		});
		
		// The expanded row shows the up arrow and the edit bar, and a click on its header
		// collapses every row. For example, with row 2 open, tapping row 5 sets currentPosition to
		// 5, so row 2 is redrawn collapsed.
		if (position == currentPosition) {
			holder.arrow.setImageResource(R.drawable.online_up_icon);
			holder.layout_other.setVisibility(View.VISIBLE);
			holder.layout_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPosition = -1;
					notifyDataSetChanged();
				}
			});
		} else {
			holder.layout_other.setVisibility(View.GONE);
			holder.arrow.setImageResource(R.drawable.online_down_icon);
			holder.layout_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPosition = position;
					notifyDataSetChanged();
				}
			});
		}
		
		return convertView;
	}

	class ViewHolder {
		public LinearLayout layout_other;
		public LinearLayout layout_item;
		public ImageView arrow;
		public TextView nickName;
		public ImageView onLineEditIv;
		public ImageView onLineDelIv;
	}
	
	/**
	 * The dialog is cancelled first for every code. For what code 1 the object is a UserPassinfo,
	 * whose own code 1 means success. Codes 2, 3, 4, 7 and 8 each map to their own string
	 * resource, and any other code shows the generic request error.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			
			switch (msg.what) {
			case 1:
				UserPassinfo userInfo = (UserPassinfo) msg.obj; 

				if (1 == userInfo.code) {
					// Removal is by stored position, not by record, so the list must not change
					// between the request and the reply.
					list.remove(index);
					notifyDataSetChanged();
					ToastUtil.show(context, "删除成功");
				} else {
					ToastUtil.show(context, userInfo.tip);
				}
				break;
			case 2:
				ToastUtil.show(context, R.string.no_connect);
				break;
			case 3:
				ToastUtil.show(context, R.string.fail_connect);
				break;
			case 4:
				ToastUtil.show(context, R.string.out_connect);
				break;
			case 7:
				ToastUtil.show(context, R.string.fail_json);
				break;
			case 8:
				ToastUtil.show(context, R.string.un_known);
				break;
			default:
				ToastUtil.show(context, R.string.request_err);
				break;
			}

		}
	};
}
