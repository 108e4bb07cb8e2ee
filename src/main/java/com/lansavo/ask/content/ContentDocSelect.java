/*
 * Loads a list of suggested doctors for a question and lets the user invite one of them. initData
 * reads the member and token values from preferences and the tid and fid extras, then getDocList
 * sends a request whose reply goes to RelateHandler, which builds a ContentDocSelectAdapter and
 * fills the list. The adapter receives a ShowDoc callback, and a pick reported through it stores
 * docId and docName. The head bar's confirm button refuses while docId is 0; otherwise setDocReply
 * sends the invitation. On code 1, SubmitHandler returns to AskMainContent with the tid from the
 * reply and sets Constant.IS_CHECK_DOC.
 */
package com.lansavo.ask.content;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.ContentDocSelectAdapter;
import com.lansavo.ask.bean.AskContentDocBean;
import com.lansavo.ask.bean.AskContentDocList;
import com.lansavo.ask.bean.AskContentRepeat;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邀请医生-选择医生
 */
public class ContentDocSelect extends BaseActivity {
	private Context mContext;

	private HeadBar headBar;
	private TextView remindTv;
	private ListView mListView;
	private LinearLayout docMainLy;
	private ContentDocSelectAdapter docAdapter;
	private ArrayList<AskContentDocBean> docList;

	private LinearLayout progressLayout;
	private LinearLayout progressLinLayout;
	private LinearLayout progressRefresh;
	private Button retryBtn;

	/**
	 * Read once in initData and reused by both the list request and the invite request.
	 */
	private int memberId;
	private String tokenId;
	private HashMap<String, String> params;

	private NetTask netTask;

	private Dialog progressDialog;
	private PrefrencesDataUtil appDataSP;

	private int fid;
	private int tid;

	/**
	 * 0 means no doctor has been chosen yet. Only ShowDoc changes it, and the confirm listener
	 * checks it before sending.
	 */
	private int docId = 0;

