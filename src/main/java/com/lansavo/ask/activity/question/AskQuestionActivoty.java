/*
 * Runs the screen where a logged-in member writes a question for a doctor and submits it. Each
 * resume checks the login flag and then loads the member's patient list through NetTask into
 * selectHandler, which preselects a patient in Constant.INDEX_NICKNAME. The user fills in a
 * description, an optional diagnosis, a symptom duration and up to three images; the images are
 * stored as compressed temp copies in listPath. The header button runs sendRequest, which
 * validates the form and posts it with the images to subMitHandler; on success that handler opens
 * SubmitQuestionActivity and closes this screen. The isCheckPic, countLogin and countCreateMed
 * flags decide what each return to onResume does.
 */
package com.lansavo.ask.activity.question;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.user.LoginActivity;
import com.lansavo.ask.util.BitmapUtil;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.FileUtil;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.DialogPopupWindow;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.AskDoctor;
import com.lansavo.ask.vo.MedicalRecordList;
import com.lansavo.ask.vo.MedicalRecordOne;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * onClick tells its views apart by identity, and onTouch serves only the description field's
 * scrolling.
 */
public class AskQuestionActivoty extends BaseActivity implements View.OnClickListener,View.OnTouchListener{

	private HeadBar mHeadBar;//标题栏
	private ScrollView mScrollView;
	private static final String IS_URI = "file://";
	private RadioButton yesRBtn,noRBtn;
	private TextView lastTimeTv,userNameTv,askPicCountHint;
	private ImageView picOne,picTwo,picThree,addMedicalIV;
	private EditText contentET,docResultET;
	private LinearLayout yesLookDocLayout,noLookDocLayout;
	/**
	 * Sent as istreat; when it is 1, sendRequest also requires a diagnosis.
	 */
	private int isLookDoc = 0;//0不看病，1看病
	private Context context;
	/**
	 * Filled only when the duration picker is opened; sendRequest matches the chosen label to this
	 * array by position.
	 */
	private String[] lastTimeArr;
	private Dialog progressDialog;
	/**
	 * Paths of compressed temp copies in slot order, with at most three entries. The list size
	 * decides which thumbnail acts as the add button, and onDestroy deletes the parent directory
	 * of the first path.
	 */
	private ArrayList<String> listPath;
	private PrefrencesDataUtil appDataSP;
	private NetTask netTask;//网络请求
	/**
	 * contectStr is saved at submit time so subMitHandler can attach that same text to the
	 * successful response.
	 */
	private String contectStr,imagePath;
	private AskDoctor askDoctorVo;
	private LoadingLayout loadingLayout;//状态布局
	/**
	 * Latest patient list response; Constant.INDEX_NICKNAME is an index into its list.
	 */
	private MedicalRecordList medList;
	/**
	 * Patient names in the same order as medList's list, used as the picker's choices.
	 */
	private ArrayList<String> nickNameList ;
	private int tomId = 0;
	/**
	 * Set when an image slot is tapped, so that returning from the chooser or preview does not
	 * reload the list and reset the selected patient.
	 */
	private boolean isCheckPic = false;
	/**
	 * Each redirect happens at most once; a later resume in the same state finishes the screen.
	 */
	private int countLogin = 0,countCreateMed = 0;
	private static final String TAG = "AskQuestionActivoty";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_question_activity);
		context = this;
		// findViews must run first, because initDatas and setListener use the views it assigns.
		this.findViews();
		this.initDatas();
		this.setListener();
		
	}

	//--------------------------------初始化界面相关-------------------------
	private void findViews(){
		mHeadBar = (HeadBar)findViewById(R.id.askQuestionHead);
		mScrollView = (ScrollView)findViewById(R.id.scrollView1);
		yesRBtn = (RadioButton) findViewById(R.id.yesRBtn);
		noRBtn = (RadioButton) findViewById(R.id.noRBtn);
		yesLookDocLayout = (LinearLayout) findViewById(R.id.yesLookDocLayout);
		noLookDocLayout = (LinearLayout) findViewById(R.id.noLookDocLayout);
		lastTimeTv = (TextView) findViewById(R.id.lastTimeTv);
		userNameTv = (TextView) findViewById(R.id.userNameTv);
		docResultET = (EditText)findViewById(R.id.docResultET);
		contentET = (EditText) findViewById(R.id.contentET);
		
		picOne = (ImageView) findViewById(R.id.picOne);
		picTwo = (ImageView) findViewById(R.id.picTwo);
		picThree = (ImageView) findViewById(R.id.picThree);
		loadingLayout = (LoadingLayout) findViewById(R.id.askQuestionloadLayout);
		addMedicalIV = (ImageView) findViewById(R.id.addMedicalIV);
		askPicCountHint = (TextView) findViewById(R.id.askPicCountHint);
		
	}

	private void initDatas() {
		mHeadBar.setTitleTvString("提问");
		// This header button is wired to commitListener in setListener.
		mHeadBar.setOtherBtnBg(R.drawable.headbar_item_bg, "确定");
		listPath = new ArrayList<String>();
		appDataSP = new PrefrencesDataUtil(context);
		// Defaults to 0 when the extra is absent and is sent as tomid.
		tomId = getIntent().getIntExtra("tomId", 0);
	}

	private void setListener() {
		yesRBtn.setOnClickListener(this);
		noRBtn.setOnClickListener(this);
		contentET.setOnTouchListener(this);
		lastTimeTv.setOnClickListener(this);
		userNameTv.setOnClickListener(this);
		mHeadBar.setOtherBtnAction(commitListener);
		addMedicalIV.setOnClickListener(this);
		// Retry restarts the loading state and requests the patient list again.
		loadingLayout.setBtnRetry(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadingLayout.setLoadStrat();
				findMedicalOne();
			}
		});
		mHeadBar.getBtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back leaves at once only when the description, the image list and the duration
				// are all empty; otherwise it asks for confirmation.
				if(StrUtil.isEmpty(contentET.getText().toString()) && listPath.size()<=0 && StrUtil.isEmpty(lastTimeTv.getText().toString())){
					finish();
				}else {
					showAlertDialog();
				}
				
			}
		});
	}
	
	
	//----------------------------------其他方法相关-----------------------
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return, including from login, patient creation and the image screens.
		toActivitys();
	}
	//判断登陆状态,跟新界面
	private void toActivitys() {
		// Trace: on the first resume while logged out, countLogin goes from 0 to 1 and login
		// opens. If the user comes back still logged out, countLogin is already 1, so the screen
		// finishes.
		boolean isLogin = appDataSP.getBoolValue("is_login", false);
		if(!isLogin){
			if(countLogin < 1){
				countLogin = countLogin+1;
				MobclickAgent.onEvent(context, "login_question");
				LogUtil.d(TAG, "youmeng_login_question");
				
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("isAsk", true);
				startActivity(intent);
			}else finish();
		}else {
			// When logged in, the list is fetched unless the return came from an image screen.
			if(!isCheckPic){
				//获取就诊人列表
				findMedicalOne();
			}
		}
		
	}
	
	//获取就诊人
	private void findMedicalOne() {
		// With no network, no request is built and the loading layout shows no_connect.
		if(NetUtil.checkNetIsAccess(context)){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "226");
			params.put("reqtype","1");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			params.put("memberid", appDataSP.getIntValue("member_id", 0)+"");
			params.put("tokenid", appDataSP.getStrValue("token_id", ""));
			// Each call replaces netTask, so onDestroy can cancel only the latest request.
			netTask = new NetTask(context, selectHandler);
	 	 	netTask.go(params);
		}else {
			loadingLayout.setLoadStop(false, null, R.string.no_connect);
		}
	}
	
