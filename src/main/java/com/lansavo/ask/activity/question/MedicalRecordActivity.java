/*
 * Collects a nickname, gender and birth month for an online medical record, then either passes
 * them on or submits them. In edit mode, initDatas loads the stored record for the id carried by
 * the intent through selectOneDetailed, and the shared handler fills the form from it, or forwards
 * it straight on when isIntact is set. The header button's listener checks the input and copies it
 * into mrd. Depending on isAsk, it then either submits through sendMedMsg or opens
 * MedicalRecordDetailedActivity with mrd. Both requests report to the same handler, and
 * onCheckedChanged keeps gender in step with the radios.
 */
package com.lansavo.ask.activity.question;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lansavo.ask.R;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.DialogPopupWindow;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.MedicalRecordDetailed;
import com.lansavo.ask.vo.MedicalRecordOne;
import com.lansavo.ask.vo.UserPassinfo;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 填写在线病历的页面
 *
 */
public class MedicalRecordActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "MedicalRecordActivity";
	/** 标题栏 */
	private HeadBar mHeadBar;
	/** 昵称输入框 */
	private EditText nickNameEt;
	/** 男Radio */
	private RadioButton manRBtn;
	/** 女Radio */
	private RadioButton womanRBtn;
	/** 出生年月按钮 */
	private Button ageBtn;
	/** 网络访问类 */
	private NetTask netTask;
	private Context context;
	/** 1男 2女 */
	private int gender = 2;

	/** 是否第一次创建病历 */
	private boolean isCreate = false;
	/** 是否是提问过来的 */
	private boolean isAsk = false;
	/** 是否编辑个人信息 */
	private boolean isEdit = false;
	/** 是否完善用户信息 */
	private boolean isIntact = false;
	private Dialog progressDialog;
	private UserPassinfo info;
	private PrefrencesDataUtil appDataSP;
	/** 加载当前页面信息显示的布局 */
	private LoadingLayout medicalRecotdLoadLayout;

	/**
	 * Record id from the editMedKey extra, sent as mhid when loading; it stays 0 outside edit
	 * mode.
	 */
	private int medHId;

	/**
	 * Built from the form, but in edit mode the handler replaces it with the loaded record, so
	 * later input is written into that object.
	 */
	private MedicalRecordDetailed mrd;

	private LinearLayout titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_record_activity);
		context = this;
		findViews();
		initDatas();
		setListener();
	}

	/** 初始化控件 */
	private void findViews() {
		mHeadBar = (HeadBar) findViewById(R.id.medicalRecordHead);
		nickNameEt = (EditText) findViewById(R.id.nickNameEt);
		manRBtn = (RadioButton) findViewById(R.id.manRBtn);
		womanRBtn = (RadioButton) findViewById(R.id.womanRBtn);
		ageBtn = (Button) findViewById(R.id.ageBtn);
		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		medicalRecotdLoadLayout = (LoadingLayout) findViewById(R.id.medicalRecotdLoadLayout);
	}

	/** 初始化数据 */
	private void initDatas() {
		appDataSP = new PrefrencesDataUtil(context);
		mrd = new MedicalRecordDetailed();
		/*
		 * 查看和编辑都是在在线病历个人信息（填写在线病历之前）
		 */
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		isIntact = getIntent().getBooleanExtra("isIntact", false);
		if(isEdit){
			// In edit mode the editMedKey extra must be present, because its id selects the record
			// to load.
			MedicalRecordOne mr = (MedicalRecordOne) getIntent().getSerializableExtra("editMedKey");
			medHId = mr.getMhId();
			medicalRecotdLoadLayout.setVisibility(View.VISIBLE);
			selectOneDetailed();
		}
		isCreate = getIntent().getBooleanExtra("isCreate", false);
		// A new record gets the default gender 2 at once, so mrd carries a gender before anything
		// is chosen.
		if (isCreate) {
			mrd.setGender(gender);
		}
		isAsk = getIntent().getBooleanExtra("isAsk", false);
		// Asking mode shows the title layout and labels the header button as confirm, which
		// submits directly; otherwise the button leads on to the detail page.
		if (isAsk) {
			titleLayout.setVisibility(View.VISIBLE);
			mHeadBar.setTitleTvString("提问");
			mHeadBar.setOtherBtnBg(R.drawable.headbar_item_bg, "确定");
		} else {
			mHeadBar.setTitleTvString("在线病历");
			mHeadBar.setOtherBtnBg(R.drawable.headbar_item_bg, "下一步");
		}
	}

	/** 设置监听事件 */
	private void setListener() {
		manRBtn.setOnCheckedChangeListener(this);
		womanRBtn.setOnCheckedChangeListener(this);
		ageBtn.setOnClickListener(this);
		mHeadBar.setOtherBtnAction(okBtnOnClickListener);
		medicalRecotdLoadLayout.setBtnRetry(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry returns the layout to its loading state and repeats the same load for the
				// same medHId.
				medicalRecotdLoadLayout.setLoadStrat();
				selectOneDetailed();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == manRBtn) {
			gender = 1;
			manRBtn.setTextColor(getResources().getColor(R.color.color_white));
			womanRBtn.setTextColor(getResources().getColor(R.color.color_grey));
		} else if(v == womanRBtn){
			gender = 2;
			womanRBtn.setTextColor(getResources().getColor(R.color.color_white));
			manRBtn.setTextColor(getResources().getColor(R.color.color_grey));
		}else if(v == ageBtn){
			// The picker is given ageBtn; the submit listener reads the birthday only from
			// ageBtn's text.
			new DialogPopupWindow(context, R.layout.choose_two).showWheelTwo(context, R.id.medicalRecordMain, ageBtn);
		}
	}
	
	/**
	 * Loads one stored record using the saved member id and token, which are 0 and an empty string
	 * when nothing is stored. Without network it shows a toast and stops the loading layout with
	 * the no-connection text.
	 */
	private void selectOneDetailed() {
		/* 判断手机有无网络 */
		if (NetUtil.checkNetIsAccess(context)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "227");
			params.put("reqtype", "1");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			params.put("memberid",
					String.valueOf(appDataSP.getIntValue("member_id", 0)));
			params.put("tokenid",
					appDataSP.getStrValue("token_id", ""));
			params.put("mhid", String.valueOf(medHId));
			
			netTask = new NetTask(context, handler);
			netTask.go(params);
		} else {
			ToastUtil.show(context, R.string.no_connect_1);
			medicalRecotdLoadLayout.setLoadStop(false, null, R.string.no_connect);
		}
	}

	/** 下一步或确定按钮点击事件 */
	View.OnClickListener okBtnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks run in this order: empty nickname, a StrUtil.strLength result outside 1 to
			// 12, then an empty birthday. The first failure shows a toast, and nothing is sent or
			// opened.
			String nickName = nickNameEt.getText().toString();
			String birthday = ageBtn.getText().toString().trim();
			int chineseLength = StrUtil.strLength(nickName);
			if (StrUtil.isEmpty(nickName)) {
				ToastUtil.show(context, "请输入昵称");// 昵称为空
			} else if( chineseLength < 1 || chineseLength > 12 ){
				ToastUtil.show(context, "昵称输入不正确,"+getString(R.string.nick_hint));
			}else {
				if (StrUtil.isEmpty(birthday)) {
					ToastUtil.show(context, "请输入出生年月");
					return;
				}else{
					mrd.setNickName(nickName);
					mrd.setBirthday(birthday);
					mrd.setGender(gender);
					// Asking mode skips the detail page, so fixed values fill its fields. Anyone
					// older than 10 gets isSex 1; for gender 2, isBear and isMrry are also 1, the
					// period is 7 and the cycle 30. Younger users keep what mrd already holds.
					if (isAsk) {
						if( is10Age() ){
							mrd.setIsSex(1);
							if(gender == 2){
								mrd.setIsBear(1);
								mrd.setIsMrry(1);
								mrd.setMenstrualperiod(7);
								mrd.setMenstrualcycle(30);
							}
						}
						sendMedMsg();
					} else {
						// Otherwise mrd goes to the detail page together with isCreate and the age
						// result, and this page stays open.
						Intent intent = new Intent(context,
								MedicalRecordDetailedActivity.class);
						intent.putExtra("mrdKey", mrd);
						intent.putExtra("isCreate", isCreate);
						intent.putExtra("is10Age", is10Age());
						startActivity(intent);
					}
				}
	
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a submission creates the dialog; a record load has none, hence the null check.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1:
				// isEdit decides how msg.obj is read: as a loaded MedicalRecordDetailed in edit
				// mode, otherwise as the UserPassinfo of a submission.
				if (isEdit) {
					mrd = (MedicalRecordDetailed) msg.obj;
					
					// When filling in the record is the goal, the loaded record goes straight to
					// the detail page and this one closes, so the page shown is never filled. A
					// failed load shows its tip below.
					if(isIntact && mrd.code == 1){
						Intent intent = new Intent(context,
								MedicalRecordDetailedActivity.class);
						intent.putExtra("mrdKey", mrd);
						intent.putExtra("isCreate", isCreate);
						intent.putExtra("is10Age", is10Age());
						startActivity(intent);
						finish();
						return;
					}
					if (mrd.code == 1) {
						nickNameEt.setText(mrd.getNickName());
						// Puts the cursor after the loaded nickname.
						nickNameEt.setSelection(nickNameEt.getText().length());
						if (mrd.getGender() == 1) {
							// setChecked fires onCheckedChanged, which also updates gender and the
							// button colors. The loaded gender is then what gets submitted.
							manRBtn.setChecked(true);
						}else if(mrd.getGender() == 2) {
							womanRBtn.setChecked(true);
						}
						ageBtn.setText(mrd.getBirthday());
						// Ends the loading state as successful so the filled form is shown.
						medicalRecotdLoadLayout.setLoadStop(true, null, null);
					} else {
						medicalRecotdLoadLayout.setLoadStop(false, null, mrd.tip);
					}
				} else {
					info = (UserPassinfo) msg.obj;

					if (info.code == 1) {// 提交成功
						// Only a submission from asking mode that is not a new record stores the
						// returned med id under checkNicknameLast.
						if (!isCreate && isAsk) {
							appDataSP.putIntValue("checkNicknameLast",
									info.getMedId());
						}
						finish();
					} else {
						ToastUtil.show(context, info.tip);
					}
				}
				break;
			// Codes 2, 3, 4, 7 and 8 each show their own string; any other code gets the generic
			// request error.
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
			// A failed record load offers the retry.
			if (isEdit && msg.what != 1) {
				medicalRecotdLoadLayout.setLoadStop(false, null, NetTask.errorText(msg.what));
			}
		}

	};

	/**
	 * Submits all of mrd, including the fixed values set in asking mode, while showing a progress
	 * dialog that the handler cancels on any result.
	 */
	private void sendMedMsg() {
		/* 判断手机有无网络 */
		if (NetUtil.checkNetIsAccess(context)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "228");
			params.put("reqtype", "2");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			params.put("memberid",
					String.valueOf(appDataSP.getIntValue("member_id", 0)));
			params.put("tokenid",
					appDataSP.getStrValue("token_id", ""));
			params.put("nickname", mrd.getNickName());
			params.put("gender", String.valueOf(mrd.getGender()));

			params.put("birthday", mrd.getBirthday());
			params.put("isbear", String.valueOf(mrd.getIsBear()));
			params.put("issex", String.valueOf(mrd.getIsSex()));
			params.put("ismarry", String.valueOf(mrd.getIsMrry()));
			params.put("menstrualcycle", String.valueOf(mrd.getMenstrualcycle()));
			params.put("menstrualperiod", String.valueOf(mrd.getMenstrualperiod()));
			progressDialog = PublicUtils.showDialog(context, true);

			netTask = new NetTask(context, handler);
			netTask.go(params, progressDialog);
		} else {
			ToastUtil.show(context, R.string.no_connect_1);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button being checked acts; the uncheck event of the other button is ignored, so
		// gender and colors change once per switch.
		if (buttonView == manRBtn && isChecked) {
			gender = 1;
			manRBtn.setTextColor(getResources().getColor(R.color.color_white));
			womanRBtn.setTextColor(getResources().getColor(R.color.color_grey));
		} else if(buttonView == womanRBtn && isChecked){
			gender = 2;
			womanRBtn.setTextColor(getResources().getColor(R.color.color_white));
			manRBtn.setTextColor(getResources().getColor(R.color.color_grey));
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The shared static flag is cleared before finishing, so the next restart of any page that
		// checks it does not close again.
		if (Constant.IS_CLOSE_ACTIVITY) {
			Constant.IS_CLOSE_ACTIVITY = false;
			finish();
		}
	}

	/**
	 * 是否超过10岁
	 * @return
	 */
	private boolean is10Age() {
		// Compares only the year and month of a birthday written as year-month with today,
		// ignoring the day. Example: someone born in month 3 of year Y, checked in month 5 of year
		// Y+10, gives 5-3>0, so true. In month 3 of year Y+10 it gives false, and any month of
		// year Y+11 gives true.
		Calendar c=Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		String [] split = mrd.getBirthday().split("-");
		if( ( year - Integer.valueOf(split[0]) > 10) || 
				( year - Integer.valueOf(split[0]) == 10 && month - Integer.valueOf(split[1])>0 ) ){
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each request replaces netTask, so only the most recent request task is cancelled here.
		if (netTask != null) {// 切断数据加载
			netTask.cancel(true);
		}
	}
}
