/*
 * Shows and edits one medical-record profile passed in by the previous screen, then submits it to
 * the server. onCreate binds views, loads the record from the Intent and fills the gender- and
 * age-specific section, and only then attaches listeners. Radio-button changes and results
 * returned from PastDiseaseActivity are written back into the shared record object mrd.
 * addMedicalRequest reads mrd and the two edit fields when the header button is pressed. The
 * NetTask reply arrives on handler, which closes the progress dialog and either finishes the
 * screen on success or shows an error toast.
 */
package com.lansavo.ask.activity.question;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.MedicalRecordDetailed;
import com.lansavo.ask.vo.UserPassinfo;

import java.util.HashMap;

/**
 * 病历档案详细信息
 */
public class MedicalRecordDetailedActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "MedicalRecordDetailedActivity";
	/** 上下文对象 **/
	private Context context;

	/** headBar **/
	private HeadBar headBar;

	/** 怀孕实体1 是  0 否 **/
	private RadioButton isbearYRBtn;
	private RadioButton isbearNRBtn;

	/** 已婚实体1 是  0 否 **/
	private RadioButton ismarryYRBtn;
	private RadioButton ismarryNRBtn;

	/** 性生活实体:1 是  0 否 **/
	private RadioButton issexYRBtn;
	private RadioButton issexNRBtn;

	/** 性生活实体:1 是  0 否**/
	private RadioButton issexYRBtn2;
	private RadioButton issexNRBtn2;

	private EditText menstrualcycleEt;//月经周期
	private EditText menstrualperiodEt;//月经期


	/** 月经周期清空按钮and月经期清空按钮  **/
	private ImageView menstrualcycleDelIv;
	private ImageView menstrualperiodDelIv;

	/** 疾病与手术过程**/
	private TextView medicalhistoryTv;

	/** 药物过敏**/
	private TextView historyofdrugallergyTv;

	private LinearLayout medicalhistoryLayout;
	private LinearLayout historyofdrugallergyLayout;

	/**
	 * initDatas makes at most one of these sections visible, chosen by gender, and only when
	 * is10Age is true.
	 */
	private LinearLayout gynaecologyWomenLayout;
	private LinearLayout gynaecologyManLayout;

	/** 是否新建病历 **/
	private boolean isCreate;

	/**
	 * Record received through the "mrdKey" extra; every handler reads and writes it, and it must
	 * be non-null because initDatas and onStart dereference it without a check.
	 */
	private MedicalRecordDetailed mrd;
	
	private PrefrencesDataUtil appDataSP;


	/**
	 * Last reply decoded by handler; code 1 means the submission was accepted.
	 */
	private UserPassinfo info;
	/** 是否成年 */
	private boolean is10Age;

	private NetTask netTask;
	/**
	 * Shown while the request runs, and cancelled by handler whatever reply code arrives.
	 */
	private Dialog progressDialog;

	/** 男性 性生活 默认是 1 是  0 否**/
	private int isSex2 = 1;	
	
	/** 怀孕or备孕 默认是 1 是  0 否**/
	private int isBear = 1;
	/** 性生活 默认是 1 是  0 否**/
	private int isSex = 1;	
	/** 已婚 默认是 1 是  0 否**/
	private int isMarry = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_record_detailed_activity);
		context = this;
		// Order matters: views must be found before initDatas fills them, and listeners are added
		// last so the setChecked calls in initDatas do not reach onCheckedChanged and change
		// neither mrd nor the text colours.
		findViews();
		initDatas();
		setListener();
	}

	private void findViews() {
		headBar = (HeadBar) findViewById(R.id.medicalRecordDetailedHead);

		isbearYRBtn = (RadioButton) findViewById(R.id.isbearYRBtn);
		isbearNRBtn = (RadioButton) findViewById(R.id.isbearNRBtn);

		ismarryYRBtn = (RadioButton) findViewById(R.id.ismarryYRBtn);
		ismarryNRBtn = (RadioButton) findViewById(R.id.ismarryNRBtn);

		issexYRBtn = (RadioButton) findViewById(R.id.issexYRBtn);
		issexNRBtn = (RadioButton) findViewById(R.id.issexNRBtn);

		issexYRBtn2 = (RadioButton) findViewById(R.id.issexYRBtn2);
		issexNRBtn2 = (RadioButton) findViewById(R.id.issexNRBtn2);

		menstrualcycleEt = (EditText) findViewById(R.id.menstrualcycleEt);
		menstrualperiodEt = (EditText) findViewById(R.id.menstrualperiodEt);

		menstrualcycleDelIv = (ImageView) findViewById(R.id.menstrualcycleDelIv);
		menstrualperiodDelIv = (ImageView) findViewById(R.id.menstrualperiodDelIv);

		medicalhistoryTv = (TextView) findViewById(R.id.medicalhistoryTv);
		historyofdrugallergyTv = (TextView) findViewById(R.id.historyofdrugallergyTv);

		medicalhistoryLayout = (LinearLayout) findViewById(R.id.medicalhistoryLayout);
		historyofdrugallergyLayout = (LinearLayout) findViewById(R.id.historyofdrugallergyLayout);

		gynaecologyWomenLayout = (LinearLayout) findViewById(R.id.gynaecologyWomenLayout);
		gynaecologyManLayout = (LinearLayout) findViewById(R.id.gynaecologyManLayout);

	}

	/**
	 * Reads the record and two flags from the Intent; isCreate defaults to true and is10Age to
	 * false, so an Intent without is10Age hides both sections. A gender other than 1 or 2 matches
	 * neither branch and also leaves both hidden.
	 */
	private void initDatas() {
		// 从上一个界面传递来的病历
		mrd = (MedicalRecordDetailed) getIntent().getSerializableExtra(
				"mrdKey");
		isCreate = getIntent().getBooleanExtra("isCreate", true);
		is10Age = getIntent().getBooleanExtra("is10Age", false);

		headBar.setTitleTvString(mrd.getNickName());
		headBar.setOtherBtnBg(R.drawable.headbar_item_bg,"确定");
		appDataSP = new PrefrencesDataUtil(context);

		// 性别 1 男 2 女
		if (1 == mrd.getGender()) {// 男性
			// Only an adult male gets the single sexual-activity question; the male and female
			// pairs both write the same isSex field of mrd.
			if (is10Age) {// 是否成年
				// 怀孕or备孕、已婚、性生活、月经情况 都不用填写，没必要也填写
				gynaecologyManLayout.setVisibility(View.VISIBLE);
				// When editing, only a stored 0 checks the No button; any other value leaves the
				// pair as the layout sets it. When creating, the default 1 is written into mrd so
				// a submit without touching the buttons sends 1.
				if (!isCreate) {
					if (0 == mrd.getIsSex()) {
						issexNRBtn2.setChecked(true);
					}
				} else {
					mrd.setIsSex(isSex2);
				}
			}
		} else if (2 == mrd.getGender()) {// 女性
			if (is10Age) {// 是否成年
				gynaecologyWomenLayout.setVisibility(View.VISIBLE);
				if (!isCreate) {
					if (0 == mrd.getIsBear()) {
						isbearNRBtn.setChecked(true);
					}
					if (0 == mrd.getIsMrry()) {
						ismarryNRBtn.setChecked(true);
					}
					if (0 == mrd.getIsSex()) {
						issexNRBtn.setChecked(true);
					}
					// A stored 0 is shown as an empty field rather than "0"; otherwise a value
					// such as 28 becomes "28" and the cursor is placed after its last digit.
					if (0 == mrd.getMenstrualcycle()) {
						menstrualcycleEt.setText("");
					} else {
						menstrualcycleEt
								.setText(mrd.getMenstrualcycle() + "");
						menstrualcycleEt.setSelection(menstrualcycleEt
								.getText().length());
					}
					if (0 == mrd.getMenstrualperiod()) {
						menstrualperiodEt.setText("");
					} else {
						menstrualperiodEt.setText(mrd.getMenstrualperiod()
								+ "");
						menstrualperiodEt.setSelection(menstrualperiodEt
								.getText().length());
					}
				} else {
					// New records start with all three answers at 1, matching the field defaults.
					mrd.setIsBear(isBear);
					mrd.setIsMrry(isMarry);
					mrd.setIsSex(isSex);
				}
			}
		}
	}

	/**
	 * The header button submits, the two delete icons and two history rows go through onClick, and
	 * all eight radio buttons report through onCheckedChanged.
	 */
	private void setListener() {
		headBar.setOtherBtnAction(okListener);
		menstrualcycleDelIv.setOnClickListener(this);
		menstrualperiodDelIv.setOnClickListener(this);

		isbearYRBtn.setOnCheckedChangeListener(this);
		isbearNRBtn.setOnCheckedChangeListener(this);
		ismarryYRBtn.setOnCheckedChangeListener(this);
		ismarryNRBtn.setOnCheckedChangeListener(this);
		issexYRBtn.setOnCheckedChangeListener(this);
		issexNRBtn.setOnCheckedChangeListener(this);
		issexYRBtn2.setOnCheckedChangeListener(this);
		issexNRBtn2.setOnCheckedChangeListener(this);

		medicalhistoryLayout.setOnClickListener(this);
		historyofdrugallergyLayout.setOnClickListener(this);

		// 月经周期
		menstrualcycleEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is visible exactly while the field holds text; clearing it from
				// onClick sets empty text, which fires this watcher and hides the icon again.
				if (s.length() > 0) {
					menstrualcycleDelIv.setVisibility(View.VISIBLE);
				} else {
					menstrualcycleDelIv.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 月经期 监听
		menstrualperiodEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rule as the cycle field, applied to the period field and its icon.
				if (s.length() > 0) {
					menstrualperiodDelIv.setVisibility(View.VISIBLE);
				} else {
					menstrualperiodDelIv.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Runs after onCreate and again each time the screen returns to the foreground, marking a
	 * history row as filled when mrd already holds text for it; it never writes the unfilled
	 * label, which onActivityResult handles.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!StrUtil.isEmpty(mrd.getMedicalhistory())) {
			medicalhistoryTv.setText("已填");
		}
		if (!StrUtil.isEmpty(mrd.getHistoryofdrugallergy())) {
			historyofdrugallergyTv.setText("已填");
		}
	}

	/** OK按钮点击事件 **/
	View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			addMedicalRequest();
		}
	};

	/**
	 * Handles the delete icons and the two history rows; each row opens PastDiseaseActivity with
	 * the current text, a state of 1 or 2, and a request code that onActivityResult uses to route
	 * the reply back.
	 */
	@Override
	public void onClick(View v) {
		//怀孕
		if (v == isbearYRBtn) {
			isbearYRBtn.setTextColor(getResources().getColor(
					R.color.color_white));
			isbearNRBtn.setTextColor(getResources().getColor(
					R.color.color_hgrey));
			mrd.setIsBear(1);
		} else if (v == isbearNRBtn) {
			isbearYRBtn.setTextColor(getResources()
					.getColor(R.color.color_hgrey));
			isbearNRBtn.setTextColor(getResources().getColor(
					R.color.color_white));
			mrd.setIsBear(0);
		}
		//已婚
		else if (v == ismarryYRBtn) {
			ismarryYRBtn.setTextColor(getResources().getColor(
					R.color.color_white));
			ismarryNRBtn.setTextColor(getResources().getColor(
					R.color.color_hgrey));
			mrd.setIsMrry(1);
		} else if (v == ismarryNRBtn) {
			ismarryYRBtn.setTextColor(getResources()
					.getColor(R.color.color_hgrey));
			ismarryNRBtn.setTextColor(getResources().getColor(
					R.color.color_white));
			mrd.setIsMrry(0);
		}
		//性生活
		else if (v == issexYRBtn) {
			issexYRBtn.setTextColor(getResources()
					.getColor(R.color.color_white));
			issexNRBtn.setTextColor(getResources().getColor(
					R.color.color_hgrey));
			mrd.setIsSex(1);
		} else if (v == issexNRBtn) {
			issexYRBtn.setTextColor(getResources().getColor(
					R.color.color_hgrey));
			issexNRBtn.setTextColor(getResources().getColor(
					R.color.color_white));
			mrd.setIsSex(0);
		}
		else if (v == menstrualcycleDelIv) {
			menstrualcycleEt.setText("");
		} else if (v == menstrualperiodDelIv) {
			menstrualperiodEt.setText("");
		} else if (v == medicalhistoryLayout) {
			Intent intent = new Intent(context, PastDiseaseActivity.class);
			intent.putExtra("content", mrd.getMedicalhistory());
			intent.putExtra("state", 1);
			startActivityForResult(intent, 1001);
		} else if (v == historyofdrugallergyLayout) {
			Intent intent = new Intent(context, PastDiseaseActivity.class);
			intent.putExtra("content", mrd.getHistoryofdrugallergy());
			intent.putExtra("state", 2);
			startActivityForResult(intent, 1002);
		}
	}

	/** 添加病历建档请求 **/
	private void addMedicalRequest() {
		// Without network access only a toast is shown and nothing is sent.
		if (NetUtil.checkNetIsAccess(context)) {
			HashMap<String, String> params = new HashMap<String, String>();
			// isCreate picks the index value; only the existing-record branch adds mhid to name
			// the record.
			if (isCreate) {
				params.put("index", "228");
			} else {
				params.put("index", "229");
				params.put("mhid", String.valueOf(mrd.getMhId()));
			}
			params.put("reqtype", "2");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			// Member id and token come from stored preferences, falling back to 0 and an empty
			// string when absent.
			params.put("memberid",
					String.valueOf(appDataSP.getIntValue("member_id", 0)));
			params.put("tokenid", appDataSP.getStrValue("token_id", ""));

			params.put("nickname", mrd.getNickName());
			params.put("gender", String.valueOf(mrd.getGender()));
			params.put("birthday", mrd.getBirthday());
			params.put("isbear", String.valueOf(mrd.getIsBear()));
			params.put("issex", String.valueOf(mrd.getIsSex()));
			params.put("ismarry", String.valueOf(mrd.getIsMrry()));
			// The menstrual values come from the edit fields as trimmed text, not from mrd, so an
			// empty field is sent as an empty string, including when the female section was never
			// shown.
			String menstrualcycle = menstrualcycleEt.getText().toString()
					.trim();
			params.put("menstrualcycle", menstrualcycle);
			String menstrualperiod = menstrualperiodEt.getText().toString()
					.trim();
			params.put("menstrualperiod", menstrualperiod);
			// The two history fields are left out of the request entirely when empty rather than
			// sent blank.
			if (!StrUtil.isEmpty(mrd.getHistoryofdrugallergy())) {
				params.put("historyofdrugallergy",
						mrd.getHistoryofdrugallergy());
			}
			if (!StrUtil.isEmpty(mrd.getMedicalhistory())) {
				params.put("medicalhistory", mrd.getMedicalhistory());
			}

			// NetTask reports back through handler; the dialog is passed along and is also
			// cancelled in handleMessage.
			progressDialog = PublicUtils.showDialog(context, true);
			netTask = new NetTask(context, handler);
			netTask.go(params, progressDialog);
		} else {
			ToastUtil.show(context, R.string.no_connect_1);
		}
	}

	/**
	 * Created on the main thread, so results are handled there; msg.what 1 carries a UserPassinfo
	 * in msg.obj, each other listed code shows its own string resource, and any unlisted code
	 * falls to a generic error.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null != progressDialog) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1:
				info = (UserPassinfo) msg.obj;
				// On success two static flags in Constant are raised before the screen finishes;
				// otherwise the server's tip text is shown and the screen stays open for another
				// try.
				if (info.code == 1) {
					ToastUtil.show(context, "提交成功");
					Constant.IS_CLOSE_ACTIVITY = true;// 是否关闭之前的activity
					Constant.IS_CREATE_MED_OK = true;
					finish();
				} else {
					ToastUtil.show(context, info.tip);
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

	/**
	 * Only RESULT_OK replies for request codes 1001 and 1002 are used, so a cancelled return
	 * leaves mrd and the labels unchanged. An empty returned text clears the stored history and
	 * shows the unfilled label.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1001) {
			String content = data.getStringExtra("content");
			if (!StrUtil.isEmpty(content)) {
				medicalhistoryTv.setText("已填");
				mrd.setMedicalhistory(content);
			} else {
				mrd.setMedicalhistory("");
				medicalhistoryTv.setText("未填");
			}
		} else if (resultCode == RESULT_OK && requestCode == 1002) {
			String content = data.getStringExtra("content");
			if (!StrUtil.isEmpty(content)) {
				mrd.setHistoryofdrugallergy(content);
				historyofdrugallergyTv.setText("已填");
			} else {
				mrd.setHistoryofdrugallergy("");
				historyofdrugallergyTv.setText("未填");
			}
		}
	}

	/**
	 * Acts only on the button that became checked, so the partner being unchecked is ignored; the
	 * checked button turns white, its partner grey, and the matching mrd field gets 1 for Yes and
	 * 0 for No.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == isbearYRBtn && isChecked) {
			isbearYRBtn.setTextColor(getResources().getColor(
					R.color.color_white));
			isbearNRBtn.setTextColor(getResources().getColor(
					R.color.color_hgrey));
			mrd.setIsBear(1);
		} else if (buttonView == isbearNRBtn && isChecked) {
			isbearYRBtn.setTextColor(getResources()
					.getColor(R.color.color_hgrey));
			isbearNRBtn.setTextColor(getResources().getColor(
					R.color.color_white));
			mrd.setIsBear(0);
		}
		//已婚
		else if (buttonView == ismarryYRBtn && isChecked) {
			ismarryYRBtn.setTextColor(getResources().getColor(
					R.color.color_white));
			ismarryNRBtn.setTextColor(getResources().getColor(
					R.color.color_hgrey));
			mrd.setIsMrry(1);
		} else if (buttonView == ismarryNRBtn && isChecked) {
			ismarryYRBtn.setTextColor(getResources()
					.getColor(R.color.color_hgrey));
			ismarryNRBtn.setTextColor(getResources().getColor(
					R.color.color_white));
			mrd.setIsMrry(0);
		}
		//性生活
		else if (buttonView == issexYRBtn && isChecked) {
			issexYRBtn.setTextColor(getResources()
					.getColor(R.color.color_white));
			issexNRBtn.setTextColor(getResources().getColor(
					R.color.color_hgrey));
			mrd.setIsSex(1);
		} else if (buttonView == issexNRBtn && isChecked) {
			issexYRBtn.setTextColor(getResources().getColor(
					R.color.color_hgrey));
			issexNRBtn.setTextColor(getResources().getColor(
					R.color.color_white));
			mrd.setIsSex(0);
		}else if (buttonView == issexYRBtn2 && isChecked) {
			issexYRBtn2.setTextColor(getResources()
					.getColor(R.color.color_white));
			issexNRBtn2.setTextColor(getResources().getColor(
					R.color.color_hgrey));
			mrd.setIsSex(1);
		} else if (buttonView == issexNRBtn2 && isChecked) {
			issexYRBtn2.setTextColor(getResources().getColor(
					R.color.color_hgrey));
			issexNRBtn2.setTextColor(getResources().getColor(
					R.color.color_white));
			mrd.setIsSex(0);
		}
	}
}
