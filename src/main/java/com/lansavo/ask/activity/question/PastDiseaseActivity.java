/*
 * Lets the user edit one free-text answer, either past medical history (state 1) or drug allergy
 * history (state 2), and hands the text back to the caller as the "content" result extra. The
 * "state" and "content" extras pick the title and prefill the field, and a text watcher keeps a
 * length/100 counter in step with every edit. Confirming returns the current text. Going back from
 * a screen that opened empty, after something has been typed, asks first and, on OK, returns an
 * empty string instead.
 */
package com.lansavo.ask.activity.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.MedicalRecordDetailed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 既往病史与药物过敏史
 *
 */
public class PastDiseaseActivity extends BaseActivity {
	
	private final static String TAG = "PastDiseaseActivity";
	private Context context;
	
	private HeadBar headBar;
	private EditText contentEt; 
	private TextView contentCountTv;
	
	//state 1,既往病史 2,药物过敏史
	private int state = 0;

	/**
	 * True only when the screen opened with no prior content; the back button uses it to decide
	 * whether to warn before leaving.
	 */
	private boolean isEmpty = false;
	//alertDialog
	private AlertDialog alertDialog;
	/**
	 * Record passed in under the "mrdKey" extra.
	 */
	private MedicalRecordDetailed mrd;
	/**
	 * Created in initDatas and cancelled in onDestroy.
	 */
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.past_disease_activity);
		this.context = this;
		// Order matters: initDatas and setListener both use the views that findViews looks up.
		findViews();
		initDatas();
		setListener();
	}
	
	private void findViews(){
		this.headBar = (HeadBar) findViewById(R.id.pastDiseaseHead);
		this.contentEt = (EditText) findViewById(R.id.contentEt);
		this.contentCountTv = (TextView) findViewById(R.id.contentCountTv);
	}
	
	private void initDatas(){
		mrd = (MedicalRecordDetailed) getIntent().getSerializableExtra("mrdKey");
		// A missing extra gives 0, which matches neither branch below: the title and field keep
		// their layout defaults, and the confirm button then does nothing.
		state = getIntent().getIntExtra("state", 0);
		String content = getIntent().getStringExtra("content");
		if(1 == state){
			headBar.setTitleTvString(R.string.med_medicalhistory_hint);
			// Example: content "abc" fills the field, puts the cursor at 3 and sets the counter to
			// "3/100".
			if(StrUtil.isEmpty(content)){
				isEmpty = true;
				contentEt.setHint(R.string.med_medicalhistory_hint2);
			}else{
				contentEt.setText(content);
				// Moves the caret to the end of the prefilled text so typing appends rather than
				// inserts at the start.
				contentEt.setSelection(contentEt.getText().length());
				contentCountTv.setText(content.length()+"/100");
			}
		}else if(2 == state){
			headBar.setTitleTvString(R.string.med_historyofdrugallergy_hint);
			if(StrUtil.isEmpty(content)){
				isEmpty = true;
				contentEt.setHint(R.string.med_historyofdrugallergy_hint2);
			}else{
				contentEt.setText(content);
				contentEt.setSelection(contentEt.getText().length());
				contentCountTv.setText(content.length()+"/100");
			}
		}
		//完成按钮
		headBar.setOtherBtnBg(R.drawable.headbar_item_bg, "确定");
		
		/*EditText获取焦点，输入法弹出*/
		timer = new Timer();
		// Delayed 500 ms so the keyboard toggles after the layout has attached; the timer is
		// cancelled when the activity is destroyed.
		timer.schedule(new TimerTask() {        
		    @Override
			public void run() {
			  	// Runs on the Timer's background thread, not the UI thread.
			  	InputMethodManager imm = (InputMethodManager) context
			   							.getSystemService(Context.INPUT_METHOD_SERVICE);
			  	// A toggle rather than a show, so the keyboard appears only if it is hidden at
			  	// that moment.
			  	imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		  }
		}, 500); 
	}
	
	private void setListener(){
		//完成
		headBar.setOtherBtnAction(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches send the same result; the state only decides whether a result is
				// sent at all.
				if(1 == state){
					Intent intent = new Intent(context,MedicalRecordActivity.class);
					intent.putExtra("content", contentEt.getText().toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}else if(2 == state){
					Intent intent = new Intent(context,MedicalRecordActivity.class);
					intent.putExtra("content", contentEt.getText().toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		//内容变化计数
		contentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts characters after each change; 42 typed characters show "42/100". Nothing
				// here stops input past 100.
				contentCountTv.setText(s.length()+"/100");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		//返回按钮
		headBar.getBtnBack().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A screen that opened with content always finishes without a prompt. When the
				// back button finishes without a prompt, no result is set, so the caller gets
				// RESULT_CANCELED.
				if(isEmpty){
					if(!StrUtil.isEmpty(contentEt.getText().toString())){
						//弹出提示框
						showAlertDialog();
					}else{
						finish();
					}
				}else{
					finish();
				}
			}
		});
	}

	private void showAlertDialog(){
		// Plain Dialog with a custom style and layout; the message, cancel and OK views all come
		// from dialog_view.
		final Dialog dialog = new android.app.Dialog(context,R.style.selectorDialog);
    	View view  = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
    	dialog.setContentView(view);
    	TextView tv = (TextView) view.findViewById(R.id.msgTv);
    	tv.setGravity(Gravity.CENTER);
    	tv.setText("您的信息还没有被保存");
    	//取消按钮
    	view.findViewById(R.id.cancelBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog, so the user stays on the edit screen with the
				// text intact.
				dialog.cancel();
			}
		});
    	//确定按钮
    	view.findViewById(R.id.okBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK discards the typed text: it returns an empty "content" and finishes.
				if(1 == state){
					Intent intent = new Intent(context,MedicalRecordActivity.class);
					intent.putExtra("content", "");
					setResult(Activity.RESULT_OK, intent);
					finish();
				}else if(2 == state){
					Intent intent = new Intent(context,MedicalRecordActivity.class);
					intent.putExtra("content", "");
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
    	// Width is 65% of the screen, truncated to an int; a 1080-pixel-wide display gives 702.
    	p.width = (int) (d.getWidth() * 0.65); // 宽度设置为屏幕的0.65
    	dialogWindow.setAttributes(p);
    	
    	dialog.show();
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

}
