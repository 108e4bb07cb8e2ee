/*
 * Signs a user in either with a mobile number and password or with a QQ openid; doLogin sends both
 * and picks the parameters from isLoginQQ. doLoginQQ runs the Tencent login first and calls
 * doLogin once an openid arrives. loginHandler stores the returned session and profile in
 * preferences, may register push through setPushInfo and pHandler, broadcasts a close action and
 * finishes. The isGesture extra changes the flow: there, a change of user clears the saved
 * lock_key and reopens MainActivity.
 */
package com.lansavo.ask.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.bean.AskContentBase;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.PushUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.UserPassinfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private HeadBar headBar;
	private EditText userTelEt, pwdEt;
	private Button loginBtn, registerBtn, qqLoginBtn;
	private TextView forgetPwdTv;
	private static final String TAG = "LoginActivity";
	private Context context;
	private Dialog progressDialog;
	private PrefrencesDataUtil appDataSP;
	private NetTask netTask;
	private UserPassinfo upi;
	/**
	 * Chooses the request shape in doLogin. It is set true by the QQ button and false once the
	 * password checks pass.
	 */
	private boolean isLoginQQ = false;
	private boolean isAsk = false;// 是否从问答模块跳转过来的
	private boolean isGesture = false;// 是否手势密码跳转过来的
	/**
	 * Filled by the QQ login callback and sent as the openid parameter.
	 */
	private String qqOpenId;
	/**
	 * Static, so the last QQAuth instance created outlives this activity.
	 */
	public static QQAuth mQQAuth;
	private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		context = this;
		findViews();
		initDatas();
		setListener();
	}

	private void findViews() {
		headBar = (HeadBar) findViewById(R.id.loginHeadBar);
		userTelEt = (EditText) findViewById(R.id.userTelEt);
		pwdEt = (EditText) findViewById(R.id.pwdEt);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		registerBtn = (Button) findViewById(R.id.registerBtn);

		forgetPwdTv = (TextView) findViewById(R.id.forgetPwdTv);
		qqLoginBtn = (Button) findViewById(R.id.qqLoginBtn);
	}

	private void initDatas() {
		headBar.setTitleTvString("登录");
		appDataSP = new PrefrencesDataUtil(context);

		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
				context);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		isAsk = getIntent().getBooleanExtra("isAsk", false);
		isGesture = getIntent().getBooleanExtra("isGesture", false);
		// cleanBtn is called on the head bar only in the gesture flow.
		if (isGesture) {
			headBar.cleanBtn();
		}
	}

	private void setListener() {
		qqLoginBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		forgetPwdTv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(context, "Login");
		LogUtil.d(TAG, "youmeng_Login");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Constant.IS_CAMERA_PIC is reset on every restart and set true when a QQ login starts.
		Constant.IS_CAMERA_PIC = false;
		// Returning to this screen after a login elsewhere closes it. In the gesture flow it stays
		// open until loginHandler finishes it.
		if (!isGesture) {
			if (appDataSP.getBoolValue("is_login", false)) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == qqLoginBtn) {
			isLoginQQ = true;
			doLoginQQ();
			Constant.IS_CAMERA_PIC = true;
		} else if (v == loginBtn) {
			// The user name is only checked for emptiness, untrimmed. The password only has to be
			// non-empty and space-free, with no length rule as in ForgetPwdActivity.
			if (StrUtil.isEmpty(userTelEt.getText().toString())) {
				ToastUtil.show(context, "用户名不能为空");
				return;
			} else if (pwdEt.getText().toString().length() == 0) {
				ToastUtil.show(context, "密码不能为空");
				return;
			} else if (pwdEt.getText().toString().indexOf(" ") > -1) {
				ToastUtil.show(context, "密码中不能有空格");
				return;
			}
			// Reset here so that an earlier QQ attempt does not make doLogin send the QQ request.
			isLoginQQ = false;

			doLogin();
		} else if (v == registerBtn) {
			startActivity(new Intent(context, RigsterActivity.class));
		} else if (v == forgetPwdTv) {
			startActivity(new Intent(context, ForgetPwdActivity.class));
		}
	}

	public void doLogin() {
		if (NetUtil.checkNetIsAccess(context)) {
			HashMap<String, String> params = new HashMap<String, String>();

			// Password login sends mobile and pwd with reqtype 1. QQ login sends only openid with
			// reqtype 2. Both send device 1.
			if (!isLoginQQ) {
				params.put("index", "214");
				params.put("reqtype", "1");
				params.put("appkey", "YOUR_APP_KEY");
				params.put("appsecret", "YOUR_APP_SECRET");

				params.put("mobile", userTelEt.getText().toString().trim());
				params.put("pwd", pwdEt.getText().toString());
				params.put("device", "1");
			} else {
				params.put("index", "218");
				params.put("reqtype", "2");
				params.put("appkey", "YOUR_APP_KEY");
				params.put("appsecret", "YOUR_APP_SECRET");

				params.put("openid", qqOpenId);
				params.put("device", "1");
			}

			// The dialog is passed to NetTask and cancelled in loginHandler.
			progressDialog = PublicUtils.showDialog(context, true);
			netTask = new NetTask(context, loginHandler);
			netTask.go(params, progressDialog);
		} else {
			ToastUtil.show(context, R.string.no_connect);
		}
	}

	public void doLoginQQ() {
		mTencent.login(this, "get_simple_userinfo", new IUiListener() {
			@Override
			public void onError(UiError error) {
				LogUtil.e("错误信息:==>", error.toString());
			}

			@Override
			public void onComplete(Object response) {
				try {
					// A response that is not a JSONObject throws, and the catch ends the attempt.
					// A missing openid makes optString return an empty string, which doLogin still
					// sends.
					qqOpenId = ((JSONObject) response).optString("openid");
				} catch (Exception e) {
					LogUtil.d("登录信息:==>", "QQ登录失败");
					return;
				}
				doLogin();
			}

			@Override
			public void onCancel() {
			}
		});

	}

	/**
	 * 登录Handler
	 */
	Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Cancels the progress dialog first whatever the outcome. Any what other than 1 only
			// shows a toast.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1:
				upi = (UserPassinfo) msg.obj;
				// code: 1-成功; 0-失败
				if (upi.code == 1) {
					Intent intent = null;
					// Compares the returned member id with the stored one (0 if none). In the
					// gesture flow, a different account clears lock_key and reopens MainActivity
					// after finishing, while the same account just finishes.
					if (isGesture
							&& upi.getMemberId() != appDataSP.getIntValue(
									"member_id", 0)) {
						appDataSP.putStrValue("lock_key", null);
						intent = new Intent(context, MainActivity.class);
					}
					// 用户登录成功
					appDataSP.putIntValue("member_id",
							upi.getMemberId());
					appDataSP.putStrValue("token_id", upi.getTokenId());
					appDataSP.putStrValue("user_name",
							upi.getUserName());
					appDataSP.putStrValue("nick_name",
							upi.getNickName());
					appDataSP.putStrValue("user_logo",
							upi.getUserLogo());
					appDataSP.putStrValue("user_mobile",
							upi.getUserMobile());
					appDataSP.putStrValue("user_mobile_true",
							upi.getUserMobile_1());
					appDataSP.putIntValue("sp_ispush",
							upi.getPushOpen());
					appDataSP.putBoolValue("is_login", true);

					ToastUtil.show(context, "登录成功");
					// Push is set up only when the server reports push on (1) and
					// PushUtils.hasBind is true. The tag list holds the local version code as a
					// single string.
					if (1 == upi.getPushOpen()
							&& PushUtils.hasBind(context)) {
						setPushInfo(upi.getMemberId(), upi.getTokenId());
						List<String> list = new ArrayList<String>();
						list.add("" + Constant.LOCAL_VER_CODE);
						PushManager.setTags(getApplicationContext(), list);
					}
					// Sends the com.lansavo.ask.close broadcast before this screen finishes.
					sendBroadcast(new Intent("com.lansavo.ask.close"));
					
					if (intent != null)
						startActivity(intent);
					finish();
					 
				} else if (upi.code == 0) {
					ToastUtil.show(context, upi.tip);
				} else {
					ToastUtil.show(context, R.string.data_error);
				}
				// Runs for every what-1 response, including code 0 and unknown codes, after the
				// dialog was already cancelled above.
				progressDialog.cancel();
				break;
			case 2: // 网络异常
				ToastUtil.show(context, R.string.no_connect);
				break;
			case 7:
				ToastUtil.show(context, R.string.fail_json);
				break;
			case 3: // 服务器错误
				ToastUtil.show(context, R.string.fail_connect);
				break;
			case 4:
				ToastUtil.show(context, R.string.out_connect);
				break;
			case 8:
				ToastUtil.show(context, R.string.un_known);
				break;
			default:
				ToastUtil.show(context, R.string.request_err);
				break;
			}
		};
	};

	/**
	 * 百度推送参数设置
	 */
	private void setPushInfo(int memberId, String tokenId) {
		// Sends the member id, token, stored push flag and the saved push channel and user ids.
		// isopen is the value loginHandler just stored, falling back to 1 only if absent. This
		// task is not kept in netTask, so onDestroy does not cancel it.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", "90");
		params.put("memberid", "" + memberId); // 用户id
		params.put("tokenid", tokenId); // 用户Token值
		params.put("isopen", ""
				+ appDataSP.getIntValue("sp_ispush",
						1));
		params.put("channelid",
				appDataSP.getStrValue("push_channelid", ""));
		params.put("userid", appDataSP.getStrValue("push_userid", ""));
		params.put("reqtype", "1");
		new NetTask(this, pHandler).go(params);
	}

	/**
	 * Records whether push registration synced: true only for what 1 with code 1, false for any
	 * other code or message.
	 */
	Handler pHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 百度推送同步
				AskContentBase ab = (AskContentBase) msg.obj;
				if (ab.code == 1) {
					appDataSP.putBoolValue("sp_ispush_synch", true);
				} else {
					appDataSP.putBoolValue("sp_ispush_synch", false);
				}
				break;
			default:
				appDataSP.putBoolValue("sp_ispush_synch", false);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the most recent request held in netTask is cancelled.
		if (netTask != null) {
			netTask.cancel(true);
		}
	}
}
