/*
 * Resets a forgotten password in two steps: the user requests a verification code for an 11-digit
 * mobile number, then submits that code with a new password. Both requests go through NetTask, and
 * each result arrives as a Message on getVerifyHandler or sendReplaceHandler. A what of 1 carries
 * a UserPassinfo in obj, and other what values map to error toasts. While the code button is
 * disabled, a Runnable posted on getVerifyHandler counts down once a second, and the code handler
 * can cut it short through the shared countTime field.
 */
package com.lansavo.ask.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.UserPassinfo;

import java.util.HashMap;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{
    private HeadBar headBar;
	
	private EditText mobileET,verilyET,pwdET;
	private LinearLayout mobileTVLayout,verilyTVLayout,pwdTVLayout;
	private TextView mobileTV,verilyTV1,verilyTV2,pwdTV;
	private Button rigsterBtn;
	
	private static final String TAG = "ForgetPwdActivity";
	private Context context;
	private Dialog progressDialog;
	private PrefrencesDataUtil appDataSP;
	private NetTask netTask;
	/**
	 * Holds the last parsed response; whichever of the two handlers runs last overwrites it.
	 */
	private UserPassinfo upi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd_activity);
		
		context = this;
		
		findViews();
		initDatas();
		setListener();
	}

	private void findViews() {
		 headBar = (HeadBar) findViewById(R.id.forgetPwdHeadBar);
		 
		 mobileET = (EditText) findViewById(R.id.mobileET);
		 verilyET = (EditText) findViewById(R.id.verilyET);
		 pwdET = (EditText) findViewById(R.id.pwdEt);
		 
		 mobileTVLayout = (LinearLayout) findViewById(R.id.mobileTVLayout);
		 verilyTVLayout = (LinearLayout) findViewById(R.id.verilyTVLayout);
		 pwdTVLayout = (LinearLayout) findViewById(R.id.pwdTVLayout);
		 
		 mobileTV = (TextView) findViewById(R.id.mobileTV);
		 verilyTV1 = (TextView) findViewById(R.id.verilyTV1);
		 verilyTV2 = (TextView) findViewById(R.id.verilyTV2);
		 pwdTV = (TextView) findViewById(R.id.pwdTV);
		 
		 rigsterBtn = (Button) findViewById(R.id.rigsterBtn);
	}

	private void initDatas() {
		headBar.setTitleTvString("密码重置");
		appDataSP = new PrefrencesDataUtil(context);
	}

	private void setListener() {
		verilyTV1.setOnClickListener(this);
		rigsterBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// verilyTV1 acts as the get-code button, and rigsterBtn submits the reset.
		if(v == verilyTV1){
		  sendVerify();
		}else if (v==rigsterBtn) {
			// The mobile number and code are trimmed but the password is not, so leading or
			// trailing spaces reach the space check below and are rejected.
			String moibileStr = mobileET.getText().toString().trim();
			String verStr = verilyET.getText().toString().trim();
			String pwdStr = pwdET.getText().toString();
			// Submission only needs at least 11 characters, while sendVerify demands exactly 11.
			if(moibileStr.length() < 11){
				ToastUtil.show(context,"请填写正确的手机号码");
			}else if(StrUtil.isEmpty(verStr)){
				ToastUtil.show(context,"验证码不能为空");
			}else if(pwdStr.length() < 6 ){
				ToastUtil.show(context,"密码不能少于6位");
			}else if(pwdStr.length() > 16){
				ToastUtil.show(context,"密码不能多于16位");
			}else if(pwdStr.indexOf(" ") > -1){
				ToastUtil.show(context,"密码中不能有空格");
			}else {
				sendReplacePwd(moibileStr, verStr, pwdStr);
			}
		}
	}

	/**
	 * 重置密码
	 */
	public void sendReplacePwd(String mobile,String ver,String pwd) {
		if(NetUtil.checkNetIsAccess(context)){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "215");
			params.put("reqtype", "1");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			params.put("mobile", mobile);
			params.put("mcode", ver);
			params.put("pwd", pwd);
			// The dialog is handed to NetTask and cancelled again in sendReplaceHandler.
			progressDialog = PublicUtils.showDialog(context, true);
			// Overwrites netTask, so onDestroy cancels only this newest request.
			netTask = new NetTask(context, sendReplaceHandler);
			netTask.go(params, progressDialog);
		}else {
			ToastUtil.show(context, R.string.no_connect);
		}
	}
	/**
	 * 密码中有空格弹出框
	 */
	private void showAlertDialog(final String mobile,final String ver,final String pwd){
		final Dialog dialog=new Dialog(context, R.style.selectorDialog);
		View view=LayoutInflater.from(context).inflate(
				R.layout.dialog_view, null);
		dialog.setContentView(view);
		
		((TextView)view.findViewById(R.id.msgTv)).setText("您的密码中有空格，确定提交？");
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
				sendReplacePwd(mobile,ver,pwd);
			}
		});

		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// For example, on a 1080-pixel-wide display the dialog becomes 702 pixels wide.
		p.width = (int) (d.getWidth() * 0.65); // 宽度为屏幕的65%
		dialogWindow.setAttributes(p);

		dialog.show();
	}
	/**
	 *  重置密码 handler
	 */
	Handler sendReplaceHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Dismisses the dialog opened in sendReplacePwd before any outcome is reported.
			progressDialog.cancel();
			switch (msg.what) {
			case 1:
				upi = (UserPassinfo) msg.obj;
				//code:  1-成功; 0-失败
				if(upi.code==1){
					ToastUtil.show(context,upi.tip);
					finish();
				}else if(upi.code == 0){
					ToastUtil.show(context,upi.tip);
				}else{
					ToastUtil.show(context,R.string.data_error);
				}
				break;
			case 2: //网络异常
				ToastUtil.show(context,R.string.no_connect);
				break;
			case 7:
				ToastUtil.show(context,R.string.fail_json);
				break;
			case 3: //服务器错误
				ToastUtil.show(context,R.string.fail_connect);
				break;
			case 4:
				ToastUtil.show(context,R.string.out_connect);
				break;
			case 8:
				ToastUtil.show(context,R.string.un_known);
				break;
			default:
				ToastUtil.show(context,R.string.request_err);
				break;
			}
			
		};
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending countdown ticks so the Runnable does not touch views after the activity is
		// gone.
		getVerifyHandler.removeCallbacks(runnable);
		if(netTask != null){
			netTask.cancel(true);
		}
	}
	
	/**
	 * 发送验证码 handler
	 */
	Handler getVerifyHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				upi = (UserPassinfo) msg.obj;
				//code:  1-成功; 0-失败
				if(upi.code==1){
					// Shows the layout that the countdown hides again when it runs out.
					mobileTVLayout.setVisibility(View.VISIBLE);
				}else if(upi.code == 0){
					ToastUtil.show(context,upi.tip);
					// Ends the countdown early: the next tick shows "-2 秒", drops the value to -3
					// and so takes the reset branch at once.
					countTime = -2;
				}else{
					ToastUtil.show(context,getString(R.string.data_error));
				}
				
				break;
			case 2: //网络异常
				ToastUtil.show(context,R.string.no_connect);
				break;
			case 7:
				ToastUtil.show(context,R.string.fail_json);
				break;
			case 3: //服务器错误
				ToastUtil.show(context,R.string.fail_connect);
				break;
			case 4:
				ToastUtil.show(context,R.string.out_connect);
				break;
			case 8:
				ToastUtil.show(context,R.string.un_known);
				break;
			default:
				ToastUtil.show(context,R.string.request_err);
				break;
			}
		};
	};
	/**
	 * Counts the seconds left. It is reset to 25 after each run, and both the Runnable and
	 * getVerifyHandler read and write it.
	 */
	private int countTime = 25;
	// 验证码倒计时，每秒刷新一次
	Runnable runnable = new Runnable() {		
		@Override
		public void run() {
			// Displays the value, then decrements it. Starting at 25, the ticks show 25 down to 0,
			// and the tick that shows 0 leaves -1 and restores the button, 26 ticks in all.
			verilyTV1.setText(String.valueOf(countTime--)+" 秒"); 
			if(countTime<0){
				verilyTV1.setEnabled(true);
				verilyTV1.setText("获取验证码");
				verilyTV1.setTextColor(getResources().getColor(
						R.color.color_blue));
				mobileTVLayout.setVisibility(View.GONE);
				countTime = 25;
			}else{
				getVerifyHandler.postDelayed(runnable, 1000);
			}
		}
	};
	
	/**
	 * 发送验证码
	 */
	public void sendVerify(){
		// Requires exactly 11 characters after trimming before any request is made.
		if(mobileET.getText().toString().trim().length() != 11){		
			ToastUtil.show(context,"请填写正确的手机号码");
			return ;
		}
		if(NetUtil.checkNetIsAccess(context)){
			HashMap<String, String> params = new HashMap<String, String>();
				params.put("index", "212");
				params.put("reqtype", "1");
				params.put("appkey", "YOUR_APP_KEY");
				params.put("appsecret", "YOUR_APP_SECRET");
				params.put("mobile", mobileET.getText().toString().trim());
				params.put("stateid", "2");
				netTask = new NetTask(context, getVerifyHandler);
				netTask.go(params);
				
				// The countdown starts as soon as the request is sent, not when the reply arrives,
				// and the button stays disabled until the countdown restores it.
				getVerifyHandler.post(runnable);
				verilyTV1.setEnabled(false);
				verilyTV1.setTextColor(getResources().getColor(
						R.color.color_grey));
		}else {
			ToastUtil.show(context,R.string.no_connect);
		}
	}
}
