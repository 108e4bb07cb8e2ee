/*
 * Lets the user pick one of five complaint categories, type some text and submit both with the ids
 * passed in the launching Intent. onCreate must call findView before initData, because initData
 * configures views that findView looks up. initData reads the doc_id, tid and rid extras and
 * creates the handler and the progress dialog. The head bar's confirm button calls setComplaint,
 * which builds the parameter map from preferences and field state, shows the dialog and hands the
 * map to NetTask. MainHandler then closes the dialog and either finishes the activity on code 1 or
 * shows a toast.
 */
package com.lansavo.ask.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lansavo.ask.R;
import com.lansavo.ask.bean.AskContentBase;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.view.HeadBar;

import java.util.HashMap;

/**
 * 投诉
 */
public class ContentComplaint extends Activity implements View.OnClickListener {

	private Context mContext;
	private HeadBar headBar;

	private EditText contentEt;

	private ImageButton adBtn;
	private ImageButton copyBtn;
	private ImageButton crossBtn;
	private ImageButton meanBtn;
	private ImageButton otherBtn;

	/**
	 * Buttons in the order ad, copy, cross, mean, other, so index i corresponds to category i + 1
	 * in changeButton.
	 */
	private ImageButton[] btnArray;

	/**
	 * Category sent as typeid. It starts at 1 to match adBtn being preselected in initData.
	 */
	private int selectType = 1;
	private int docId, rid, tid;

	private HashMap<String, String> params;
	private NetTask netTask;
	private MainHandler mHandler;
	private PrefrencesDataUtil appDataSP;

	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_af_complaint);
		mContext = this;
		findView();
		initData();
	}

	private void findView() {
		headBar = (HeadBar) findViewById(R.id.complaint_headbar);

		contentEt = (EditText) findViewById(R.id.complaint_edit_text);

		adBtn = (ImageButton) findViewById(R.id.complaint_ad_btn);
		copyBtn = (ImageButton) findViewById(R.id.complaint_copy_btn);
		crossBtn = (ImageButton) findViewById(R.id.complaint_cross_btn);
		meanBtn = (ImageButton) findViewById(R.id.complaint_mean_btn);
		otherBtn = (ImageButton) findViewById(R.id.complaint_other_btn);

		btnArray = new ImageButton[] { adBtn, copyBtn, crossBtn, meanBtn,
				otherBtn };
	}

	private void initData() {
		headBar.setOtherBtnBg(R.drawable.headbar_item_bg, "确定");
		headBar.setTitleTvString("投诉");
		headBar.setOtherBtnAction(listener);
		headBar.setBackBtnBg(R.drawable.headbar_item_bg, R.string.cancelBtn);

		adBtn.setSelected(true);

		// Missing extras default to 0 and are sent unchanged in setComplaint.
		docId = getIntent().getIntExtra("doc_id", 0);
		tid = getIntent().getIntExtra("tid", 0);
		rid = getIntent().getIntExtra("rid", 0);

		adBtn.setOnClickListener(this);
		copyBtn.setOnClickListener(this);
		crossBtn.setOnClickListener(this);
		meanBtn.setOnClickListener(this);
		otherBtn.setOnClickListener(this);

		mHandler = new MainHandler();
		appDataSP = new PrefrencesDataUtil(mContext);
		// The dialog is created once and reused for every submission: setComplaint shows it and
		// MainHandler cancels it.
		progressDialog = PublicUtils.showDialog(mContext, false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complaint_ad_btn:
			changeButton(1);
			break;
		case R.id.complaint_copy_btn:
			changeButton(2);
			break;
		case R.id.complaint_cross_btn:
			changeButton(3);
			break;
		case R.id.complaint_mean_btn:
			changeButton(4);
			break;
		case R.id.complaint_other_btn:
			changeButton(5);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears every button and selects only the one at index n - 1. For example, n = 3 selects
	 * crossBtn and leaves selectType at 3. selectType is assigned on each pass but always ends as
	 * n.
	 */
	private void changeButton(int n) {
		for (int i = 0; i < btnArray.length; i++) {
			btnArray[i].setSelected(false);
			selectType = n;
			if (i == (n - 1))
				btnArray[i].setSelected(true);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setComplaint(contentEt.getText().toString());
		}
	};

	/**
	 * Builds a fresh map on each call, so no values carry over from an earlier attempt. memberid
	 * falls back to 0 and tokenid to an empty string when the preferences have neither. The text
	 * is sent as typed, without the Escape.escape step that ContentDocComment applies.
	 */
	private void setComplaint(String str) {
		params = new HashMap<String, String>();
		params.put("index", "88");
		params.put("memberid",
				String.valueOf(appDataSP.getIntValue("member_id", 0)));
		params.put("tokenid", appDataSP.getStrValue("token_id", ""));
		params.put("doctorid", String.valueOf(docId));
		params.put("tid", String.valueOf(tid));
		params.put("rid", String.valueOf(rid));
		params.put("typeid", String.valueOf(selectType));
		params.put("reqtype", "1");
		params.put("sysio", "2");
		params.put("content", str);

		progressDialog.show();
		netTask = new NetTask(this, mHandler);
		netTask.go(params);

	}

	@SuppressLint("HandlerLeak")
	class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Cancelled before the switch so the dialog closes for every message, including codes
			// the switch ignores.
			progressDialog.cancel();
			switch (msg.what) {
			case 1:
				AskContentBase baseObj = (AskContentBase) msg.obj;
				// Only code 1 closes the screen. Any other code shows the server's tips text and
				// keeps the input so the user can try again.
				if (baseObj.code == 1) {
					finish();
				} else {
					PublicUtils.popToast(mContext, baseObj.tips);
				}
				break;
			case 2:
				PublicUtils
						.popToast(mContext, getString(R.string.no_connect));
				break;
			case 3:
				PublicUtils.popToast(mContext,
						getString(R.string.fail_connect));
				break;
			case 4:
				PublicUtils.popToast(mContext,
						getString(R.string.out_connect));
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
