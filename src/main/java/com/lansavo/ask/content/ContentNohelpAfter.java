/*
 * Screen shown after an answer is marked as not helpful, offering to pick another doctor and then
 * either return coins or post a reward. onCreate binds views, attaches click handlers and then
 * reads the intent extras. The "type_id" extra decides which of the two sections is visible. Each
 * button opens another screen and passes along the "tid" extra. When this screen comes back to the
 * front, it checks a shared flag in Constant that ContentReturnBanner sets after a successful
 * return, and closes itself if the flag is set.
 */
package com.lansavo.ask.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.question.WantRewardActivity;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.vo.AskDoctor;

import java.util.HashMap;

/**
 * 解答没有帮助
 * 
 */
public class ContentNohelpAfter extends Activity implements View.OnClickListener {
	private NetTask netTask;
	private PrefrencesDataUtil appDataSP;
	private HashMap<String, String> params;
	private LinearLayout selectDocLy;
	private LinearLayout returnFlagLy;
	private LinearLayout rewardLy;
	private HeadBar headBar;
	private TextView hasFlagTv;
	private ImageView rewardIv;
	private ImageView returnFlagIv;
	private ContentRewardAfter.MainHandler mHandler;
	/**
	 * Read from the "tid" extra, default 0, and forwarded to doctor selection, coin return and the
	 * reward screen.
	 */
	private int tid;
	private int fid;
	/**
	 * typeId only chooses which section is shown; bannerCount is used only in the coin text of the
	 * reward section.
	 */
	private int typeId, bannerCount;
	private Context mContext;
	private String title;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_af_nohelp);
		mContext = this;
		// Views must be bound before setListener and initData, because both use the fields that
		// findView fills.
		findView();
		setListener();
		initData();
	}

	private void findView() {
		selectDocLy = (LinearLayout) findViewById(R.id.nohelp_selectdoc_ly);
		returnFlagLy = (LinearLayout) findViewById(R.id.return_flag_ly);
		rewardLy = (LinearLayout) findViewById(R.id.content_reward_ly);
		headBar = (HeadBar) findViewById(R.id.content_nohelp_headbar);
		hasFlagTv = (TextView) findViewById(R.id.content_reward_tv);
		rewardIv = (ImageView) findViewById(R.id.content_reward_Iv);
		returnFlagIv = (ImageView) findViewById(R.id.return_flag_Iv);

	}

	private void setListener() {
		returnFlagIv.setOnClickListener(this);
		rewardIv.setOnClickListener(this);
		selectDocLy.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
		headBar.setOtherBtnBg2(R.drawable.btn_headbar_main, "");
		headBar.setTitleTvString("解答没有帮助", 18.0F);
		headBar.setOther2BtnAction(other2Listener);
		headBar.setOtherBtnAction(otherListener);
		appDataSP = new PrefrencesDataUtil(mContext);
		tid = getIntent().getIntExtra("tid", 0);
		// A missing "type_id" extra falls back to 1, so the coin-return section is shown by
		// default.
		typeId = getIntent().getIntExtra("type_id", 1);
		fid = getIntent().getIntExtra("fid", 0);
		title = getIntent().getStringExtra("title");
		bannerCount = getIntent().getIntExtra("banner_count", 0);
		// For example, type_id 1 shows the return section, while type_id 2 with banner_count 3
		// hides it and shows the reward section reading "您当前有3枚健康币…".
		if (typeId == 1) {
			returnFlagLy.setVisibility(View.VISIBLE);
			rewardLy.setVisibility(View.GONE);
		} else {
			returnFlagLy.setVisibility(View.GONE);
			rewardLy.setVisibility(View.VISIBLE);
			hasFlagTv.setText("您当前有" + bannerCount + "枚健康币，悬赏可以获得VIP服务:");
		}
	}

	/**
	 * Attached to the second header button in initData and opens the main screen.
	 */
	View.OnClickListener other2Listener = new View.OnClickListener() {
		public void onClick(View v) {
			startActivity(new Intent(ContentNohelpAfter.this, MainActivity.class));
		}
	};
	// 用户中心
	View.OnClickListener otherListener = new View.OnClickListener() {
		public void onClick(View v) {
			startActivity(new Intent(ContentNohelpAfter.this, UserMainActivity.class));
		}
	};

	/**
	 * Handles the three views registered in setListener; any other id falls through with no
	 * action.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nohelp_selectdoc_ly:
			// 重新选择医生
			Intent intent = new Intent(ContentNohelpAfter.this, ContentDocSelect.class);
			intent.putExtra("fid", fid);
			intent.putExtra("tid", tid);
			startActivity(intent);
			break;
		case R.id.return_flag_Iv:
			returnBanner();
			break;
		case R.id.content_reward_Iv:
			// 悬赏医生
			Intent intent1 = new Intent(ContentNohelpAfter.this, WantRewardActivity.class);
			// Only the question id and title travel to the reward screen, packed in an AskDoctor
			// under "askQueKey"; title is null if the "title" extra was absent.
			AskDoctor askDoctor = new AskDoctor();
			askDoctor.settId(tid);
			askDoctor.setContent(title);
			intent1.putExtra("askQueKey", askDoctor);
			startActivity(intent1);
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is set by ContentReturnBanner after a successful return. It is reset before
		// finish so that it triggers only one close.
		if (Constant.IS_RETURN_BANNERS) {
			Constant.IS_RETURN_BANNERS = false;
			finish();
		}
	}

	/**
	 * Opens the coin-return form; only tid is passed, and the result comes back through the shared
	 * flag checked in onRestart.
	 */
	private void returnBanner() {
		Intent intent = new Intent(ContentNohelpAfter.this, ContentReturnBanner.class);
		intent.putExtra("tid", tid);
		startActivity(intent);
	}

}
