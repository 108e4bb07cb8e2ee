/*
 * Screen shown after an answer is adopted, offering to add the answering doctor to favorites. It
 * reads the doctor id, name and current favorite state from the intent. If the doctor is already a
 * favorite, the button shows the collected image and is disabled. Otherwise a tap sends a favorite
 * request through NetTask. MainHandler closes the progress dialog and, on success, switches the
 * button to the same disabled state, so the request cannot be sent twice from this screen. Two
 * header buttons lead to the main screen and the user center.
 */
package com.lansavo.ask.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.bean.AskContentBase;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.view.HeadBar;

import java.util.HashMap;

/**
 * 采纳后提示收藏医生
 * 
 */
public class ContentRewardAfter extends Activity {
	/**
	 * Replaced with a new instance on each setFavorite call.
	 */
	private NetTask netTask;
	private Dialog progressDialog;
	private PrefrencesDataUtil appDataSP;
	private HashMap<String, String> params;
	private LinearLayout collcetLy;
	private HeadBar headBar;
	private ImageView collectIv;
	/**
	 * Created in initData before the click listener is attached, so it exists by the time
	 * setFavorite can run.
	 */
	private MainHandler mHandler;
	private TextView docNameTv, docRemindTv;
	private Context mContext;
	private int docId;
	/**
	 * 1 means the doctor is already a favorite; any other value, including the default 0, enables
	 * the button.
	 */
	private int isCollect;
	private String docName;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_af_reward);
		mContext = this;
		findView();
		// findView must run first, because initData writes to the bound views.
		initData();
	}

	private void findView() {
		collcetLy = (LinearLayout) findViewById(R.id.content_collcet_ly);
		headBar = (HeadBar) findViewById(R.id.collect_headbar);
		collectIv = (ImageView) findViewById(R.id.content_collect_Iv);
		docNameTv = (TextView) findViewById(R.id.content_doc_name);
		docRemindTv = (TextView) findViewById(R.id.content_doc_remind);
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
		headBar.setOtherBtnBg2(R.drawable.btn_headbar_main, "");
		headBar.setTitleTvString("采纳");
		headBar.setOther2BtnAction(other2Listener);
		headBar.setOtherBtnAction(otherListener);
		mHandler = new MainHandler();
		appDataSP = new PrefrencesDataUtil(mContext);
		docId = getIntent().getIntExtra("doc_id", 0);
		docName = getIntent().getStringExtra("doc_name");
		// Created once and reused; each request shows it, and each handler message cancels it.
		progressDialog = PublicUtils.showDialog(mContext, false);
		// With a null or empty name, both text views keep their layout text; for a name "X", the
		// prompt reads "您要收藏\"X\"医生吗…".
		if (!StringUtil.isNullOrEmpty(docName)) {
			docNameTv.setText(docName);
			docRemindTv.setText("您要收藏\"" + docName + "\"医生吗，收藏后您能直接向TA提问哦");
		}
		isCollect = getIntent().getIntExtra("is_collect", 0);
		// The already-favorite branch attaches no listener, so no request can be made from this
		// screen.
		if (isCollect == 1) {
			collectIv.setImageResource(R.drawable.btn_content_uncollect);
			collectIv.setClickable(false);
		} else {
			collectIv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setFavorite();
				}
			});
		}
	}

	/**
	 * Sends docId, which is 0 if "doc_id" was missing, together with the stored member id (default
	 * 0) and token (default empty).
	 */
	private void setFavorite() {
		params = new HashMap<String, String>();
		params.put("index", "82");
		params.put("memberid", String.valueOf(appDataSP.getIntValue("member_id", 0)));
		params.put("tokenid", appDataSP.getStrValue("token_id", ""));
		params.put("doctorid", String.valueOf(docId));
		// Fixed request values are sent as they stand on every call.
		params.put("typeid", "1");
		params.put("reqtype", "1");
		params.put("sysio", "2");
		progressDialog.show();
		netTask = new NetTask(ContentRewardAfter.this, mHandler);
		netTask.go(params);
	}

	View.OnClickListener other2Listener = new View.OnClickListener() {
		public void onClick(View v) {
			startActivity(new Intent(ContentRewardAfter.this, MainActivity.class));
		}
	};
	// 用户中心
	View.OnClickListener otherListener = new View.OnClickListener() {
		public void onClick(View v) {
			startActivity(new Intent(ContentRewardAfter.this, UserMainActivity.class));
		}
	};

	class MainHandler extends Handler {
		public void handleMessage(Message msg) {
			// Runs for every message, so the dialog closes even for codes that have no case below.
			progressDialog.cancel();
			switch (msg.what) {
			case 1:
				AskContentBase contentBase = (AskContentBase) msg.obj;
				// Success puts the button in the same state as the isCollect == 1 branch;
				// clickable false stops further taps.
				if (contentBase.code == 1) {
					collectIv.setImageResource(R.drawable.btn_content_uncollect);
					collectIv.setClickable(false);
				} else {
					// On failure the button stays active, so the user can tap again to retry.
					PublicUtils.popToast(mContext, contentBase.tips);
				}
				break;
			// Codes 2, 3, 4, 7 and 8 each show a fixed error string from resources.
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