	/**
	 * Shown in the success toast after an invitation.
	 */
	private String docName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_doctor);
		mContext = this;
		findView();
		initData();
	}

	private void findView() {
		headBar = (HeadBar) findViewById(R.id.content_doctor_headbar);
		mListView = (ListView) findViewById(R.id.doctor_listview);
		mListView.setOnItemClickListener(docListener);
		docMainLy = (LinearLayout) findViewById(R.id.content_doc_ly);
		remindTv = (TextView) findViewById(R.id.doctor_remind_tv);
		progressLayout = (LinearLayout) findViewById(R.id.progress_linely);
		progressLinLayout = (LinearLayout) progressLayout
				.findViewById(R.id.progress_lin);
		progressRefresh = (LinearLayout) progressLayout
				.findViewById(R.id.progress_refresh);
		retryBtn = (Button) progressLayout.findViewById(R.id.retryBtn);
	}

	private void initData() {
		headBar.setOtherBtnBg(R.drawable.headbar_item_bg, "确定");
		headBar.setTitleTvString("邀请医生");
		headBar.setOtherBtnAction(listener);

		appDataSP = new PrefrencesDataUtil(mContext);
		headBar.setBackBtnBg(R.drawable.headbar_item_bg, R.string.cancelBtn);
		memberId = appDataSP.getIntValue("member_id", 0);
		tokenId = appDataSP.getStrValue("token_id", "");

		progressDialog = PublicUtils.showDialog(mContext, false);
		// Missing extras fall back to fixed numeric defaults rather than 0.
		tid = getIntent().getIntExtra("tid", 29968860);
		fid = getIntent().getIntExtra("fid", 35);
		// The list request starts as soon as setup finishes; progressDialog is not shown for it.
		getDocList();
	}

	/**
	 * Requests the doctor list for fid with count fixed at 3. Each call gets a new RelateHandler
	 * for the reply.
	 */
	private void getDocList() {
		params = new HashMap<String, String>();
		params.put("index", "84");
		params.put("memberid", String.valueOf(memberId));
		params.put("tokenid", tokenId);
		params.put("fid", String.valueOf(fid));
		params.put("count", "3");
		params.put("reqtype", "1");

		netTask = new NetTask(this, new RelateHandler());
		netTask.go(params);
	}

	AdapterView.OnItemClickListener docListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			System.out.println("---------------------------" + docId);
			// docId stays 0 until the adapter reports a selection through ShowDoc, so nothing is
			// sent before a choice is made.
			if (docId != 0) {
				setDocReply();
			}else{
				PublicUtils.popToast(mContext, "请选择医生");
			}
		}
	};

	/**
	 * Builds the invite from the cached memberId and tokenId, the question tid and the chosen
	 * docId. The dialog is shown after the task is built but before go starts it.
	 */
	private void setDocReply() {
		params = new HashMap<String, String>();
		params.put("index", "91");
		params.put("memberid", String.valueOf(memberId));
		params.put("tokenid", tokenId);
		params.put("tid", String.valueOf(tid));
		params.put("reqtype", "1");
		params.put("doctorid", String.valueOf(docId));

		netTask = new NetTask(this, new SubmitHandler());
		progressDialog.show();
		netTask.go(params);
	}

	@SuppressLint("HandlerLeak")
	class SubmitHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed on entry so every reply closes the dialog, whatever its code.
			progressDialog.dismiss();

			switch (msg.what) {
			case 1:
				AskContentRepeat baseObj = (AskContentRepeat) msg.obj;
				if (baseObj.code == 1) {
					PublicUtils.popToast(mContext, "你已成功邀请了" + docName + "医生");
					Intent intent = new Intent(ContentDocSelect.this,
							AskMainContent.class);
					// With FLAG_ACTIVITY_CLEAR_TOP, if AskMainContent is already in the back
					// stack, the activities above it, this one included, are cleared rather than a
					// new copy being stacked on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Passes the tid from the reply, not the tid field read from the launching
					// Intent.
					intent.putExtra("tid", baseObj.tid);
					startActivity(intent);
					// Set after startActivity, so code that reads this static flag sees 1 once an
					// invitation has succeeded.
					Constant.IS_CHECK_DOC = 1;
				} else {
					PublicUtils.popToast(mContext, baseObj.tips);
				}

				break;

			case 2:
				PublicUtils.popToast(mContext, getString(R.string.no_connect));
				progressDialog.dismiss();
				break;
			case 3:
				PublicUtils
						.popToast(mContext, getString(R.string.fail_connect));
				progressDialog.dismiss();
				break;
			case 4:
				PublicUtils.popToast(mContext, getString(R.string.out_connect));
				progressDialog.dismiss();
				break;
			case 7:
				progressDialog.dismiss();
				PublicUtils.popToast(mContext, getString(R.string.fail_json));
				break;
			case 8:
				PublicUtils.popToast(mContext, getString(R.string.un_known));
				break;
			}
		}
	}

	/**
	 * 获取推荐医生列表handler
	 * 
	 */
	@SuppressLint("HandlerLeak")
	class RelateHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// With a false first argument the second is ignored. This call always hides the progress
			// area and shows the main content, whatever the result.
			setLoadingView(false, 1);
			switch (msg.what) {
			case 1:
				AskContentDocList docObj = (AskContentDocList) msg.obj;
				// On any code other than 1 the list stays without an adapter and no toast is
				// shown.
				if (1 == docObj.code) {
					docAdapter = new ContentDocSelectAdapter(
							ContentDocSelect.this, docObj.getMyAskList(),
							new ShowDoc());
					// The count in the text comes from the reply; for example, a list of three
					// doctors puts 3 into the sentence.
					remindTv.setText("为您推荐与问题匹配且在线的"
							+ docObj.getMyAskList().size() + "位医生，你可以再邀请1位解答：");
					mListView.setAdapter(docAdapter);
				}
				break;
			case 2:
				PublicUtils.popToast(mContext, getString(R.string.no_connect));
				break;
			case 3:
				PublicUtils
						.popToast(mContext, getString(R.string.fail_connect));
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
			default:
				break;
			}
		}

	}

	/**
	 * 显示加载状态界面
	 * 
	 * @param isLoadingVisible
	 *            显示隐藏标志
	 * 
	 * @param mode
	 *            类型标志
	 */
	private void setLoadingView(boolean isLoadingVisible, int mode) {
		// When isLoadingVisible is true, the main content is hidden. mode = 1 shows the retry panel
		// and mode = 2 shows the spinner. Any other value leaves the progress area as it was.
		if (isLoadingVisible) {
			docMainLy.setVisibility(View.GONE);

			if (mode == 1) {
				progressLayout.setVisibility(View.VISIBLE);
				progressLinLayout.setVisibility(View.GONE);
				progressRefresh.setVisibility(View.VISIBLE);
			} else if (mode == 2) {
				progressLayout.setVisibility(View.VISIBLE);
				progressLinLayout.setVisibility(View.VISIBLE);
				progressRefresh.setVisibility(View.GONE);
			}

		} else {
			progressLayout.setVisibility(View.GONE);
			docMainLy.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Callback handed to ContentDocSelectAdapter so that a selection can be written back into
	 * docId and docName.
	 */
	public interface ShowDocSelectID {
		public void setDocselectID(int doctorId, String docName);
	}

	class ShowDoc implements ShowDocSelectID {
		@Override
		public void setDocselectID(int doctorId, String name) {
			// Overwrites any earlier pick, so setDocReply sends only the latest selection.
			docId = doctorId;
			docName = name;
		}
	}
}
