/*
 * Shows a doctor's photo, name, title and specialty taken from Intent extras, and lets the user
 * rate the doctor good, middle or bad with optional text. findView binds the views and also reads
 * the extras, and initData then fills the views and attaches the listeners. The head bar's confirm
 * button escapes the input and passes it to submitData, which sends the rating as ratestar
 * together with the member and token values from preferences. MainHandler finishes the activity on
 * code 1 and otherwise shows a toast. No progress dialog is shown while the request runs.
 */
package com.lansavo.ask.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.bean.AskContentBase;
import com.lansavo.ask.util.Escape;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;

import java.util.HashMap;

/**
 * 点评医生
 */
public class ContentDocComment extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private HeadBar headBar;

	private ImageView docImgIv;
	private TextView docNameTv;
	private TextView docTitleTv;
	private TextView docGoodAtTv;

	private ImageButton goodButton;
	private ImageButton midButton;
	private ImageButton badButton;

	private TextView inputTv;

	private int docIdInt;
	private String docImgUrl;
	private String docNameStr, docTitleStr, docGoodatStr;
	private PrefrencesDataUtil appDataSP;
	
	private NetTask netTask;
	private MainHandler mHandler;
	private HashMap<String, String> params;

	/**
	 * Rating sent as ratestar: 3 for good, 2 for middle, 1 for bad. It starts at 3 to match
	 * goodButton being preselected.
	 */
	private int type = 3;
	private int tid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_af_comment);
		mContext = this;
		findView();
		initData();
	}

	private void findView() {
		docImgIv = (ImageView) findViewById(R.id.content_comment_doc_img);
		docNameTv = (TextView) findViewById(R.id.content_comment_doc_name);
		docTitleTv = (TextView) findViewById(R.id.content_comment_doc_title);
		docGoodAtTv = (TextView) findViewById(R.id.content_comment_doc_goodat);

		goodButton = (ImageButton) findViewById(R.id.comment_good_btn);
		midButton = (ImageButton) findViewById(R.id.comment_mid_btn);
		badButton = (ImageButton) findViewById(R.id.comment_bad_btn);

		inputTv = (TextView) findViewById(R.id.comment_input_text);

		headBar = (HeadBar) findViewById(R.id.comment_headbar);
		
		tid = getIntent().getIntExtra("tid", 0);

		// A missing doc_id defaults to 1, whereas a missing tid defaults to 0.
		docIdInt = getIntent().getIntExtra("doc_id", 1);
		docImgUrl = getIntent().getStringExtra("doc_img");
		docNameStr = getIntent().getStringExtra("doc_name");
		docTitleStr = getIntent().getStringExtra("doc_title");
		docGoodatStr = getIntent().getStringExtra("doc_good");
	}

	private void initData() {
		goodButton.setSelected(true);

		headBar.setOtherBtnBg(R.drawable.headbar_item_bg, "确定");
		headBar.setTitleTvString("点评");
		headBar.setOtherBtnAction(listener);
		headBar.setBackBtnBg(R.drawable.headbar_item_bg, R.string.cancelBtn);

		ImageManager.from(mContext).displayImage(docImgIv, docImgUrl,
				R.drawable.pic_bg);
		docNameTv.setText(docNameStr);
		docTitleTv.setText(docTitleStr);
		// A null or empty specialty gets a fixed fallback sentence instead of a bare label prefix.
		if (StringUtil.isNullOrEmpty(docGoodatStr)) {
			docGoodAtTv.setText("擅长：暂无该医生的擅长信息");
		} else {
			docGoodAtTv.setText("擅长：" + docGoodatStr);
		}
		// Preferences are loaded here, so submitData depends on initData having run.
		appDataSP = new PrefrencesDataUtil(mContext);

		goodButton.setOnClickListener(this);
		midButton.setOnClickListener(this);
		badButton.setOnClickListener(this);

		mHandler = new MainHandler();
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The input passes through Escape.escape before sending, so the content parameter
			// carries the escaped form, not the raw text.
			submitData(Escape.escape(inputTv.getText().toString()));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_good_btn:
			goodButton.setSelected(true);
			midButton.setSelected(false);
			badButton.setSelected(false);
			type = 3;
			break;
		case R.id.comment_mid_btn:
			goodButton.setSelected(false);
			midButton.setSelected(true);
			badButton.setSelected(false);
			type = 2;
			break;
		case R.id.comment_bad_btn:
			goodButton.setSelected(false);
			midButton.setSelected(false);
			badButton.setSelected(true);
			type = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * A new map is built on each submission. memberid defaults to 0 and tokenid to an empty string
	 * when the preferences lack them.
	 */
	private void submitData(String str) {
		params = new HashMap<String, String>();
		params.put("index", "83");
		params.put("memberid",
				String.valueOf(appDataSP.getIntValue("member_id", 0)));
		params.put("tokenid", appDataSP.getStrValue("token_id", ""));
		params.put("doctorid", String.valueOf(docIdInt));
		params.put("ratestar", String.valueOf(type));
		params.put("sysio", "2");
		params.put("content", str);
		params.put("reqtype", "1");
		params.put("tid", String.valueOf(tid));

		// A new NetTask is made per call, so repeated taps start separate tasks that all share
		// mHandler.
		netTask = new NetTask(this, mHandler);
		netTask.go(params);
	}

	@SuppressLint("HandlerLeak")
	class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AskContentBase baseObj = (AskContentBase) msg.obj;
				// Only code 1 closes the screen. Other codes show the server's tips so the user
				// can edit the text and resend.
				if (baseObj.code == 1) {
					finish();
				} else {
					PublicUtils.popToast(mContext, baseObj.tips);
				}
				break;
			// Codes 2, 3, 4, 7 and 8 each map to a fixed string resource. Any other code is
			// ignored without feedback.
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
