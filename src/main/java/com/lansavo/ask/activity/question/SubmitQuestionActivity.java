/*
 * Middle step of asking a question: it shows the user's health-coin balance and offers either a
 * plain question or a rewarded one. The "mdOne" record and "askQueKey" question arrive as extras
 * and are forwarded unchanged to whichever screen is chosen next. The balance is fetched over the
 * network on every onStart, and selectMyCoinHandler writes it into the UI. A close-broadcast
 * receiver is re-registered on each resume and released in onDestroy, and a pending request is
 * cancelled there too.
 */
package com.lansavo.ask.activity.question;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.receiver.CloseActivityReceiver;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.vo.AskDoctor;
import com.lansavo.ask.vo.MedicalRecordOne;
import com.lansavo.ask.vo.MyCoin;

import java.util.HashMap;

/**
 * Acts as its own click listener for the two choice buttons.
 */
public class SubmitQuestionActivity extends BaseActivity implements OnClickListener{

	private final static String TAG = "SubmitQuestionActivity";
	private Context context;
	private HeadBar headBar;
	private LoadingLayout loadingLayout;
	private NetTask netTask;
	private CloseActivityReceiver receiver;
	private PrefrencesDataUtil appDataSP;
	
	private TextView arawdTv;
	private Button nArawdBtn,yArawdBtn;
	
	private MedicalRecordOne itemMR;
	private AskDoctor askDoctor;
	/*我的健康币对象*/
	private MyCoin myCoin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_question_activity);
		context = this;
		findViews();
		initDatas();
		setListener();
	}
	
	private void findViews(){
		headBar = (HeadBar) findViewById(R.id.submitquestionHead);
		loadingLayout = (LoadingLayout) findViewById(R.id.submitQuestionloadLayout);
		arawdTv = (TextView) findViewById(R.id.arawdTv);
		nArawdBtn = (Button) findViewById(R.id.nArawdBtn);
		yArawdBtn = (Button) findViewById(R.id.yArawdBtn);
	
	}
	
	private void initDatas(){
		appDataSP = new PrefrencesDataUtil(context);
		headBar.setTitleTvString("提交问题");
		itemMR = (MedicalRecordOne) getIntent().getSerializableExtra("mdOne");
		// Neither object is read here; both are only passed on to the next screen.
		askDoctor = (AskDoctor) getIntent().getSerializableExtra("askQueKey");
		headBar.cleanBtn();
	}
	
	private void setListener(){
		nArawdBtn.setOnClickListener(this);
		yArawdBtn.setOnClickListener(this);
	}
	
	
	@Override
	protected void onStart() {
		// Running the request in onStart refreshes the balance each time the screen becomes
		// visible again, for example after returning from WantRewardActivity.
		super.onStart();
		//获取我的健康币
		selectMyCoinRequest();
	}
	
	@Override
	protected void onResume() {
		// Registered in onResume; a resume swaps out the previous receiver, and onDestroy releases
		// the last one.
		super.onResume();
		//注册关闭页面广播
		if (receiver != null) unregisterReceiver(receiver);
		receiver = new CloseActivityReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Same action that SubmitQuestionOKActivity broadcasts once a rewarded question is
		// submitted.
		intentFilter.addAction("com.lansavo.ask.close");
		registerReceiver(receiver, intentFilter);
	}
	
	private void selectMyCoinRequest(){
		// When offline, no request is sent and the loading indicator is stopped at once.
		if(NetUtil.checkNetIsAccess(context)){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "240");
			params.put("reqtype", "1");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			// Member id defaults to 0 and token to an empty string when nothing is stored in
			// preferences.
			params.put("mid", appDataSP.getIntValue("member_id",0)+"");
			params.put("tokenid", appDataSP.getStrValue("token_id",""));
			
			// Kept in a field so onDestroy can cancel a request that is still running.
			netTask = new NetTask(context,selectMyCoinHandler);
			netTask.go(params);
		}else{
			loadingLayout.setLoadStop(true, null, null);
		}
	}
	
	/*返回我的健康币数*/
	Handler selectMyCoinHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The loading indicator stops whatever the outcome, including failures that fall
			// through to default.
			loadingLayout.setLoadStop(true, null, null);
			switch (msg.what) {
			// Only what == 1 carries a MyCoin object; every other code is ignored.
			case 1:
				myCoin = (MyCoin) msg.obj;
				// The label changes only for code 1 with a positive balance; 5 coins gives
				// "你当前有5枚健康币,". Otherwise it keeps its layout text.
				if(1 ==myCoin.code && 0< myCoin.getMyCoin()){
					arawdTv.setText("你当前有"+myCoin.getMyCoin()+"枚健康币,");
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		// Buttons are matched by reference against the fields set in findViews.
		if(v == nArawdBtn){//不用悬赏
			Intent intent = new Intent(context, SubmitQuestionOKActivity.class);
			intent.putExtra("mdOne", itemMR);
			intent.putExtra("askQueKey", askDoctor);
			startActivity(intent);
			// The no-reward path finishes this screen, while the reward path keeps it on the back
			// stack.
			finish();
			
		}else if(v == yArawdBtn){//悬赏问题
			Intent intent = new Intent(context, WantRewardActivity.class);
			intent.putExtra("mdOne", itemMR);
			intent.putExtra("askQueKey", askDoctor);
			startActivity(intent);
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (netTask != null) {
			netTask.cancel(true);
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
	
}
