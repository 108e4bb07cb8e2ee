/*
 * Lets the user attach a reward in health coins to a question being asked: it shows the current
 * coin balance, offers a preset list of amounts and submits the chosen one. The balance query and
 * the submission both go through NetTask and report to the same selectMyCoinHandler, which tells
 * the replies apart by result type and uses isSubMit to choose between a toast and the loading
 * layout for errors. A successful submission opens SubmitQuestionOKActivity with the record and
 * question passed in, then closes this screen. onStart re-queries the balance each time the screen
 * becomes visible, for example after returning from the coin purchase screen.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.user.BuyBannerActivity;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.DialogPopupWindow;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.vo.AskDoctor;
import com.lansavo.ask.vo.MedicalRecordOne;
import com.lansavo.ask.vo.MyCoin;
import com.lansavo.ask.vo.UserPassinfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;

/**
 * @describe：我要提问中，打赏
 * 
 */
public class WantRewardActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "WantRewardActivity";
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 头部
	 */
	private HeadBar headBar;

	private LoadingLayout loadingLayout;

	private Button buyBannerBtn, rewardBannerBtn;

	private TextView bannerCountTV;

	private LinearLayout otherBannerLayout;

	private Button otherBannerBtn;
	private EditText otherBannerET;

	private LinearLayout wantRewardMain;
	private ProgressBar progressBarBanner;

	private MedicalRecordOne itemMR;
	private AskDoctor askDoctor;
	/**
	 * 网络请求
	 */
	private NetTask netTask;
	private PrefrencesDataUtil appDataSP;
	private MyCoin myCoin;

	private String[] bannerArr; // 悬赏健康币
	private int bannerCount;

	private int shangCount;

	/**
	 * 等待对话框
	 */
	private Dialog progressDialog;

	/**
	 * 提交标记
	 */
	private boolean isSubMit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.want_reward_activity);
		context = this;

		findViews();
		initDatas();
		setListener();
	}

	private void findViews() {
		headBar = (HeadBar) findViewById(R.id.wantRewardHead);
		loadingLayout = (LoadingLayout) findViewById(R.id.wantRewardloadLayout);

		buyBannerBtn = (Button) findViewById(R.id.buyBannerBtn);
		rewardBannerBtn = (Button) findViewById(R.id.rewardBannerBtn);
		bannerCountTV = (TextView) findViewById(R.id.bannerCountTV);

		otherBannerLayout = (LinearLayout) findViewById(R.id.otherBannerLayout);
		otherBannerBtn = (Button) findViewById(R.id.otherBannerBtn);
		otherBannerET = (EditText) findViewById(R.id.otherBannerET);
		wantRewardMain = (LinearLayout) findViewById(R.id.wantRewardMain);
		progressBarBanner = (ProgressBar) findViewById(R.id.progressBarBanner);
	}

	private void initDatas() {
		// head
		headBar.setTitleTvString("我要悬赏");
		headBar.setOtherBtnBg(R.drawable.headbar_item_bg, "确定");

		// Both extras are forwarded to the success screen; askDoctor also supplies the question id
		// for the submission.
		itemMR = (MedicalRecordOne) getIntent().getSerializableExtra("mdOne");
		askDoctor = (AskDoctor) getIntent().getSerializableExtra("askQueKey");

		appDataSP = new PrefrencesDataUtil(context);

		// The preset amounts come from a string array and the first is shown as the default; each
		// entry needs a number before "枚" for the confirm button to parse it.
		bannerArr = context.getResources().getStringArray(
				R.array.shang_banner_count);
		rewardBannerBtn.setText(bannerArr[0]);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resetting isSubMit makes errors of the balance query that follows show in the loading
		// layout again; the progress bar is hidden only by a successful balance reply.
		isSubMit = false;
		progressBarBanner.setVisibility(View.VISIBLE);
		selectMyCoinRequest();
	}

	private void setListener() {
		buyBannerBtn.setOnClickListener(this);
		rewardBannerBtn.setOnClickListener(this);
		otherBannerBtn.setOnClickListener(this);

		headBar.setOtherBtnAction(oklistener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(context, "reward");
		LogUtil.d(TAG, "youmeng_reward");
	}

	/**
	 * 查询我的健康币数量
	 */
	private void selectMyCoinRequest() {
		if (NetUtil.checkNetIsAccess(context)) {
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("index", "240");
			params.put("reqtype", "1");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			params.put("mid",
					appDataSP.getIntValue("member_id", 0) + "");
			params.put("tokenid",
					appDataSP.getStrValue("token_id", ""));
			netTask = new NetTask(context, selectMyCoinHandler);
			netTask.go(params);
		} else {
			loadingLayout.setLoadStop(false, null, R.string.no_connect);
		}
	}

	/**
	 * 处理健康币查询及悬赏提交的结果
	 */
	Handler selectMyCoinHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Every reply, whether balance or submission, dismisses the wait dialog if one was
			// shown.
			if (progressDialog != null) {
				progressDialog.cancel();
			}

			switch (msg.what) {
			case 1:
				// Told apart by type, so a balance reply that arrives after a submission is
				// still read as the balance.
				if (msg.obj instanceof UserPassinfo) {
					UserPassinfo info = (UserPassinfo) msg.obj;
					// Submission succeeds on code 1; the success screen gets isShang true, and
					// finish removes this screen so Back does not return to it. Any other code
					// shows the server's tip.
					if (1 == info.code) {
						Intent it = new Intent(context,
								SubmitQuestionOKActivity.class);
						it.putExtra("mdOne", itemMR);
						it.putExtra("askQueKey", askDoctor);
						it.putExtra("isShang", true);
						startActivity(it);
						finish();
					} else {
						ToastUtil.show(context, info.tip);
					}
				} else {
					myCoin = (MyCoin) msg.obj;
					// Balance code 1 fills in the count and shows the content; any other code puts
					// the server's tip into the loading layout.
					if (myCoin.code == 1) {
						progressBarBanner.setVisibility(View.GONE);
						bannerCountTV.setText(myCoin.getMyCoin() + "");
						loadingLayout.setLoadStop(true, null, null);
					} else {
						loadingLayout.setLoadStop(false, null, myCoin.tip);
					}
				}
				break;
			case 2:
				// During a submission errors only toast, leaving the balance screen usable; before
				// that they replace the content through the loading layout.
				if (isSubMit) {
					ToastUtil.show(context, R.string.no_connect);
				} else {
					loadingLayout.setLoadStop(false, null, R.string.no_connect);
				}
				break;
			case 3:
				if (isSubMit) {
					ToastUtil.show(context, R.string.fail_connect);
				} else {
					loadingLayout.setLoadStop(false, null,
							R.string.fail_connect);
				}
				break;
			case 4:
				if (isSubMit) {
					ToastUtil.show(context, R.string.out_connect);
				} else {
					loadingLayout.setLoadStop(false, null,
							R.string.out_connect);
				}
				break;
			case 7:
				if (isSubMit) {
					ToastUtil.show(context, R.string.fail_json);
				} else {
					loadingLayout.setLoadStop(false, null, R.string.fail_json);
				}
				break;
			case 8:
				if (isSubMit) {
					ToastUtil.show(context, R.string.un_known);
				} else {
					loadingLayout.setLoadStop(false, null, R.string.un_known);
				}
				break;
			default:
				if (isSubMit) {
					ToastUtil.show(context, R.string.request_err);
				} else {
					loadingLayout.setLoadStop(false, null,
							R.string.request_err);
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == buyBannerBtn)
		{
			startActivity(new Intent(context, BuyBannerActivity.class));
		} else if (v == rewardBannerBtn) // 选择打赏健康币
		{
			// The wheel dialog gets the preset list and rewardBannerBtn; oklistener later reads
			// the amount from this button's text.
			new DialogPopupWindow(context, R.layout.choose_one)
					.showWheelOne(context, R.id.wantRewardMain,
							rewardBannerBtn, Arrays.asList(bannerArr));
		}
	}

	/**
	 * 确定打赏
	 */
	View.OnClickListener oklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The amount is the text before "枚": "20枚" gives indexOf 2, substring "20" and
			// shangCount 20. Text without "枚" gives indexOf -1, so substring throws and the catch
			// shows the reselect toast.
			String count = rewardBannerBtn.getText().toString();
			try {
				shangCount = Integer.valueOf(count.substring(0,
						count.indexOf("枚")));
				// An amount above the last balance reply is refused with a toast and nothing is
				// sent; an amount equal to the balance goes through.
				if (shangCount > myCoin.getMyCoin()) {
					ToastUtil.show(context,
							R.string.want_reward);
					return;
				}
			} catch (Exception e) {
				ToastUtil.show(context, "数据异常，请重新选择健康币");
				return;
			}
			sendRequest();
		}
	};

	/**
	 * 请求提交悬赏
	 */
	public void sendRequest() {
		if (NetUtil.checkNetIsAccess(context)) {
			// This must be set before the request starts so the shared handler shows a failure
			// as a toast rather than on the balance layout.
			isSubMit = true;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("index", "231");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			params.put("reqtype", "1");
			params.put("mid",
					appDataSP.getIntValue("member_id", 0) + "");
			params.put("tokenid",
					appDataSP.getStrValue("token_id", ""));
			// tid is the question id from askDoctor and count is the amount parsed in oklistener.
			params.put("tid", askDoctor.gettId() + "");
			params.put("count", shangCount + "");

			// The wait dialog is shown here and handed to NetTask; the shared handler cancels it
			// on whichever reply comes back.
			progressDialog = PublicUtils.showDialog(context, true);// 等待
			netTask = new NetTask(context, selectMyCoinHandler);
			netTask.go(params, progressDialog);
		} else {
			ToastUtil.show(context, R.string.no_connect);
		}
	}
}
