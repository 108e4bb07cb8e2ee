/*
 * Shows the member's questions as pages in a ViewPager fed by ConsultAdapter, with header buttons
 * leading to UserMainActivity and MainActivity. The isTelConsult intent extra picks the opening
 * page: 1 when true, 0 otherwise. Each onStart stores a false isNewReply state for the current
 * member through DBHelper. onResume and onPause report to MobclickAgent.
 */
package com.lansavo.ask.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lansavo.ask.BaseFragmentActivity;
import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.adapter.ConsultAdapter;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.view.HeadBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户我的提问页面
 */
public class ConsultActivity extends BaseFragmentActivity {
	private static final String TAG = "ConsultActivity";
	private Context context;
	private PrefrencesDataUtil appDataSP;
	private DBHelper dbHelper;
	private HeadBar headBar;
	private ViewPager mViewPager;
	private ConsultAdapter consultAdapter;
	private boolean isTelConsult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_activity);
		context = this;
		findViews();
		initDatas();
		setListener();
	}

	private void findViews() {
		headBar = (HeadBar) findViewById(R.id.consultHead);
		mViewPager = (ViewPager) findViewById(R.id.consultPager);
	}

	private void initDatas() {
		headBar.setTitleTvString("\u6211\u7684\u63d0\u95ee");
		headBar.setOtherBtnBg(R.drawable.btn_headbar_user,
				"");
		headBar.setOtherBtnBg2(R.drawable.btn_headbar_main,
				"");
		// setListener uses this to choose the first page; if the extra is missing it is false.
		isTelConsult = getIntent().getBooleanExtra("isTelConsult", false);
		appDataSP = new PrefrencesDataUtil(context);
		dbHelper = DBHelper.getInstance(context);
		consultAdapter = new ConsultAdapter(getSupportFragmentManager());
		// The adapter has to be set before setListener calls setCurrentItem, which is why onCreate
		// calls initDatas first.
		mViewPager.setAdapter(consultAdapter);
	}

	private void setListener() {
		headBar.setOtherBtnAction(userMsgListener);
		headBar.setOther2BtnAction(mainListener);
		if(isTelConsult) {
			mViewPager.setCurrentItem(1);
		} else {
			mViewPager.setCurrentItem(0);
		}
	}

	View.OnClickListener userMsgListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(context, UserMainActivity.class));
		}
	};

	View.OnClickListener mainListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(context, MainActivity.class));
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including returns from other screens; with no stored member id the
		// key is "0".
		dbHelper.insertNewState(appDataSP.getIntValue("member_id", 0) + "",
				"isNewReply", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause must stay paired so MobclickAgent can time this screen's visits.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
