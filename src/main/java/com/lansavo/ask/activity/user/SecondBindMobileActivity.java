/*
 * Confirms that the user still holds the bound mobile before it is changed. One onClick serves
 * both the code button and the head bar's next-step button. Both build the same parameter map, and
 * the tapped view picks typeid 2 to send a code or typeid 1, with the typed code as mcode, to
 * check it. Sending starts a countdown driven by the tick Runnable on codeHandler, and a failed
 * send ends it early. A successful check opens FirstBindMobileActivity with isFirst false and
 * closes this screen.
 */
package com.lansavo.ask.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.UserPassinfo;

import java.util.HashMap;

/**
 * 更换手机 step 1: a code sent to the bound number (249 typeid 2) is checked (249 typeid 1), then
 * FirstBindMobileActivity binds the new number (isFirst false).
 */
public class SecondBindMobileActivity extends BaseActivity implements View.OnClickListener {
	private PrefrencesDataUtil appDataSP;
	private Button verflyCountBtn;
	private EditText verflyEt;
	private Dialog progressDialog;
	/**
	 * Seconds left on the code button; a negative value means the countdown is over.
	 */
	private int countTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_binmobile_activity);
		appDataSP = new PrefrencesDataUtil(this);
		HeadBar headBar = (HeadBar) findViewById(R.id.secontBindMobileHeadBar);
		headBar.setTitleTvString("验证原手机");
		headBar.setOtherBtnBg(R.drawable.headbar_item_bg, getString(R.string.next_step));
		headBar.setOtherBtnAction(this);
		((TextView) findViewById(R.id.verflyMobileTv)).setText(appDataSP.getStrValue("user_mobile", ""));
		verflyCountBtn = (Button) findViewById(R.id.verflyCountBtn);
		verflyEt = (EditText) findViewById(R.id.verflyEt);
		verflyCountBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", "249");
		params.put("reqtype", "2");
		params.put("appkey", "YOUR_APP_KEY");
		params.put("appsecret", "YOUR_APP_SECRET");
		params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
		params.put("tokenid", appDataSP.getStrValue("token_id", ""));
		// The request uses the user_mobile_true value, not the user_mobile value displayed on
		// screen.
		params.put("mobile", appDataSP.getStrValue("user_mobile_true", ""));
		// Any other click is the head bar's next-step button, the only other view given this
		// listener.
		if (v == verflyCountBtn) {
			params.put("typeid", "2");
			new NetTask(this, codeHandler).go(params);
			// 25 is shown first, then 24 down to 0: 26 ticks of text. The button is enabled again
			// on the next tick, about 26 seconds after the tap.
			countTime = 25;
			verflyCountBtn.setEnabled(false);
			// post runs the first tick at once on the main thread, through the same handler that
			// receives the send reply.
			codeHandler.post(tick);
		} else if (StrUtil.isEmpty(verflyEt.getText().toString().trim())) {
			ToastUtil.show(this, "请填写验证码");
		} else {
			params.put("typeid", "1");
			params.put("mcode", verflyEt.getText().toString().trim());
			progressDialog = PublicUtils.showDialog(this, true);
			// The dialog is also given to NetTask; checkHandler cancels it when the reply arrives.
			new NetTask(this, checkHandler).go(params, progressDialog);
		}
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (countTime < 0) {
				verflyCountBtn.setEnabled(true);
				verflyCountBtn.setText("获取验证码");
			} else {
				// The post-decrement shows the current value and leaves the next one for the
				// following tick.
				verflyCountBtn.setText(countTime-- + " 秒");
				codeHandler.postDelayed(tick, 1000);
			}
		}
	};

	Handler codeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 1 || ((UserPassinfo) msg.obj).code != 1) {
				// Setting -1 makes the next scheduled tick enable the button right away instead of
				// waiting out the countdown.
				countTime = -1;
				ToastUtil.show(SecondBindMobileActivity.this, msg.what == 1 ? ((UserPassinfo) msg.obj).tip : getString(R.string.request_err));
			} else {
				ToastUtil.show(SecondBindMobileActivity.this, "验证码已发送到原手机号码");
			}
		}
	};

	Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			// A request failure shows the generic error text; a server refusal shows the server's
			// tip instead.
			if (msg.what != 1) {
				ToastUtil.show(SecondBindMobileActivity.this, R.string.request_err);
			} else if (((UserPassinfo) msg.obj).code == 1) {
				startActivity(new Intent(SecondBindMobileActivity.this, FirstBindMobileActivity.class).putExtra("isFirst", false));
				finish();
			} else {
				ToastUtil.show(SecondBindMobileActivity.this, ((UserPassinfo) msg.obj).tip);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending tick so the countdown stops reposting itself and touching views
		// after the screen is gone.
		codeHandler.removeCallbacks(tick);
	}
}
