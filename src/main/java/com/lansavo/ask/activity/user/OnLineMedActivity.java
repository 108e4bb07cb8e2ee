/*
 * Lists the member's medical records and opens MedicalRecordActivity to create a new one. load()
 * posts the list request, and its reply reaches handler, which builds a fresh OnlineMedAdpter each
 * time and also passes itself to that adapter. Pull-refresh and load-more are both off, so the
 * list reloads only in onResume or through the retry button. onDestroy cancels the NetTask that
 * was started last.
 */
package com.lansavo.ask.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.OnlineMedAdpter;
import com.lansavo.ask.activity.question.MedicalRecordActivity;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.view.XListView;
import com.lansavo.ask.vo.MedicalRecordList;
import com.lansavo.ask.vo.MedicalRecordOne;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在线病历: the member's patient records (226), each row expanding to edit or delete (252); the
 * add bar opens a new record. The list reloads on every resume, so added or edited records show.
 */
public class OnLineMedActivity extends BaseActivity {

	private LoadingLayout loadingLayout;
	private XListView listView;
	private PrefrencesDataUtil appDataSP;
	private NetTask netTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_activity);
		((HeadBar) findViewById(R.id.onLineMedHead)).setTitleTvString("在线病历");
		loadingLayout = (LoadingLayout) findViewById(R.id.onLineMedloadLayout);
		listView = (XListView) findViewById(R.id.onLineMedXListView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		appDataSP = new PrefrencesDataUtil(this);
		findViewById(R.id.onLineMedAddLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OnLineMedActivity.this, MedicalRecordActivity.class);
				intent.putExtra("isCreate", true);
				startActivity(intent);
			}
		});
		loadingLayout.setBtnRetry(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.setLoadStrat();
				load();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, including the first one after onCreate, so there is no separate
		// initial load, and records added or edited on other screens show on return.
		load();
	}

	private void load() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", "226");
		params.put("reqtype", "1");
		params.put("appkey", "YOUR_APP_KEY");
		params.put("appsecret", "YOUR_APP_SECRET");
		params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
		params.put("tokenid", appDataSP.getStrValue("token_id", ""));
		// Only the newest request is kept here, and it is the one onDestroy cancels.
		netTask = new NetTask(this, handler);
		netTask.go(params);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 1) {
				// A what value other than 1 means the request itself failed; NetTask.errorText
				// supplies the text.
				loadingLayout.setLoadStop(false, null, NetTask.errorText(msg.what));
				return;
			}
			MedicalRecordList medList = (MedicalRecordList) msg.obj;
			if (medList.code == 1) {
				// A null list from the server becomes an empty one, so the adapter always gets a
				// list to count.
				ArrayList<MedicalRecordOne> list = medList.getList() != null ? medList.getList() : new ArrayList<MedicalRecordOne>();
				// A new adapter on every reply replaces all the rows at once; it receives this
				// same handler.
				listView.setAdapter(new OnlineMedAdpter(list, OnLineMedActivity.this, handler));
				loadingLayout.setLoadStop(true, listView, null);
			} else {
				// A code other than 1 is a server refusal, and its tip is shown in the loading
				// layout.
				loadingLayout.setLoadStop(false, null, medList.tip);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (netTask != null) {
			netTask.cancel(true);
		}
	}
}
