/*
 * Confirmation screen shown after a question is submitted. It hides the complete-your-record
 * prompt when the record is missing or already marked intact (getIntact() == 1). The "isShang"
 * extra switches to the rewarded layout and sends the close broadcast to earlier steps that listen
 * for it. The buttons lead to editing the medical record, finding related questions, or opening
 * the submitted question, and the header buttons go to the user page or the main screen.
 */
package com.lansavo.ask.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.ask.AskRelateActivity;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.content.AskMainContent;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.vo.AskDoctor;
import com.lansavo.ask.vo.MedicalRecordOne;

public class SubmitQuestionOKActivity extends BaseActivity implements OnClickListener{
	
	private final static String TAG = "SubmitQuestionOKActivity";
	private Context context;
	private HeadBar headBar;
	
	private Button perfectBtn,withBtn,questionBtn;
	private LinearLayout perfectLayout;
	private TextView nickNameTv;
	private LinearLayout yesShangLayout;
	private LinearLayout noShangLayout;

	private MedicalRecordOne itemMR;
	private AskDoctor askDoctor;
	
	private boolean isPerfect = true; 	//信息完善
	/**
	 * Read from the "isShang" extra; false unless the caller says the question carries a reward.
	 */
	private boolean isShang = false;	//是否已悬赏 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_question_ok_activity);
		context = this;
		findViews();
		initDatas();
		setListener();
	}
	
	private void findViews(){
		headBar = (HeadBar) findViewById(R.id.submitquestionOkHead);
		perfectBtn = (Button) findViewById(R.id.perfectBtn);
		withBtn = (Button) findViewById(R.id.withBtn);
		questionBtn = (Button) findViewById(R.id.questionBtn);
		perfectLayout = (LinearLayout) findViewById(R.id.perfectLayout);
		nickNameTv = (TextView) findViewById(R.id.nickNameTv);
		yesShangLayout = (LinearLayout) findViewById(R.id.yesShangLayout);
		noShangLayout = (LinearLayout) findViewById(R.id.noShangLayout);
	}
	
	private void initDatas(){
		headBar.setTitleTvString("提交问题");
		itemMR = (MedicalRecordOne) getIntent().getSerializableExtra("mdOne");
		askDoctor = (AskDoctor) getIntent().getSerializableExtra("askQueKey");
		//是否完善过
		if(itemMR !=null){
			if(1 == itemMR.getIntact()){
				perfectLayout.setVisibility(View.GONE);
			}
		}
		if(itemMR == null) perfectLayout.setVisibility(View.GONE);
		// Both header buttons are icon-only, so their labels are empty.
		headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
		headBar.setOtherBtnBg2(R.drawable.btn_headbar_main, "");
		if(itemMR != null){
			nickNameTv.setText(itemMR.getNickName());
		}
		isShang = getIntent().getBooleanExtra("isShang", false);
		//已悬赏
		if(isShang ){
			yesShangLayout.setVisibility(View.VISIBLE);
			noShangLayout.setVisibility(View.GONE);
			// Sends "com.lansavo.ask.close", the action SubmitQuestionActivity registers a
			// receiver for.
			sendBroadcast(new Intent("com.lansavo.ask.close"));
		}
	}
	
	private void setListener(){
		perfectBtn.setOnClickListener(this);
		withBtn.setOnClickListener(this);
		questionBtn.setOnClickListener(this);
		headBar.setOtherBtnAction(userMsgListener);
		headBar.setOther2BtnAction(mainListener);
	}
	
	View.OnClickListener userMsgListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(context, UserMainActivity.class));
			// Unlike the main-screen button, going to the user page also finishes this screen.
			finish();
		}
	};
	View.OnClickListener mainListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(context, MainActivity.class));
		}
	};

	@Override
	public void onClick(View v) {
		if(v== perfectBtn){
			Intent intent = new Intent(context, MedicalRecordActivity.class);
			// Opens the record screen in edit mode with the intact flag set, passing the submitted
			// record under "editMedKey".
			intent.putExtra("isEdit", true);
			intent.putExtra("isIntact", true);
			intent.putExtra("editMedKey",itemMR);
			startActivity(intent);
			finish();
		}else if(v== withBtn){
			Intent intent = new Intent(context, AskRelateActivity.class);
			// The question text is used as the search keyword for related questions.
			intent.putExtra("ask_keyword", askDoctor.getContent());
			intent.putExtra("isWithAsk", true);
			startActivity(intent);
		}else if(v== questionBtn){
			Intent intent = new Intent(context, AskMainContent.class);
			// Opens the submitted question by its id, with its text as the title.
			intent.putExtra("tid", askDoctor.gettId());
			intent.putExtra("title", askDoctor.getContent());
			startActivity(intent);
		}
		
	}
	

}
