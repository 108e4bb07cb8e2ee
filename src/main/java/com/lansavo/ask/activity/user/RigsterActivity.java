/*
 * Registration screen: the user types a phone number, asks for an SMS code, then enters the code
 * and a password, ticks the terms box and submits. sendVerify sends request 212 and starts a
 * once-a-second countdown that keeps the code button disabled; any failure reply sets countTime to
 * -2 so the countdown ends on its next tick. sendRigster sends request 213 behind a progress
 * dialog. On success, sendRigsterHandler saves the returned profile to preferences, marks the user
 * logged in, may upload push info, broadcasts a close action and opens the user home page. Every
 * network reply comes back through a Handler and is routed by msg.what, where 1 carries the parsed
 * result.
 */
package com.lansavo.ask.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.bean.AskContentBase;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RigsterActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RigsterActivity";
	private Context context;
	/**
	 * Holds only the most recently started request, because sendVerify, sendRigster and
	 * setPushInfo each replace it; onDestroy cancels just this one.
	 */
	private NetTask netTask;
	private Dialog progressDialog;
	private HeadBar headBar;
	private EditText rigsterMobileET, rigsterVerilyET, rigsterPwdET;
	private LinearLayout rigsterMobileTVLayout, rigsterVerilyTVLayout, rigsterPwdTVLayout;
	private PrefrencesDataUtil appDataSP;
	private TextView rigsterMobileTV, rigsterVerilyTV1, rigsterVerilyTV2, rigsterPwdTV, fwtkTv;
	/**
	 * Written by both getVerifyHandler and sendRigsterHandler, so it holds whichever reply arrived
	 * last.
	 */
	private UserPassinfo upi;
	private LinearLayout fwtkLayout;
	private ImageView rigsterCleanAllIv;
	private ImageView rigsterCheckIv;
	/**
	 * Starts false, so the terms box begins unticked; only the rigsterCheckIv click toggles it,
	 * and submitting is refused while it is false.
	 */
	private boolean isCheck;
	private Button rigsterBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rigster_activity);
		context = this;
		// Views must be found before initDatas and setListener use them, or those calls would work
		// on null fields.
		findViews();
		initDatas();
		setListener();
	}

	private void findViews() {
		headBar = (HeadBar) findViewById(R.id.rigsterHeadBar);
		rigsterMobileET = (EditText) findViewById(R.id.rigsterMobileET);
		rigsterVerilyET = (EditText) findViewById(R.id.rigsterVerilyET);
		rigsterPwdET = (EditText) findViewById(R.id.rigsterPwdEt);

		rigsterMobileTVLayout = (LinearLayout) findViewById(R.id.rigsterMobileTVLayout);
		rigsterVerilyTVLayout = (LinearLayout) findViewById(R.id.rigsterVerilyTVLayout);
		rigsterPwdTVLayout = (LinearLayout) findViewById(R.id.rigsterPwdTVLayout);

		rigsterMobileTV = (TextView) findViewById(R.id.rigsterMobileTV);
		rigsterVerilyTV1 = (TextView) findViewById(R.id.rigsterVerilyTV1);
		rigsterVerilyTV2 = (TextView) findViewById(R.id.rigsterVerilyTV2);
		rigsterPwdTV = (TextView) findViewById(R.id.rigsterPwdTV);
		rigsterBtn = (Button) findViewById(R.id.rigsterBtn);

		rigsterCleanAllIv = (ImageView) findViewById(R.id.rigsterCleanAllIv);
		rigsterCheckIv = (ImageView) findViewById(R.id.rigsterCheckIv);
		fwtkLayout = (LinearLayout) findViewById(R.id.fwtkLayout);
		fwtkTv = (TextView) findViewById(R.id.fwtkTv);
	}

	private void initDatas() {
		headBar.setTitleTvString("注册");
		appDataSP = new PrefrencesDataUtil(context);
		// Setting the flags replaces any paint flags already on the text, leaving only the
		// underline on the terms link.
		fwtkTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		fwtkTv.setTextColor(getResources().getColor(R.color.color_blue));
	}

	private void setListener() {
		rigsterVerilyTV1.setOnClickListener(this);
		rigsterBtn.setOnClickListener(this);
		rigsterCleanAllIv.setOnClickListener(this);
		rigsterCheckIv.setOnClickListener(this);
		fwtkLayout.setOnClickListener(this);
		rigsterMobileET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the clear icon only while the number field has text, so it disappears
				// again when rigsterCleanAllIv empties the field.
				if (s.length() > 0) {
					rigsterCleanAllIv.setVisibility(View.VISIBLE);
				} else
					rigsterCleanAllIv.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == rigsterVerilyTV1) {// 发送验证码
			sendVerify();
		} else if (v == rigsterBtn) {// 注册
			// Only the mobile number is trimmed; the code and password are sent exactly as typed.
			String mobileStr = rigsterMobileET.getText().toString().trim();
			String verStr = rigsterVerilyET.getText().toString();
			String pwdStr = rigsterPwdET.getText().toString();
			// Accepts any 11 characters after trimming; digits are not checked here.
			if (mobileStr.length() != 11) {
				ToastUtil.show(context, "请填写正确的手机号码");
				return;
			}
			if (StrUtil.isEmpty(verStr)) {
				ToastUtil.show(context, "验证码不能为空");
				return;
			}
			if (pwdStr.length() < 6) {
				ToastUtil.show(context, "密码不能少于6位");
				return;
			}
			if (pwdStr.length() > 16) {
				ToastUtil.show(context, "密码不能多于16位");
				return;
			}

			// The register button stays clickable whether or not the box is ticked; the grey or
			// blue background is only a hint, and this check is the real gate.
			if (!isCheck) {
				ToastUtil.show(context, "请查看勾选服务条款");
				return;
			}
			
			// Spaces are rejected outright; showAlertDialog, which offers to submit anyway, is not
			// reached from here.
			if (pwdStr.indexOf(" ")>-1) {
				ToastUtil.show(context, "密码中不能有空格");
				return;
			}
			
			sendRigster(mobileStr, verStr, pwdStr);
		} else if (v == rigsterCleanAllIv) {// 清除
			rigsterMobileET.setText("");
		} else if (v == rigsterCheckIv) {// 是否没有选中
			// Switches the button background and checkbox image together with the flag so the
			// picture always matches isCheck.
			if (isCheck) {
				rigsterBtn.setBackgroundResource(R.drawable.rigster_btn_bg_g);
				rigsterCheckIv.setImageResource(R.drawable.rigster_check_n);
				isCheck = false;
			} else {
				rigsterBtn.setBackgroundResource(R.drawable.rigster_btn_bg_b);
				rigsterCheckIv.setImageResource(R.drawable.rigster_check_p);
				isCheck = true;
			}

		} else if (v == fwtkLayout) { 										//条款
			startActivity(new Intent(context, ServicesClauseActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * //页面调用, 统计页面数据
		 */
		MobclickAgent.onEvent(context, TAG);
		LogUtil.d(TAG, "youmeng_" + TAG);
	}

	/**
	 * Seconds left on the code button; 25 is both the start value and the value restored when the
	 * countdown ends.
	 */
	private int countTime = 25;
	Handler getVerifyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				upi = (UserPassinfo) msg.obj;
				// Code 1 reveals the layout that says the SMS was sent, code 0 shows the server's
				// tip, and any other code shows a generic data error.
				if (upi.code == 1) {
					rigsterMobileTVLayout.setVisibility(View.VISIBLE);// 成功
				} else if (upi.code == 0) {// 失败
					ToastUtil.show(context, upi.tip);
					// Setting -2 forces an early stop: on the next tick the runnable shows "-2 秒",
					// decrements to -3, sees it is below zero and resets the button within about a
					// second.
					countTime = -2;
				} else
					ToastUtil.show(context, getString(R.string.data_error));
				break;
			case 2:// 没有网络
				countTime = -2;
				ToastUtil.show(context, R.string.no_connect);
				break;
			case 3:// 连接失败
				countTime = -2;
				ToastUtil.show(context, R.string.fail_connect);
				break;
			case 4:// 连接超时
				countTime = -2;
				ToastUtil.show(context, R.string.out_connect);
				break;
			case 7:// json解析异常
				countTime = -2;
				ToastUtil.show(context, R.string.fail_json);
				break;
			case 8:// 未知错误
				countTime = -2;
				ToastUtil.show(context, R.string.un_known);
				break;
			default:// 请求失败
				countTime = -2;
				ToastUtil.show(context, R.string.request_err);
				break;
			}
		}

	};

	public void sendVerify() {// 发送验证码
		String mobileStr = rigsterMobileET.getText().toString().trim();
		if (mobileStr.length() != 11) {
			ToastUtil.show(context, "请填写正确的手机号码");
			return;
		}

		if (!NetUtil.checkNetIsAccess(context)) {
			ToastUtil.show(context, R.string.no_connect);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", "212");
		params.put("reqtype", "1");
		params.put("appkey", "YOUR_APP_KEY");
		params.put("appsecret", "YOUR_APP_SECRET");
		// Reads and trims the field again rather than reusing mobileStr; both give the same value.
		params.put("mobile", rigsterMobileET.getText().toString().trim());
		params.put("stateid", "1");
		netTask = new NetTask(context, getVerifyHandler);
		netTask.go(params);
		// The first tick runs at once on this handler, and later ticks are posted to
		// sendRigsterHandler, so onDestroy must remove the runnable from both.
		getVerifyHandler.post(runnable);
		// Disabling the code button stops a second request and a second countdown chain while one
		// is running.
		rigsterVerilyTV1.setEnabled(false);
		rigsterVerilyTV1.setTextColor(getResources().getColor(R.color.color_grey));
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Shows the value first and then decrements, so from 25 the label reads 25 down to 1,
			// one per second; the tick that writes "0 秒" leaves countTime at -1 and at once
			// replaces the label with "获取验证码".
			rigsterVerilyTV1.setText(String.valueOf(countTime--) + " 秒");
			if (countTime < 0) {
				rigsterVerilyTV1.setEnabled(true);
				rigsterVerilyTV1.setText("获取验证码");
				rigsterVerilyTV1.setTextColor(getResources().getColor(R.color.color_blue));
				// Hides the sent notice so the next request starts without it.
				rigsterMobileTVLayout.setVisibility(View.GONE);// 清空成功提示
				countTime = 25;
			} else {
				sendRigsterHandler.postDelayed(runnable, 1000);
			}
		}
	};

	/**
	 * 注册
	 * 
	 * @param mobile
	 * @param ver
	 * @param pwd
	 */
	public void sendRigster(String mobile, String ver, String pwd) {
		if (NetUtil.checkNetIsAccess(context)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "213");
			params.put("reqtype", "1");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			params.put("mobile", mobile);
			params.put("mcode", ver);
			params.put("pwd", pwd);

			// The dialog is created before the request starts, so sendRigsterHandler can always
			// cancel it when a reply arrives.
			progressDialog = PublicUtils.showDialog(context, true);
			netTask = new NetTask(context, sendRigsterHandler);
			netTask.go(params, progressDialog);
		} else
			ToastUtil.show(context, R.string.no_connect);
	}

	/**
	 * 密码存在空格
	 * 
	 * @param mobile
	 * @param ver
	 * @param pwd
	 */
	private void showAlertDialog(final String mobile, final String ver, final String pwd) {
		final Dialog dialog = new Dialog(context, R.style.selectorDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_view, null);
		dialog.setContentView(view);
		TextView msgTv = (TextView) view.findViewById(R.id.msgTv);
		msgTv.setText("您的密码中有空格，确定提交？");

		view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		view.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				sendRigster(mobile, ver, pwd);
			}
		});

		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Sets the dialog to 65% of the screen width; for example, 1080 pixels gives (int)(1080 *
		// 0.65) = 702.
		p.width = (int) (d.getWidth() * 0.65); // 宽度设置为屏幕的65%
		dialogWindow.setAttributes(p);

		dialog.show();
	}

	Handler sendRigsterHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Cancels the progress dialog first, so it closes for every result: success, server
			// refusal or network error.
			progressDialog.cancel();

			switch (msg.what) {
			case 1:
				upi = (UserPassinfo) msg.obj;
				if (upi.code == 1) {// 成功
					// Saves the whole profile and sets is_login before leaving, so screens opened
					// after this one can read the user as logged in.
					appDataSP.putIntValue("member_id", upi.getMemberId()); // 用户ID
					appDataSP.putStrValue("token_id", upi.getTokenId()); // 身份令牌
					appDataSP.putStrValue("user_name", upi.getUserName()); // 用户名称
					appDataSP.putStrValue("nick_name", upi.getNickName()); // 用户昵称
					appDataSP.putStrValue("user_logo", upi.getUserLogo()); // 用户头像
					appDataSP.putStrValue("user_mobile", upi.getUserMobile()); // 绑定手机
					appDataSP.putStrValue("user_mobile_true", upi.getUserMobile_1()); // 真实手机

					appDataSP.putBoolValue("is_login", true); // 设置为已登录

					ToastUtil.show(context, "注册成功");

					//上传用户的推送信息
					if (PushUtils.hasBind(context))
						setPushInfo(upi.getMemberId(), upi.getTokenId());
					/* 关闭以前的所有页面 */
					Intent closeIntent = new Intent("com.lansavo.ask.close");
					// The broadcast goes out before UserMainActivity starts, so receivers close
					// the earlier pages and the new page is left on top; this screen closes itself
					// with finish().
					sendBroadcast(closeIntent);

					startActivity(new Intent(context, UserMainActivity.class));
					finish();

				} else if (upi.code == 0) {
					String codeMsgStr = upi.tip;
					// A server tip that starts with "验证码" is shown inline under the code field;
					// any other tip appears as a toast.
					if (codeMsgStr.startsWith("验证码")) {
						rigsterVerilyTVLayout.setVisibility(View.VISIBLE);
						rigsterVerilyTV2.setText(upi.tip);
					} else {
						ToastUtil.show(context, upi.tip);
					}

				} else
					ToastUtil.show(context, R.string.data_error);
				break;
			case 2:// 没有网络
				ToastUtil.show(context, R.string.no_connect);
				break;
			case 3:// 连接失败
				ToastUtil.show(context, R.string.fail_connect);
				break;
			case 4:// 连接超时
				ToastUtil.show(context, R.string.out_connect);
				break;
			case 7:// json解析异常
				ToastUtil.show(context, R.string.fail_json);
				break;
			case 8:// 未知错误
				ToastUtil.show(context, R.string.un_known);
				break;
			default:// 请求失败
				ToastUtil.show(context, R.string.request_err);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending countdown ticks so the runnable no longer touches this screen's views
		// after it is destroyed.
		getVerifyHandler.removeCallbacks(runnable);
		// 倒计时的后续回调挂在 sendRigsterHandler 上
		sendRigsterHandler.removeCallbacks(runnable);
		if (netTask != null) {
			netTask.cancel(true);
		}
	}
	
	// 上传用户的推送服务信息
		private void setPushInfo(int memberId, String tokenId) {
			// Push channel and user ids come from preferences and default to empty strings when
			// they were never stored.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "90");
			params.put("memberid", String.valueOf(memberId));
			params.put("tokenid", tokenId);
			params.put("isopen", "1");
			params.put("channelid", appDataSP.getStrValue("push_channelid", ""));
			params.put("userid", appDataSP.getStrValue("push_userid", ""));
			params.put("reqtype", "1");
			
			// Replaces netTask, so after this call onDestroy cancels the push upload rather than
			// the registration request.
			netTask = new NetTask(this, pHandler);
			netTask.go(params);
		}
		
		
		
		Handler pHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					AskContentBase acb = (AskContentBase) msg.obj;
					// sp_ispush_synch becomes true only for a parsed reply with code 1; any other
					// code or any failure message stores false.
					if (acb.code == 1) {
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
}
