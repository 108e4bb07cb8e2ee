/*
 * Shows one doctor's profile page. The doctor id and the starting favourite state come from the
 * launching intent, and the activity passes itself to CommonService.setFindDoctorMain; its
 * setFindDoctorMain callback then fills the header, text fields, rating, online badge and photo. A
 * RadioGroup and a ViewPager of per-doctor fragments are kept in step by two listeners. The
 * favourite button sends a NetTask request whose result reaches MainHandler, which flips isCollect
 * and writes the static Constant flags. onRestart reads those flags back so that a change made on
 * another screen shows here too.
 */
package com.lansavo.ask.activity.find;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansavo.ask.BaseFragmentActivity;
import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.BtmNaviSwitchAdapter;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
import com.lansavo.ask.activity.user.LoginActivity;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.bean.FindDoctorInfoList;
import com.lansavo.ask.util.CommonService;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.UserPassinfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FindDoctorInfoActivity extends BaseFragmentActivity implements CommonService.GetFindDoctorMainListener{

	private static final String TAG = "FindDoctorInfoActivity";
	/**
	 * Static, so it is set only on the first creation and then shared by every instance; it always
	 * holds the application context, never an activity.
	 */
	private static Context mContext;
	
	private HeadBar mheadbar;
	private Dialog progressDialog;

	/**
	 * Page indices of the ViewPager: radio item_2 maps to page 0 and item_3 maps to page 1.
	 */
	private final int CB_INDEX_1 = 0;
	private final int CB_INDEX_2 = 1;
	private final int CB_INDEX_3 = 2;
	
	private RadioGroup mSwitcher;
	private ViewPager mSearchVp;
	
	private RatingBar mRatingBar;
	private ImageView mPicImg;
	private TextView mNameTxt;
	private TextView mSubjectTxt;
	private TextView mProfessTxt;
	private TextView mGoodAtTxt;
	private TextView mOnlineTxt;
	
	private ImageView mCollectIv;
	private ImageView mAskIv;
	
	private LinearLayout mProgresssBar;

	private LinearLayout mProgressLinely;

	private PrefrencesDataUtil appDataSP;

	/**
	 * 1 means the doctor is already a favourite and 0 means not. It picks the request index in
	 * setCollect, and MainHandler flips it after a successful reply.
	 */
	private int isCollect = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_info_main);
		MobclickAgent.openActivityDurationTrack(false);
		if(mContext == null){
			mContext = getApplicationContext();
		}
		
		appDataSP = new PrefrencesDataUtil(mContext);
		
		CommonService.setFindDoctorMain(this);
		// docId has to be read before getViews, because the pager adapter is built with it; a
		// missing extra gives 0.
		docId = getIntent().getIntExtra("doc_id",0);
		isCollect = getIntent().getIntExtra("is_collect", 0);
		System.out.println("isColl-------------" + isCollect);
		getViews();
	}
	
	private void getViews() {
		
		mSwitcher = (RadioGroup) this.findViewById(R.id.navi_switcher);
		mSwitcher.setOnCheckedChangeListener(mCheckedChgLitener);
		
		mSearchVp = (ViewPager) this.findViewById(R.id.navi_view_pager);
		mSearchVp.setAdapter(new BtmNaviSwitchAdapter(getSupportFragmentManager(),docId));
		mSearchVp.setOnPageChangeListener(mPageChgListener);
		
		mRatingBar = (RatingBar) this.findViewById(R.id.doctor_info_star);
		mPicImg = (ImageView) this.findViewById(R.id.pic);
		mNameTxt = (TextView) this.findViewById(R.id.doctor_info_name);
		mProfessTxt = (TextView) this.findViewById(R.id.doctor_info_profession);
		mSubjectTxt = (TextView) this.findViewById(R.id.doctor_info_subject);

		mCollectIv = (ImageView) this.findViewById(R.id.doctor_info_collect);
		mAskIv = (ImageView) this.findViewById(R.id.doctor_info_ask);
		mProgressLinely = (LinearLayout) this.findViewById(R.id.progress);
		mProgresssBar = (LinearLayout) this.findViewById(R.id.progress_lin);
		
		mheadbar = (HeadBar) this.findViewById(R.id.askQuestionHead);
		mGoodAtTxt = (TextView) this.findViewById(R.id.doctor_info_goodat);
		mOnlineTxt = (TextView) this.findViewById(R.id.doctor_info_online);
		mheadbar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
		mheadbar.setOtherBtnBg2(R.drawable.btn_headbar_main,"");
		mheadbar.setTitleTvString("医生详情");
		mheadbar.setOther2BtnAction(other2Listener);
		mheadbar.setOtherBtnAction(otherListener);

		mCollectIv.setOnClickListener(collectListener);
		mAskIv.setOnClickListener(askListener);
		
		// Only the favourite state changes the icon here; otherwise the layout's default image
		// stays.
		if(isCollect == 1){
			mCollectIv.setImageResource(R.drawable.collect_p_bg);
		}
	}
	
	private RadioGroup.OnCheckedChangeListener mCheckedChgLitener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any checked id other than item_2 or item_3 leaves cur at 0, which selects the first
			// page.
			int cur = 0;
			switch (checkedId) {
			case (R.id.navi_switcher_item_2):
				cur = CB_INDEX_1;
				break;
			case (R.id.navi_switcher_item_3):
				cur = CB_INDEX_2;
				break;
			default:
				break;
			}
			// Without this check, the pager listener and the radio listener could keep calling
			// each other after both already agree.
			if (mSearchVp.getCurrentItem() != cur) {
				mSearchVp.setCurrentItem(cur);
			}
		}
	};

	private ViewPager.OnPageChangeListener mPageChgListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Reads the pager's current item rather than position. Pages beyond index 1 leave the
			// radio selection unchanged.
			int vpItem = mSearchVp.getCurrentItem();
			switch (vpItem) {
			case CB_INDEX_1:
				mSwitcher.check(R.id.navi_switcher_item_2);
				break;
			case CB_INDEX_2:
				mSwitcher.check(R.id.navi_switcher_item_3);
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(FindDoctorInfoActivity.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(FindDoctorInfoActivity.this);
	}
	
	/**
	 * No "doc_id" or "is_collect" extra is added here, so the screen opens with docId 0 and
	 * isCollect 0.
	 */
	public static void startBottomNavigateActivity(Context context) {
		context.startActivity(new Intent(context, FindDoctorInfoActivity.class));
	}
	
	private int docId;
	@Override
	public void setFindDoctorMain(FindDoctorInfoList InfoList) {
		// Called with the loaded doctor details; it is the only place that hides the loading area
		// and loads the photo.
		mheadbar.setTitleTvString(InfoList.doctorname + "医生");
		mNameTxt.setText(InfoList.doctorname);
		mProfessTxt.setText(InfoList.clinicaltitle);
		//科室为空时的判断
		if(StrUtil.isEmpty(InfoList.keshiname)){
			mSubjectTxt.setVisibility(View.GONE);
		}else {
			mSubjectTxt.setText(InfoList.keshiname);
		}
		// The parsed satisfaction value is halved for the star bar; for example, "8" gives a
		// rating of 4.0.
		mRatingBar.setRating((Float.parseFloat(InfoList.satisfaction))/2);
		// Only the exact string "1" counts as online. Any other value switches to the offline
		// background, the offline text and grey text.
		if(InfoList.online.equals("1")){
			mOnlineTxt.setText("在线");
		}else {
			mOnlineTxt.setBackgroundResource(R.drawable.finddoctor_outlines_icon);
			mOnlineTxt.setText("离线");
			 mOnlineTxt.setTextColor(getResources().getColor(R.color.color_hgrey) );
		}
		// With a null or empty value, a fixed placeholder is shown after the label, so the label
		// is never left bare.
		if(StringUtil.isNullOrEmpty(InfoList.goodat)){
			mGoodAtTxt.setText("擅长：" + "暂无该医生的擅长信息");
		}else {
			mGoodAtTxt.setText("擅长：" +InfoList.goodat);
		}
		mProgressLinely.setVisibility(View.GONE);
		ImageManager.from(mContext).displayImage(mPicImg, InfoList.doctorpicture,
				R.drawable.pic_bg);
	}
	
	View.OnClickListener otherListener = new View.OnClickListener() {
		public void onClick(View v) {
			startActivity(new Intent(FindDoctorInfoActivity.this,UserMainActivity.class));
		}
	};
	
	View.OnClickListener other2Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(FindDoctorInfoActivity.this,MainActivity.class));
		}
	};

	View.OnClickListener collectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The login flag is read from preferences. When it is not set, LoginActivity opens and
			// no request is sent.
			if(appDataSP.getBoolValue("is_login", false)){
				//加入或取消收藏
				setCollect();
			}else{
				startActivity(new Intent(FindDoctorInfoActivity.this,LoginActivity.class));
			}
		}
	};
	
	View.OnClickListener askListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "question_doctor");
			LogUtil.d(TAG, "youmeng_question_doctor");
			Intent intent = new Intent(FindDoctorInfoActivity.this,AskQuestionActivoty.class);
			// The doctor id is passed under "tomId", the key the question screen is started with
			// here.
			intent.putExtra("tomId", docId);
			startActivity(intent);
		}
	};

	
	private void setCollect() {
		// The button stays unclickable until MainHandler re-enables it, so repeated taps cannot
		// send overlapping requests.
		mCollectIv.setClickable(false);
		HashMap<String, String> params = new HashMap<String, String>();
		// One index value is sent when the doctor is not yet a favourite (add), and the other when
		// it is (remove).
		if(isCollect == 0){
			params.put("index", "237");
		}else {
			params.put("index", "247");
		}
		params.put("reqtype", "1");
		params.put("appkey", "YOUR_APP_KEY");
		params.put("appsecret", "YOUR_APP_SECRET");
		// Missing preferences fall back to member id 0 and an empty token, and the request is
		// still sent.
		params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
		params.put("tokenid", appDataSP.getStrValue("token_id", ""));
		params.put("doctorid", docId + "");
		// The dialog is kept in a field so that MainHandler can cancel it when the reply arrives.
		progressDialog = PublicUtils.showDialog(this, true);
		new NetTask(mContext, new MainHandler()).go(params);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Constant.IS_COLLECT_DOC and IS_CHECK_DOC are static, so a change made on another screen
		// updates the icon and isCollect when returning here; -1 (reset by another screen) changes
		// nothing.
		if(Constant.IS_COLLECT_DOC){
			if(Constant.IS_CHECK_DOC == 1){
				mCollectIv.setImageResource(R.drawable.collect_p_bg);
			}else if(Constant.IS_CHECK_DOC == 0){
				mCollectIv.setImageResource(R.drawable.collect_n_bg);
			}
			if(Constant.IS_CHECK_DOC >= 0) isCollect = Constant.IS_CHECK_DOC;
		}
	}
	
	
	/**
	 * Receives the NetTask outcome on the thread that created it. For every message, the dialog is
	 * cancelled and the button re-enabled before branching, so any result unlocks the button.
	 */
	class MainHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			mCollectIv.setClickable(true);
			switch (msg.what) {
			case 1:
				// what 1 carries a parsed UserPassinfo. A code of 1 means success and flips the
				// state; any other code shows the server's tip and keeps isCollect unchanged.
				UserPassinfo contentBase = (UserPassinfo) msg.obj;
				if (contentBase.code == 1) {
					
					if(isCollect == 0){
						mCollectIv.setImageResource(R.drawable.collect_p_bg);
						PublicUtils.popToast(mContext, "收藏成功");
						isCollect = 1;
						// The static flags carry the new state to other screens and to this
						// activity's onRestart; IS_COLLECT_DOC marks that a change happened.
						Constant.IS_CHECK_DOC = 1;
						Constant.IS_COLLECT_DOC = true;
					}else {
						mCollectIv.setImageResource(R.drawable.collect_n_bg);
						PublicUtils.popToast(mContext, "已取消收藏");
						isCollect = 0;
						Constant.IS_CHECK_DOC = 0;
						Constant.IS_COLLECT_DOC = true;
					}
				} else {
					PublicUtils.popToast(mContext, contentBase.tip);
				}
				break;
			// Codes 2, 3, 4, 7 and 8 each show a fixed error string; any other code only closes
			// the dialog and unlocks the button.
			case 2:
				PublicUtils.popToast(mContext, getString(R.string.no_connect));
				break;
			case 3:
				PublicUtils.popToast(mContext, getString(R.string.fail_connect));
				break;
			case 7:
				PublicUtils.popToast(mContext, getString(R.string.fail_json));
				break;
			case 4:
				PublicUtils.popToast(mContext, getString(R.string.out_connect));
				break;
			case 8:
				PublicUtils.popToast(mContext, getString(R.string.un_known));
				break;
			}
		}
	}

}