//--------------------------------图片相关----------------------------------
	//添加第一张图片
	public void doClickOne(View v){
		// Set before leaving so onResume skips the reload.
		isCheckPic = true;
		if(listPath.size()==0){
			new DialogPopupWindow(context, R.layout.bottompopwind).showCameraOrPhoto(context, R.id.askQuestionMain);
		}else{
			Intent intent = new Intent(context, LookPictureActivity.class);
			intent.putStringArrayListExtra("imagePath", listPath);
			intent.putExtra("index", 0);
			startActivityForResult(intent, 3);
		}
	}
	//添加第二张图片
	public void doClickTwo(View v){
		isCheckPic = true;
		if(1==listPath.size()){
			new DialogPopupWindow(context, R.layout.bottompopwind).showCameraOrPhoto(context, R.id.askQuestionMain);
		}else{
			Intent intent = new Intent(context, LookPictureActivity.class);
			intent.putStringArrayListExtra("imagePath", listPath);
			intent.putExtra("index", 1);
			startActivityForResult(intent, 3);
		}
	}
	//添加第三张图片
	public void doClickThree(View v){
		isCheckPic = true;
		if(2==listPath.size()){
			new DialogPopupWindow(context, R.layout.bottompopwind).showCameraOrPhoto(context, R.id.askQuestionMain);
		}else{
			Intent intent = new Intent(context, LookPictureActivity.class);
			intent.putStringArrayListExtra("imagePath", listPath);
			intent.putExtra("index", 2);
			startActivityForResult(intent, 3);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The two radio buttons swap the highlighted color, the visible layout, the image-count
		// hint and the description hint.
		if(v ==	yesRBtn){
			yesRBtn.setTextColor(getResources().getColor(R.color.color_white));
			noRBtn.setTextColor(getResources().getColor(R.color.color_grey));
			isLookDoc = 1;
			yesLookDocLayout.setVisibility(View.VISIBLE);
			noLookDocLayout.setVisibility(View.GONE);
			askPicCountHint.setText(getString(R.string.upload_pic_hint2));
			contentET.setHint(R.string.ques_describe_hint1);
		}else if(v ==	noRBtn){
			yesRBtn.setTextColor(getResources().getColor(R.color.color_grey));
			noRBtn.setTextColor(getResources().getColor(R.color.color_white));
			isLookDoc = 0;
			yesLookDocLayout.setVisibility(View.GONE);
			noLookDocLayout.setVisibility(View.VISIBLE);
			askPicCountHint.setText(getString(R.string.upload_pic_hint1));
			contentET.setHint(R.string.ques_describe_hint);
		}else if(v ==	lastTimeTv){
			lastTimeArr = context.getResources().getStringArray(R.array.symptom_last_time);
			new DialogPopupWindow(context, R.layout.choose_one).showWheelOne(context, R.id.askQuestionMain,lastTimeTv,Arrays.asList(lastTimeArr));
		}else if(v == userNameTv){
			// sendRequest takes the selected patient from Constant.INDEX_NICKNAME, not from this
			// text view's text.
			Constant.IS_CHENK_NICKNAME = true;
			new DialogPopupWindow(context, R.layout.choose_one).showWheelOne(context, R.id.askQuestionMain,userNameTv,nickNameList);
		}else if(v == addMedicalIV){//添加就诊人
			// Cleared so that returning from patient creation makes onResume reload the list,
			// including any new patient.
			isCheckPic = false;	
			Intent intent = new Intent(context, MedicalRecordActivity.class);
			intent.putExtra("isAsk", true);
			startActivity(intent);
		}
	}

	//提交 问题
	public void sendRequest() {
		contectStr = contentET.getText().toString();
		String docStr = docResultET.getText().toString();
		int docChineseLength = StrUtil.chineseLength(docStr.replaceAll(" ", ""));
		// Checks run in order: a diagnosis of at least 2 Chinese characters when a doctor was
		// seen, then a description of at least 10, then a loaded patient list. Only the first
		// failing check shows a message.
		if(1 == isLookDoc && docChineseLength <2) { // 去过医院，看病 无结果时
			ToastUtil.show(context, "诊断结果输入长度有误");
		} else if(StrUtil.chineseLength(contectStr) < 10){
			ToastUtil.show(context, "描述不能少于10个中文");
		} else if(medList == null || medList.getList() == null){ // 就诊人未加载
			ToastUtil.show(context, R.string.case_history1);
		} else{
			// Maps the displayed label to its id at the same position. If the label equals
			// lastTimeArr[2], the value sent is symptom_last_time_id[2]; an empty label is sent
			// empty, and an unmatched label is sent unchanged.
			String symptomDate = lastTimeTv.getText().toString();
			if(!StrUtil.isEmpty(symptomDate)){
				String[] lastTimeArrId = getResources().getStringArray(R.array.symptom_last_time_id);
				for(int i=0;i<lastTimeArr.length;i++){
					if(symptomDate.equals(lastTimeArr[i])){
						symptomDate = lastTimeArrId[i];
						break;
					}
				}
			}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", "209");
		params.put("appkey", "YOUR_APP_KEY");
		params.put("appsecret", "YOUR_APP_SECRET");
		params.put("reqtype", "3");
		params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
		params.put("tokenid", appDataSP.getStrValue("token_id", ""));
		params.put("istreat", isLookDoc + "");
		params.put("content", contectStr);
		// Matches the number of file entries attached below.
		params.put("imagecount", listPath.size() + "");
		params.put("ip", NetUtil.GetHostIp());// 获取IP
		params.put("tomid", tomId + "");

		// The chosen patient's id is also saved as checkNicknameLast, and selectHandler uses it to
		// preselect that patient next time.
		int mhId = medList.getList().get(Constant.INDEX_NICKNAME).getMhId();
		params.put("mhid", mhId + "");
		appDataSP.putIntValue("checkNicknameLast", mhId);

		params.put("sysio", "2");
		params.put("newkeyname", docStr); // 诊断结果

		params.put("symptomdate", symptomDate);
		if (Constant.INDEX_NICKNAME != -1) {
			appDataSP.putIntValue("checkNicknameLast", medList.getList().get(Constant.INDEX_NICKNAME).getMhId());
		}
		// Images go under the keys file0, file1 and so on, in list order. Both branches hand a
		// progress dialog to NetTask, and subMitHandler closes it.
		if (listPath.size() > 0) {
			HashMap<String, String> images = new HashMap<String, String>();
			for (int i = 0; i < listPath.size(); i++) {
				images.put("file" + i, listPath.get(i));
			}
			progressDialog = PublicUtils.showDialog(context, true);
			netTask = new NetTask(context, subMitHandler);
			netTask.go(params, images, progressDialog);
		} else {
			progressDialog = PublicUtils.showDialog(context, true);
			netTask = new NetTask(context, subMitHandler);
			netTask.go(params, null, progressDialog);
		}
		}
	}

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread.
	 */
	Handler selectHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 请求成功
				// What 1 carries a MedicalRecordList; its code is 1 for success and 0 for an error
				// with a tip.
				medList = (MedicalRecordList) msg.obj;
				if (medList.code == 1) { // 成功执行

					if(medList.getList()!=null && medList.getList().size()>0){//就诊人列表
						nickNameList = new ArrayList<String>();
						// Preselection trace: with ids [5, 8, 9] and a saved id of 8, the second
						// name is shown and the index becomes 1. With a saved id of -1 or no
						// match, the first patient stays selected.
						int id = appDataSP.getIntValue("checkNicknameLast", -1);
						userNameTv.setText(medList.getList().get(0).getNickName());
						String name;
						// Reset on every load so an index from an earlier, longer list is never
						// kept.
						Constant.INDEX_NICKNAME = 0;
						for(int i=0;i<medList.getList().size();i++){
							name = medList.getList().get(i).getNickName();
							nickNameList.add(name);
							if(id == medList.getList().get(i).getMhId()){
								userNameTv.setText(medList.getList().get(i).getNickName());
								Constant.INDEX_NICKNAME = i;
							}
						}
						loadingLayout.setLoadStop(true, null, null);
					}else {	//无就诊人时，熬执行就诊人界面，否则，就诊人界面已执行，就执行提问界面的返回操作
						// With an empty list, the first time opens patient creation; on the next
						// empty result countCreateMed is 1, so the screen finishes.
						if(countCreateMed < 1){
							countCreateMed = countCreateMed +1;
							MobclickAgent.onEvent(context, "MedicalRecord_question");
							LogUtil.d(TAG, "youmeng_MedicalRecord_question");
							Intent intent = new Intent(context, MedicalRecordActivity.class);
							intent.putExtra("isAsk", true);
							startActivity(intent);
						}else finish();
					}
			} else if (medList.code == 0) { // 返回错误
				loadingLayout.setLoadStop(false, null, medList.tip);

			} else { // 未知错误
				loadingLayout.setLoadStop(false, null, R.string.data_error);
			}
		break;
		case 2: // 无网络
			loadingLayout.setLoadStop(false, null, R.string.no_connect);
			break;
		case 3: // 远程错误
			loadingLayout.setLoadStop(false, null, R.string.fail_connect);
			break;
		case 4: // 请求超时
			loadingLayout.setLoadStop(false, null, R.string.out_connect);
			break;
		case 7: // 压缩错误
			loadingLayout.setLoadStop(false, null, R.string.fail_json);
			break;
		case 8: // 未知错误
			loadingLayout.setLoadStop(false, null, R.string.un_known);
			break;
		default: // 请求错误
			loadingLayout.setLoadStop(false, null, R.string.request_err);
			break;
		}
		}
	};
	

	Handler subMitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closed first, whatever the outcome.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1: 
				askDoctorVo = (AskDoctor) msg.obj;
				if (askDoctorVo.getCode() == 1) { // 成功执行
					askDoctorVo.setContent(contectStr);
					Intent intent = new Intent(AskQuestionActivoty.this,com.lansavo.ask.activity.question.SubmitQuestionActivity.class);
					// The selected patient record goes along with the response, and then this
					// screen finishes, so Back does not return to the filled form.
					intent.putExtra("mdOne", (Serializable)medList.getList().get(Constant.INDEX_NICKNAME));
					intent.putExtra("askQueKey",askDoctorVo);
					startActivity(intent);
					ToastUtil.show(context, askDoctorVo.getTip());
					finish();
				} else { // 返回错误
					ToastUtil.show(context, askDoctorVo.getTip());
				}
				break;
			case 2: // 无网络
				ToastUtil.show(context, R.string.no_connect);
				break;
			case 3: // 远程错误
				ToastUtil.show(context, R.string.fail_connect);
				break;
			case 4: // 请求超时
				ToastUtil.show(context, R.string.out_connect);
				break;
			case 7: // 压缩错误
				ToastUtil.show(context, R.string.fail_json);
				break;
			case 8: // 未知错误
				ToastUtil.show(context, R.string.un_known);
				break;
			default: // 请求错误
				ToastUtil.show(context, R.string.request_err);
				break;
			}
		}
	};


	View.OnClickListener commitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sendRequest();
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When the description has more than six lines, a touch-down stops the ScrollView from
		// taking the gesture, so the field scrolls its own text. Returning false lets normal touch
		// handling continue.
		if(v == contentET && event.getAction() == MotionEvent.ACTION_DOWN){
			if(contentET.getLineCount() >6){
				mScrollView.requestDisallowInterceptTouchEvent(true);
			} else
				mScrollView.requestDisallowInterceptTouchEvent(false);
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG, "===========");
		
		// Only RESULT_OK is handled, so a cancelled chooser or preview leaves listPath unchanged.
		if(resultCode == RESULT_OK){ 
			if(requestCode ==1){
				// Request code 1 returns a URI in the intent; code 2 reads its path from
				// Constant.CAMERA_PATH.
				Uri originalUri = data.getData();
				if(StrUtil.isEmpty(originalUri.toString())){
					ToastUtil.show(context, "图片获取失败");
				}else{
					String picturePath = null;  
					if(originalUri.toString().startsWith(IS_URI)){
						picturePath = originalUri.toString().substring(IS_URI.length());
					}else{
						// 通过媒体库查询图片的真实路径
						 String[] proj = {"_data"}; 
						 Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null); 
						 if(cursor != null && cursor.moveToFirst()){ 
						 int column_index = cursor.getColumnIndex(proj[0]); 
						 if(column_index >= 0) picturePath = cursor.getString(column_index); 
						 }
						 if(cursor != null) cursor.close();
					}
					if(StrUtil.isEmpty(picturePath)){
						ToastUtil.show(context, "图片获取失败");
						return;
					}
					// Every source passes through creatTempFile, so listPath holds the compressed
					// copies and never the picked originals.
					creatTempFile(picturePath.toString(),FileUtil.getTimeMillis()+".jpg");
					initDataImage();
					Constant.IS_CAMERA_PIC  = false;
				}
			}else if(requestCode ==2){
				if(StrUtil.isEmpty(Constant.CAMERA_PATH)){
					ToastUtil.show(context, "图片获取失败");
				}else{
					creatTempFile(Constant.CAMERA_PATH,FileUtil.getTimeMillis()+".jpg");
					initDataImage();
					Constant.IS_CAMERA_PIC  = false;
				}
			}else if(requestCode ==3){//来自查看大图
				// The preview returns the whole list, possibly with images removed; it replaces
				// listPath and the thumbnails are redrawn.
				listPath.clear();
				listPath = data.getExtras().getStringArrayList("imagePath");
				initDataImage();
			}
		}
	}
	
	//根据原路径生成新文件
	public void creatTempFile( String path,String name ){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The image is loaded, compressed to bytes and saved as a "temp" file named with the
		// current millis plus ".jpg"; the returned path is appended to listPath.
		byte[] bitmapdata = BitmapUtil.compressImage(BitmapUtil.getimage(context, path));
		String tempFile = FileUtil.SaveFileToSDCard(context, "temp", name, bitmapdata);
		LogUtil.e(TAG, tempFile);
		listPath.add(tempFile);
	}
	
	/**
	 * Every filled slot is decoded in list order, so a list shortened by the preview is redrawn.
	 * Sizes 0 and 1 also reset the later slots.
	 */
	public void initDataImage(){
		// With no images, only the first slot is shown, as the add button.
		if(listPath.size()==0){
			picTwo.setVisibility(View.GONE);
			picThree.setVisibility(View.GONE);
			picOne.setImageResource(R.drawable.add_pic);
		}
		try {
			if(listPath.size()==1){
				picOne.setImageBitmap(BitmapFactory.decodeFile(listPath.get(0)));
				picThree.setVisibility(View.GONE);
				picTwo.setImageResource(R.drawable.add_pic);
				picTwo.setVisibility(View.VISIBLE);
			}else if(listPath.size()==2){
				picOne.setImageBitmap(BitmapFactory.decodeFile(listPath.get(0)));
				picTwo.setImageBitmap(BitmapFactory.decodeFile(listPath.get(1)));
				picThree.setImageResource(R.drawable.add_pic);
				picThree.setVisibility(View.VISIBLE);
			}else if(listPath.size()==3){
				picOne.setImageBitmap(BitmapFactory.decodeFile(listPath.get(0)));
				picTwo.setImageBitmap(BitmapFactory.decodeFile(listPath.get(1)));
				picThree.setImageBitmap(BitmapFactory.decodeFile(listPath.get(2)));
			}
		} catch (Exception e) {
			Toast.makeText(context, "照片格式不对", 2000).show();
			listPath.remove(listPath.size()-1);
		}
	}
	
	private void showAlertDialog() {

		// OK closes the dialog and the screen; Cancel only closes the dialog.
		final Dialog dialog = new Dialog(context, R.style.selectorDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialog_view, null);
		dialog.setContentView(view);
		TextView msgTv = (TextView) view.findViewById(R.id.msgTv);
		msgTv.setText("您的信息还没有保存");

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
				finish();
			}
		});

		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog is 65% of the display width; on a 1080 px display that is 702 px.
		p.width = (int) (d.getWidth() * 0.65);
		dialogWindow.setAttributes(p);
		dialog.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared camera path is cleared so a later screen cannot pick it up.
		Constant.CAMERA_PATH = "";
		if(listPath.size()>0){
			// The temp directory is taken from the first path's parent and deleted recursively.
			String tempDir= listPath.get(0).substring(0,listPath.get(0).lastIndexOf("/"));
			FileUtil.RecursionDeleteFile(tempDir);
		}
		if(netTask != null)netTask.cancel(true);
		
	}

}
