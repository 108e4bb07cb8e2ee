/*
 * Shows the member's coin balance and coin records, reloaded on every start, on pull-down and on
 * retry. onRefresh sends two NetTask requests built from one parameter map: the 240 reply goes to
 * coinHandler, which sets the balance text, and the 241 reply goes to logHandler, which fills the
 * list. The replies arrive independently, so the balance can update while the list shows an error.
 * Only logHandler drives the LoadingLayout and the XListView's refresh header, and it refills the
 * shared list in place before notifying the adapter. The buy button opens BuyBannerActivity.
 */
package com.lansavo.ask.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.BannerLogAdapter;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.view.XListView;
import com.lansavo.ask.vo.BannerLogItem;
import com.lansavo.ask.vo.BannerLogList;
import com.lansavo.ask.vo.MyCoin;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的健康币: the balance (index 240), the coin records (index 241) and the way to buy more.
 */
public class BannerTakeNoteActivity extends BaseActivity implements XListView.IXListViewListener {
	private Context context;
	private PrefrencesDataUtil appDataSP;
	private LoadingLayout loadingLayout;
	private TextView bannerCountTv;
	private XListView logXListView;
	/**
	 * Handed to BannerLogAdapter in onCreate; logHandler clears and refills this same instance
	 * rather than replacing it, then calls notifyDataSetChanged.
	 */
	private ArrayList<BannerLogItem> list = new ArrayList<BannerLogItem>();
	private BannerLogAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banner_takenote__activity);
		context = this;
		appDataSP = new PrefrencesDataUtil(context);
		((HeadBar) findViewById(R.id.mainHeadBar)).setTitleTvString("我的健康币");
		loadingLayout = (LoadingLayout) findViewById(R.id.bannerTakeLoadLayout);
		bannerCountTv = (TextView) findViewById(R.id.bannerCountTv);
		logXListView = (XListView) findViewById(R.id.logXListView);
		adapter = new BannerLogAdapter(list, context);
		logXListView.setAdapter(adapter);
		// Only pull-down refresh is used; load-more is switched off and onLoadMore does nothing.
		logXListView.setPullLoadEnable(false);
		logXListView.setXListViewListener(this);
		findViewById(R.id.buyBannerBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, BuyBannerActivity.class));
			}
		});
		loadingLayout.setBtnRetry(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry puts the layout back into its loading state and reruns both requests.
				loadingLayout.setLoadStrat();
				onRefresh();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the screen comes to the front, records false for this member's isNewBanners
		// flag in the local database, then reloads; member id 0 is used when none is stored.
		DBHelper.getInstance(context).insertNewState(appDataSP.getIntValue("member_id", 0) + "", "isNewBanners", false);
		onRefresh();
	}

	/** Asks for the balance and the records together; each reply fills its own part. */
	@Override
	public void onRefresh() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", "240");
		params.put("reqtype", "1");
		params.put("mid", appDataSP.getIntValue("member_id", 0) + "");
		params.put("tokenid", appDataSP.getStrValue("token_id", ""));
		new NetTask(context, coinHandler).go(params);
		// A copy is taken so that switching index to 241 leaves the map already given to the 240
		// request unchanged.
		params = new HashMap<String, String>(params);
		params.put("index", "241");
		new NetTask(context, logHandler).go(params);
	}

	@Override
	public void onLoadMore() {
	}

	Handler coinHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A failed balance request is silent: the text keeps its previous value, and the
			// loading layout is left to logHandler.
			if (msg.what == 1 && ((MyCoin) msg.obj).code == 1) {
				bannerCountTv.setText("健康币余额：" + ((MyCoin) msg.obj).getMyCoin() + "个");
			}
		}
	};

	Handler logHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on every reply, success or not, so a failed load also ends the pull-down
			// refresh.
			logXListView.stopRefresh();
			logXListView.setRefreshTime(PublicUtils.getTime());
			if (msg.what != 1) {
				// A what value other than 1 is a request failure, and NetTask.errorText turns that
				// code into the message shown.
				loadingLayout.setLoadStop(false, null, NetTask.errorText(msg.what));
				return;
			}
			BannerLogList log = (BannerLogList) msg.obj;
			if (log.code == 1) {
				list.clear();
				list.addAll(log.getList());
				adapter.notifyDataSetChanged();
				loadingLayout.setLoadStop(true, logXListView, null);
			} else {
				// A code other than 1 is a refusal from the server; its tip text is shown in the
				// loading layout.
				loadingLayout.setLoadStop(false, null, log.tip);
			}
		}
	};
}
