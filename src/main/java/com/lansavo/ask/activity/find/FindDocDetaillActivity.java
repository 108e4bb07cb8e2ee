/*
 * Shows the details of one doctor, named by the "doc_id" extra, and lets the user pick a
 * phone-consultation slot and go on to DocDetailPayActivity. onCreate finds the views and sets the
 * listeners. getDoctorInfo then sends a guest or a logged-in request, chosen by the stored
 * "is_login" flag. The reply reaches FindDocInfoHandler or FindDocInfoLoginHandler, which fill the
 * views, build timeList from the doctor's work times and grey out the booking button when booking
 * is unavailable. On the booking tap, guests go straight to payment, while logged-in users repeat
 * the logged-in request and FindDocInfoStatusHandler decides from the fresh reply; mbean always
 * holds the latest reply and is what the payment screen receives.
 */
package com.lansavo.ask.activity.find;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.DialogPopupWindow;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.vo.DocDetail;
import com.lansavo.ask.vo.DocWorkTime;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindDocDetaillActivity extends BaseActivity implements OnClickListener{

	
	/**
	 * Three handlers, one per request kind, so each NetTask reply lands in the code meant for it;
	 * being created in onCreate, they run on the main thread and may touch views.
	 */
	private FindDocInfoHandler findDocInfoHandler;
	private FindDocInfoStatusHandler findDocInfoStatusHandler;
	private FindDocInfoLoginHandler findDocInfoLoginHandler;
	private Context mContext;
	private PrefrencesDataUtil appDataSP;
	/**
	 * Shown only before the booking-status request; FindDocInfoStatusHandler cancels it first on
	 * every reply, whatever msg.what is.
	 */
	private Dialog progressDialog;
	/**
	 * Replaced by a new NetTask for every request; only the latest one is referenced.
	 */
	private NetTask netTask;
	private LoadingLayout loadingLayout;
	//headbar
	private HeadBar mheadbar;
	//医生基本信息
	private ImageView docPicIv;//医生头像
	private TextView  docNameTv;//医生姓名
	private TextView  docSubjectTv;//医生学科
	private TextView  docPriceTv;//医生电话/图文价格
	private RatingBar docRatBar;//医生好评
	//医生其他信息
	private TextView  doctorFromTv;//来源医院
	private TextView  goodAtTv;//擅长疾病
	private TextView  docIntroTv;//个人简介
	private RelativeLayout pulldownTimeRetlly;//上拉选择电话预约时间段布局
	private TextView  selTimeTv;//选择电话预约时间段
	private TextView  telConsultTv;// 电话预约咨询
	
	private List<DocWorkTime> docWorkTimes ;
	/**
	 * Filled in server order by the info handlers and never cleared; it stays empty until a
	 * successful reply with work times arrives, and the slot picker refuses to open while it is
	 * empty.
	 */
	private List<String> timeList = new ArrayList<String>();// 可供电话预约的时间段
	
	
	/**
	 * Set from every msg.what == 1 reply, including ones whose code is not 0, and passed whole to
	 * the payment screen.
	 */
	private DocDetail mbean ;
	/**
	 * Falls back to 0 when the launching intent has no "doc_id" extra; the same value is sent as
	 * "doctorUid" in every request.
	 */
	private int docId ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finddocdetaill_activity);
		// Turns off Umeng's automatic per-activity page tracking; session timing still comes from
		// the onResume and onPause calls at the end.
		MobclickAgent.openActivityDurationTrack(false);
		mContext = this;
		
		findDocInfoHandler = new FindDocInfoHandler();
		findDocInfoLoginHandler = new FindDocInfoLoginHandler();
		findDocInfoStatusHandler = new FindDocInfoStatusHandler();
		appDataSP = new PrefrencesDataUtil(mContext);
		
		Intent intent = getIntent();
		docId = intent.getIntExtra("doc_id", 0);
		
		getViews();
		setListener();
		// The request is sent only when the network check passes; otherwise the loading layout
		// shows no_connect and its retry button stays available.
		if (NetUtil.checkNetIsAccess(mContext)) {
			getDoctorInfo(docId);
    	}
    	else {
    		// 网络不可用：提示
    		loadingLayout.setLoadStop(false, null, R.string.no_connect);
		}
	}
	
	private void getViews(){
		docPicIv = (ImageView) findViewById(R.id.docPicIv);
		mheadbar = (HeadBar) findViewById(R.id.consultDocInfoHead);
		pulldownTimeRetlly = (RelativeLayout) findViewById(R.id.pulldownTimeRetlly);
		docNameTv = (TextView) findViewById(R.id.docNameTv);
		docSubjectTv = (TextView) findViewById(R.id.docSubjectTv);
		docPriceTv = (TextView) findViewById(R.id.docPriceTv);
		doctorFromTv = (TextView) findViewById(R.id.doctorFromTv);
		goodAtTv = (TextView) findViewById(R.id.goodAtTv);
		docIntroTv = (TextView) findViewById(R.id.docIntroTv);
		selTimeTv = (TextView) findViewById(R.id.selTimeTv);
		telConsultTv = (TextView) findViewById(R.id.telConsultTv);
		docRatBar = (RatingBar)findViewById(R.id.docRatBar);
		mheadbar.setTitleTvString("医生详情");
		mheadbar.setOtherBtnBg(R.drawable.btn_headbar_user, "");//设置按钮背景
		mheadbar.setOtherBtnBg2(R.drawable.btn_headbar_main, "");//设置按钮背景
		loadingLayout = (LoadingLayout) findViewById(R.id.findDocInfoLoadLayout);
	}
	private void setListener() {
		pulldownTimeRetlly.setOnClickListener(this);
		mheadbar.setOtherBtnAction(userOnClickListener);		
		mheadbar.setOther2BtnAction(mainOnClickListener);
		telConsultTv.setOnClickListener(this);
		// Retry puts the layout back into its loading state and then repeats the same
		// check-then-request sequence as onCreate.
		loadingLayout.setBtnRetry(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.setLoadStrat();
				if (NetUtil.checkNetIsAccess(mContext)) {
					getDoctorInfo(docId);
		    	}else {
		    		// 网络不可用：提示
		    		loadingLayout.setLoadStop(false, null, R.string.no_connect);
				}
			}
		});
	}

	/*
	 * 用户中心按钮的监听事件
	 * **/
	OnClickListener userOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,UserMainActivity.class));
			}
	};
	/*
	 * 返回首页按钮的监听事件
	 * **/
	OnClickListener mainOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,MainActivity.class));
	
			}
		};
		
	/*
		 * 点击事件的处理
		 * */
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pulldownTimeRetlly:
				if(timeList != null && timeList.size() > 0){
					// selTimeTv is handed to the picker, and the booking branch below reads the
					// chosen slot back from that view's text, so the two must stay the same view.
					DialogPopupWindow dialogPopupWindow = new DialogPopupWindow(mContext,R.layout.choose_one);
					dialogPopupWindow.showWheelOne(mContext,R.id.rl_consultdocbyTel_main,selTimeTv, timeList);
				}else{
					ToastUtil.show(mContext, "暂无可选择的咨询时间段");
				}
				break;
			
			case R.id.telConsultTv:
				// Login state is read at tap time, not at load time, so logging in after the page
				// loaded sends this tap down the logged-in path.
				boolean isLogin = appDataSP.getBoolValue("is_login", false);
				
				// The placeholder only survives when no slot arrived, because the info handlers
				// preselect timeList.get(0) whenever the list is non-empty.
				if(selTimeTv.getText().toString().trim().equals("--请选择--")){
					ToastUtil.show(mContext, "请选择可电话咨询的时间段");
					break;
				}
				if(isLogin){
					  //登陆咨询
					HashMap<String , String>  hashMap = new HashMap<String, String>();
					// Same index-29 request as the logged-in branch of getDoctorInfo, but routed
					// to findDocInfoStatusHandler so that the phone-service and consult flags are
					// checked again before paying; a missing member id is sent as "0" and a
					// missing token as "".
					hashMap.put("index", "29");
					hashMap.put("doctorUid", docId+"");
					hashMap.put("memberId", appDataSP.getIntValue("member_id", 0)+"");
					hashMap.put("tokenid", appDataSP.getStrValue("token_id", ""));
					hashMap.put("reqtype", "1");
					progressDialog = PublicUtils.showDialog(mContext,true );
					netTask = new NetTask(mContext, findDocInfoStatusHandler);
					netTask.go(hashMap);
					
					break;
				}else{
					// 游客电话预约问诊
					String selectTime = selTimeTv.getText().toString().trim();
					// Guests skip the status check and pass the already loaded mbean plus the
					// trimmed slot text; putting mbean into an extra requires DocDetail to be
					// Serializable or Parcelable.
					Intent intent = new Intent(mContext,DocDetailPayActivity.class);
					intent.putExtra("docDetail", mbean);
					intent.putExtra("selectTime", selectTime);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
					break;
				}

			default:
				break;
			}
	}

	
	
	//游客获取医生信息
	@SuppressLint("HandlerLeak") 
	private class FindDocInfoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1 :
				mbean = (DocDetail) msg.obj;
				if(mbean.code == 0){
					//展示界面
					loadingLayout.setVisibility(View.GONE);
					// Hides the loading layout and marks loading finished, so the detail views
					// underneath become visible.
					loadingLayout.setLoadStop(true, null, null);
					telConsultTv.setVisibility(View.VISIBLE);
					ImageManager.from(mContext).displayImage(docPicIv, mbean.getPhotoUri(), R.drawable.pic_bg);
					docNameTv.setText(mbean.getDoctorName());
					docSubjectTv.setText(mbean.getLczcName());
					docPriceTv.setText("￥"+mbean.getPrice());
					docRatBar.setRating(mbean.getLoveLevel());//设置五角星评价
					doctorFromTv.setText(mbean.getHosName());
					if(StringUtil.isNullOrEmpty(mbean.getSkill())){
						goodAtTv.setText("暂无该医生的擅长疾病信息");
					}else{
						goodAtTv.setMovementMethod(ScrollingMovementMethod.getInstance());
						// Html.fromHtml turns the HTML text into a Spanned and toString drops the
						// styling, so only plain text is shown, scrollable inside the view.
						goodAtTv.setText(Html.fromHtml(mbean.getSkill()).toString().trim());
					}
					if(StringUtil.isNullOrEmpty(mbean.getIntro())){
						docIntroTv.setText("暂无该医生的个人简介信息");
					}else{
						docIntroTv.setMovementMethod(ScrollingMovementMethod.getInstance());
						// Besides trimming, all newlines are removed, so for example
						// "line1\nline2" is shown as "line1line2".
						docIntroTv.setText(Html.fromHtml(mbean.getIntro()).toString().trim().replace("\n", ""));
					}
					//获取可选时间段
					docWorkTimes = mbean.getDocWorkTimes();
					if(docWorkTimes != null){
						// Appends one entry per work time, using its date name as the visible slot
						// label.
						for (DocWorkTime docWorkTime : docWorkTimes) {
							timeList.add(docWorkTime.getDatename());
						}
					}
					if (timeList != null && timeList.size() > 0) {
						selTimeTv.setText(timeList.get(0));
					}
					if(mbean.getDoctorService_phone() == 0){
						// Because setListener attached the click listener earlier, this
						// setClickable(false) stays in effect and the button ignores taps.
						telConsultTv.setClickable(false);
						telConsultTv.setBackgroundColor(getResources().getColor(R.color.color_grey));
						telConsultTv.setText("未开通电话预约");
					}
				}else{
					// The server's tip is shown when present; otherwise not_datas is shown.
					if(!StringUtil.isNullOrEmpty(mbean.tip))
						loadingLayout.setLoadStop(false, null,mbean.tip);
					else
						loadingLayout.setLoadStop(false, null, R.string.not_datas);
				}
				break;
			case 2: 	// 断网
				PublicUtils.popToast(mContext,getString(R.string.no_connect));
				loadingLayout.setLoadStop(false, null, R.string.no_connect);
				break;
			case 3: 	// 连接服务器失败
				PublicUtils.popToast(mContext,getString(R.string.fail_connect));
				loadingLayout.setLoadStop(false, null, R.string.fail_connect);
				break;
			case 4: 	// 连接服务器超时
				PublicUtils.popToast(mContext,getString(R.string.out_connect));
				loadingLayout.setLoadStop(false, null, R.string.out_connect);
				break;
			case 7: 	// json解析出错
				PublicUtils.popToast(mContext,getString(R.string.fail_json));
				loadingLayout.setLoadStop(false, null, R.string.fail_json);
				break;
			case 8:
				PublicUtils.popToast(mContext,getString(R.string.un_known));
				loadingLayout.setLoadStop(false, null, R.string.request_err);
			default :
				break;
			}
		}
	}
	
	//登录用户获取医生信息
	@SuppressLint("HandlerLeak") 
	private class FindDocInfoLoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1 :
				mbean = (DocDetail) msg.obj;
				if(mbean.code == 0){
					//展示界面
					loadingLayout.setVisibility(View.GONE);
					loadingLayout.setLoadStop(true, null, null);
					telConsultTv.setVisibility(View.VISIBLE);
					ImageManager.from(mContext).displayImage(docPicIv, mbean.getPhotoUri(), R.drawable.pic_bg);
					
					docNameTv.setText(mbean.getDoctorName());
					docSubjectTv.setText(mbean.getLczcName());
					docPriceTv.setText("￥"+mbean.getPrice());
					docRatBar.setRating(mbean.getLoveLevel());//设置五角星评价
					doctorFromTv.setText(mbean.getHosName());
					if(StringUtil.isNullOrEmpty(mbean.getSkill())){
						goodAtTv.setText("暂无该医生的擅长疾病信息");
					}else{
						goodAtTv.setMovementMethod(ScrollingMovementMethod.getInstance());
						goodAtTv.setText(Html.fromHtml(mbean.getSkill()).toString().trim());
					}
					if(StringUtil.isNullOrEmpty(mbean.getIntro())){
						docIntroTv.setText("暂无该医生的个人简介信息");
					}else{
						docIntroTv.setMovementMethod(ScrollingMovementMethod.getInstance());
						docIntroTv.setText(Html.fromHtml(mbean.getIntro()).toString().trim().replace("\n", ""));
					}
					//获取可选时间段
					docWorkTimes = mbean.getDocWorkTimes();
					if(docWorkTimes != null){
						for (DocWorkTime docWorkTime : docWorkTimes) {
							timeList.add(docWorkTime.getDatename());
						}
					}
					if (timeList != null && timeList.size() > 0) {
						selTimeTv.setText(timeList.get(0));
					}
					if(mbean.getDoctorService_phone() == 0){
						telConsultTv.setClickable(false);
						telConsultTv.setBackgroundColor(getResources().getColor(R.color.color_grey));
						telConsultTv.setText("未开通电话预约");
					}else if(mbean.isIsConsult()){
						telConsultTv.setClickable(false);
						telConsultTv.setBackgroundColor(getResources().getColor(R.color.color_grey));
						telConsultTv.setText("正在预约此医生");
					}
				}else{
					if(!StringUtil.isNullOrEmpty(mbean.tip))
						loadingLayout.setLoadStop(false, null, mbean.tip);
					else
						loadingLayout.setLoadStop(false, null, R.string.not_datas);
				}
				break;
			case 2: 	// 断网
				PublicUtils.popToast(mContext,getString(R.string.no_connect));
				loadingLayout.setLoadStop(false, null, R.string.no_connect);
				break;
			case 3: 	// 连接服务器失败
				PublicUtils.popToast(mContext,getString(R.string.fail_connect));
				loadingLayout.setLoadStop(false, null, R.string.fail_connect);
				break;
			case 4: 	// 连接服务器超时
				PublicUtils.popToast(mContext,getString(R.string.out_connect));
				loadingLayout.setLoadStop(false, null, R.string.out_connect);
				break;
			case 7: 	// json解析出错
				PublicUtils.popToast(mContext,getString(R.string.fail_json));
				loadingLayout.setLoadStop(false, null, R.string.fail_json);
				break;
			case 8:
				PublicUtils.popToast(mContext,getString(R.string.un_known));
				loadingLayout.setLoadStop(false, null, R.string.request_err);
			default :
				break;
			}
		}
	}
	
	
	//查询预约状态的回调函数
	@SuppressLint("HandlerLeak") 
	private class FindDocInfoStatusHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			if(progressDialog != null){
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1:
				mbean = (DocDetail)msg.obj;
				if(mbean.code == 0 ){
					// Repeats the info handlers' two checks against fresh data; each failed check
					// also disables the button and shows a toast explaining why.
					if(mbean.getDoctorService_phone() == 0){
						telConsultTv.setClickable(false);
						telConsultTv.setBackgroundColor(getResources().getColor(R.color.color_grey));
						telConsultTv.setText("未开通电话预约");
						ToastUtil.show(mContext,"抱歉，此医生未开通电话预约");
					}else if(mbean.isIsConsult()){
						telConsultTv.setClickable(false);
						telConsultTv.setBackgroundColor(getResources().getColor(R.color.color_grey));
						telConsultTv.setText("已经预约此医生");
						ToastUtil.show(mContext,"您已经预约此医生，请耐心等候医生回电。");
					}else{
						// The slot comes from selTimeTv at reply time, so a slot changed while the
						// request was running is the one sent on.
						String selectTime = selTimeTv.getText().toString().trim();
						Intent intent = new Intent(mContext,DocDetailPayActivity.class);
						intent.putExtra("docDetail", mbean);
						intent.putExtra("selectTime", selectTime);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
					}
				}else{
					// A non-zero code reuses the loading layout's stop state, showing the tip or
					// not_datas, even though the detail page is already displayed.
					if(!StringUtil.isNullOrEmpty(mbean.tip))
						loadingLayout.setLoadStop(false, null, mbean.tip);
					else
						loadingLayout.setLoadStop(false, null, R.string.not_datas);
				}
				break;
			case 2: 	// 断网
				PublicUtils.popToast(mContext,getString(R.string.no_connect));
				loadingLayout.setLoadStop(false, null, R.string.no_connect);
				break;
			case 3: 	// 连接服务器失败
				PublicUtils.popToast(mContext,getString(R.string.fail_connect));
				loadingLayout.setLoadStop(false, null, R.string.fail_connect);
				break;
			case 4: 	// 连接服务器超时
				PublicUtils.popToast(mContext,getString(R.string.out_connect));
				loadingLayout.setLoadStop(false, null, R.string.out_connect);
				break;
			case 7: 	// json解析出错
				PublicUtils.popToast(mContext,getString(R.string.fail_json));
				loadingLayout.setLoadStop(false, null, R.string.fail_json);
				break;
			case 8:
				PublicUtils.popToast(mContext,getString(R.string.un_known));
				loadingLayout.setLoadStop(false, null, R.string.request_err);
			default:
				break;
			}
		}
	}

	
	//获取医生信息（游客或登录用户）
	private void getDoctorInfo(int docId) {
		boolean isLogin = appDataSP.getBoolValue("is_login", false);
		if(!isLogin){
			//游客咨询
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Guest request: carries only the doctor id and reqtype, no member or token fields.
			hashMap.put("index", "26");
			hashMap.put("doctorUid", docId+"");
			hashMap.put("reqtype", "1");
			netTask = new NetTask(mContext, findDocInfoHandler);
			netTask.go(hashMap);
		}
		else{
			//用户登陆状态
			HashMap<String, String> hashMap = new HashMap<String , String>();
			// Logged-in request: adds the stored member id and token, with the reply going to
			// findDocInfoLoginHandler.
			hashMap.put("index", "29");
			hashMap.put("doctorUid", docId+"");
			hashMap.put("memberId", appDataSP.getIntValue("member_id", 0)+"");
			hashMap.put("tokenid", appDataSP.getStrValue("token_id", ""));
			hashMap.put("reqtype", "1");
			netTask = new NetTask(mContext, findDocInfoLoginHandler);
			netTask.go(hashMap);
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so that Umeng can time each visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	
}
