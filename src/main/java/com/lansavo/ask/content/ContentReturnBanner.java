/*
 * Form where the user types a reason for returning coins on a question. The header confirm button
 * checks that the text is not empty, escapes it and sends it through NetTask together with the
 * stored member id and token. MainHandler receives the outcome on the main thread and always
 * closes the progress dialog. On success it sets two shared flags in Constant and finishes, which
 * lets ContentNohelpAfter close itself in onRestart.
 */
package com.lansavo.ask.content;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lansavo.ask.R;
import com.lansavo.ask.bean.AskContentReturnBan;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.Escape;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;

import java.util.HashMap;

/**
 * 返还健康币
 * 
 */
public class ContentReturnBanner extends BaseActivity {

	private NetTask netTask;
	private Dialog progressDialog;
	private PrefrencesDataUtil appDataSP;
	private HashMap<String, String> params;
	private EditText inputEt;
	private MainHandler mHandler;
	private HeadBar headBar;
	private Context mContext;
	private int tid;
	private int bannerCount;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_return_banner);
		mContext = this;
		// findView also creates the dialog, preferences, tid and handler, so all later steps
		// depend on it running here first.
		findView();
	}

	@SuppressWarnings("deprecation")
	private void findView() {
		inputEt = (EditText) findViewById(R.id.content_return_et);
		headBar = (HeadBar) findViewById(R.id.content_return_headbar);
		headBar.setOtherBtnBg(R.drawable.headbar_item_bg, "确定");
		headBar.setTitleTvString("返还健康币");
		headBar.setOtherBtnAction(listener);
		headBar.setBackBtnBg(R.drawable.headbar_item_bg, R.string.cancelBtn);
		// Created once; shown in returnBanner and cancelled at the start of every handler message.
		progressDialog = PublicUtils.showDialog(mContext, false);
		appDataSP = new PrefrencesDataUtil(mContext);
		tid = getIntent().getIntExtra("tid", 0);
		// Created on the main thread, so results posted by NetTask are handled there.
		mHandler = new MainHandler();
	}

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			String msg = inputEt.getText().toString();
			// Null or empty input only shows a toast and sends no request.
			if (StringUtil.isNullOrEmpty(msg)) {
				PublicUtils.popToast(mContext, "请输入原因");
			} else {
				returnBanner(Escape.escape(msg));
			}
		}
	};

	/**
	 * Member id falls back to 0 and the token to an empty string when preferences hold none; the
	 * request is still sent with those values.
	 */
	private void returnBanner(String reason) {
		params = new HashMap<String, String>();
		params.put("index", "86");
		params.put("mid", String.valueOf(appDataSP.getIntValue("member_id", 0)));
		params.put("tokenid", appDataSP.getStrValue("token_id", ""));
		params.put("tid", String.valueOf(tid));
		params.put("reqtype", "1");
		params.put("reason", reason);
		params.put("typeid", "5");
		progressDialog.show();
		netTask = new NetTask(ContentReturnBanner.this, mHandler);
		netTask.go(params);
	}

	class MainHandler extends Handler {
		public void handleMessage(Message msg) {
			progressDialog.cancel();
			switch (msg.what) {
			// 1 carries a parsed AskContentReturnBan; 2, 3, 4, 7 and 8 map to error strings; any
			// other code only closes the dialog.
			case 1:
				AskContentReturnBan contentBase = (AskContentReturnBan) msg.obj;
				// Any code other than 1 shows the server's tips text and keeps the form open so it
				// can be retried.
				if (contentBase.code == 1) {
					PublicUtils.popToast(mContext, "操作成功");
					Constant.IS_CHECK_DOC = 1;
					// Read by ContentNohelpAfter.onRestart, which resets it and finishes, so both
					// screens close after a successful return.
					Constant.IS_RETURN_BANNERS= true;
					finish();
				} else {
					PublicUtils.popToast(mContext, contentBase.tips);
				}
				break;
			case 2:
				PublicUtils.popToast(mContext, getString(R.string.no_connect));
				break;
			case 3:
				PublicUtils.popToast(mContext, getString(R.string.fail_connect));
				break;
			case 4:
				PublicUtils.popToast(mContext, getString(R.string.out_connect));
				break;
			case 7:
				PublicUtils.popToast(mContext, getString(R.string.fail_json));
				break;
			case 8:
				PublicUtils.popToast(mContext, getString(R.string.un_known));
				break;
			}
		}
	}
}
