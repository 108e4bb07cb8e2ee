/*
 * Shows one consultation question with its supplements, doctor replies and follow-ups, and lets
 * the viewer act on it. onResume reads the login state from preferences and sends two requests.
 * getContent's reply reaches MainHandler, which stores it in mainContentDate and renders it
 * through setMainContent. getRelateList's reply fills the related-question list. Each user action
 * builds a fresh params map and sends it through a NetTask bound to one of the inner Handler
 * classes; most success branches call getContent again, so the whole page is rebuilt from the
 * server. setMainContent picks the owner or guest view by comparing the stored member id with the
 * question's, then branches on the question's state id.
 */
package com.lansavo.ask.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.ContentQuestionAdapter;
import com.lansavo.ask.activity.ask.AskRelateActivity;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.activity.find.FindDoctorInfoActivity;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
import com.lansavo.ask.activity.question.LookPictureActivity;
import com.lansavo.ask.activity.question.WantRewardActivity;
import com.lansavo.ask.activity.user.LoginActivity;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.adapter.AskContentImgAdapter;
import com.lansavo.ask.bean.AskContentBase;
import com.lansavo.ask.bean.AskContentDocReply;
import com.lansavo.ask.bean.AskContentInquire;
import com.lansavo.ask.bean.AskContentMain;
import com.lansavo.ask.bean.AskContentQuestionList;
import com.lansavo.ask.bean.AskContentReAsk;
import com.lansavo.ask.bean.AskContentReturnBan;
import com.lansavo.ask.util.BitmapScale;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.FileUtil;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.DialogPopupWindow;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.AskDoctor;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 咨询主界面
 */

@SuppressLint("ResourceAsColor")
public class AskMainContent extends BaseActivity implements OnClickListener {

	/**
	 * Delay in milliseconds passed to postDelayed in dismissPopup, so each floating like or
	 * same-ask hint stays up for about 1.5 seconds.
	 */
	private static final long WAIT_TIME = 1500;
	private Button btnBack;
	private LinearLayout addContentLy;
	private LinearLayout bestAnsweredLy;
	private GridView askImageGV;
	private TextView askDescribTv;
	private TextView contentTimeTv;
	private TextView keepTimeTv;
	private TextView seedDocTv;
	private LinearLayout imageLy;
	private TextView docReplyTv;
	private LinearLayout guestTitleLy;
	private TextView userNameTv;
	private TextView userSexTv;
	private TextView userAgeTv;
	private TextView userFlagTv;
	private TextView mineTitle;
	private LinearLayout userFlagLy;
	private TextView questionTv;
	private TextView userDivision1;
	private TextView userDivision2;
	private LinearLayout reAskLy;
	private LinearLayout mineFlagLy;
	private TextView mineFlagTv;
	private LinearLayout replyLy;
	private TextView replyNum;
	private TextView replyContent;
	private TextView replyTime;
	private RelativeLayout bottomInputLy;
	private ImageView bottomImgView;
	private EditText bottomEditText;
	private Button bottomDelBtn;
	private Button bottomComBtn;

	/**
	 * Obtained in initData from the edit text's context; it shows the keyboard when the input bar
	 * opens and hides it on submit, on dismissal and before the camera popup.
	 */
	private InputMethodManager inputManager;

	/**
	 * Built once in initData and shown around most requests. The handler that receives the reply
	 * dismisses it, except after a successful submission, where it stays up until MainHandler
	 * dismisses it after the reload.
	 */
	private Dialog progressDialog;

	private Context mContext;
	/**
	 * Last content reply received by MainHandler; it is null until the first reply arrives, so
	 * isMyself and every listener that reads it only work after a load.
	 */
	private AskContentMain mainContentDate;
	private AskContentImgAdapter imgAdapter;
	private MainHandler mHandler;
	private SubmitHandler sHandler;
	private VoteHandler vHandler;
	private RelateHandler rHandler;
	private AppraiteHandler aHandler;
	private FavoriteHandler fHandler;
	private ContentQuestionAdapter questionAdapter;//相关问题的adapter
	private ListView mListView;

	private NetTask netTask;
	/**
	 * Each request method replaces this with a new map before filling it, so keys from one request
	 * never carry into the next.
	 */
	private HashMap<String, String> params;
	/**
	 * Image paths to upload with a supplement. onActivityResult always stores the path under
	 * "file0", so a second pick replaces the first. setSubmitLy clears it each time the input bar
	 * opens.
	 */
	private HashMap<String, String> images;

	/**
	 * Source of is_login, member_id and token_id, which onResume reads again on every return to
	 * the page.
	 */
	private PrefrencesDataUtil appDataSP;

	/**
	 * Text form of the stored member id; with no stored id it becomes "0". isMyself compares it as
	 * a string with the question's member id.
	 */
	private String memberID;
	private String tokenID;

	private int appraiteType = 1; //用来判断评价类型，1是评价医生，2是没帮助
	/**
	 * Reward amount of the question, copied from each content reply; shown on the owner's badge
	 * and in the expired-question notice.
	 */
	private int bannerCount;
	private int submitType; //用来判断提交文字时的类型，1是补充提问，2是追问
	private int userBanner; //当前健康币总额
	private boolean isLogin = false;
	/**
	 * Copy of the server's same-ask count, taken when a guest taps same-ask; SameHandler
	 * increments it and shows the new value.
	 */
	private int sameCount = 0;

	private Intent mIntent;

	// 专家
	private LinearLayout itemDoctorLy;
	private TextView doctorName;
	private TextView doctorAnswer;
	private TextView doctorTime;
	private TextView doctorProfess;
	private ImageView doctorImage;
	private ImageView doctorAcceptIv;
	// 患者
	private LinearLayout itemAskLy ;
	private TextView itemAskText ;
	private TextView itemAskTime ;
	private TextView itemAskNum ;

	private LinearLayout mainContentLy; // 主界面布局视图
	private FrameLayout mainContentFy; //主界面的外层布局
	private LinearLayout progressLayout; //异步加载的布局
	private LinearLayout progressLinLayout; //加载中视图
	private LinearLayout progressRefresh; //加载不出来时的缺省图
	private Button retryBtn; //重新加载
	private ScrollView mainContentSv;
	private PopupWindow pop = null; //popuWindow
	/**
	 * Recomputed at the top of every render; every owner-only branch in setMainContent tests it.
	 */
	private boolean  isMyself = false;
	private HeadBar headBar;

	// 补充提问
	private ImageView addQueationIv;
	private LinearLayout addQueationLy;
	// 标签视图
	private ImageView duration_Iv; //疗效对勾表示
	private TextView duration_Tv; //疗效文字表示
	// 底部操作部分
	private LinearLayout operateAddAskLy; // 同问
	private LinearLayout sameAskLy;
	private LinearLayout unHelpfulLy; // 没帮助部分
	private ImageView unHelpfulIv; // 没帮助图标
	private TextView sameAskNum; // 同问人数
	// 底部操作部分
	private LinearLayout operateLy; // 评价投诉
	private ImageView evaluateIv; // 评价
	private ImageView continueAskIv; // 继续提问
	private ImageView complainIv; // 投诉
	// 提醒部分
	private LinearLayout remindLy; // 提醒部分
	private TextView remindTvNormal; // 补充提醒有无悬赏
	private TextView remindTvReward; // 补充提醒有悬赏，无医生回答
	private LinearLayout innerRemindLy; //内部视图
	private Button remindReturnBtn; //取消悬赏按钮
	// 未悬赏时的悬赏提示
	private LinearLayout remindRewardLy; //悬赏提示布局
	private ImageView remindRewardIv; // 悬赏按钮
	private TextView remindRewardTv; // 悬赏提示文字
	// 医生回复部分
	private LinearLayout doctorInterval; // 中间分割
	private LinearLayout doctorOperLy; //右侧加号展开部分
	private LinearLayout usefulLy;
	private Button usefulBtn; // 有用
	private TextView doctorLeftTv; // 未评价的评价
	private TextView doctorMidTv; // 收藏

	private String title;
	/**
	 * Question id from the "tid" intent extra, 0 when the extra is absent; sent with nearly every
	 * request on this page.
	 */
	private int tid; // 主键
	private int typeID; // 是否有悬赏，1是有，0是没有
	/**
	 * Copied from the content reply and only forwarded to the no-help screen by AppraiteHandler.
	 */
	private int fid;
	/**
	 * docId, docName and isCollect are set by the evaluate listener just before setAppraise(1,
	 * ...), and AppraiteHandler reads them to open the post-appraisal screen.
	 */
	private int docId; // 当前医生Id
	private String docName;
	// 弹出层
	private PopupWindow mPopupWindow;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mPopupWindowWidth;
	private int mPopupWindowHeight;

	/**
	 * When true, tapping same-ask only shows the already-asked hint and sends no request.
	 */
	private boolean isSameAsk = false;			// 判断是否来自发起提问

	private long creatTime = 0;
	/**
	 * Like count of the first doctor reply. The render sets it, and a guest's first like on that
	 * reply adds one locally.
	 */
	private int fVoteCount = 0; 		// 第一个医生 有用回复的数量

	private int isCollect; 			// 是否收藏，1是已收藏，0是没收藏
	/**
	 * setFavorite sets this before sending, so FavoriteHandler knows which toast and which
	 * Constant flags to apply.
	 */
	private int collectType = 0; 			//0是默认值，1是操作收藏，2是操作取消收藏
	/**
	 * Holds reaskCountNum of the reply whose follow-up button was tapped; ReAskHandler subtracts
	 * it from 3 for the remaining-chances toast.
	 */
	private int reaskNum = 0;		//判断追问次数
	/**
	 * Set from the tapped reply's id by the follow-up listener and sent as rid by submitReask, so
	 * a follow-up goes to the reply whose button opened the bar.
	 */
	private int submitRid;		//获得追问的rid
	private DBHelper dbHelper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_content);
		mContext = this;
		// findView must run first, because setListener and initData both use the view fields it
		// assigns.
		findView();
		setListener();
		initData();
	}

	private void findView() {
		headBar = (HeadBar) findViewById(R.id.head_bar);
		mListView = (ListView) findViewById(R.id.content_listview);
		mainContentLy = (LinearLayout) findViewById(R.id.main_content_ly);
		mainContentFy = (FrameLayout) findViewById(R.id.main_content_fy);
		mainContentSv = (ScrollView) findViewById(R.id.main_content_sv);
		addContentLy = (LinearLayout) findViewById(R.id.ask_add_content_ly);
		bestAnsweredLy = (LinearLayout) findViewById(R.id.ask_best_answered_ly);
		askImageGV = (GridView) findViewById(R.id.ask_image_gv);
		seedDocTv = (TextView) findViewById(R.id.content_is_seedoc);
		askDescribTv = (TextView) findViewById(R.id.content_ask_describ);
		keepTimeTv = (TextView) findViewById(R.id.content_keep_time);
		contentTimeTv = (TextView) findViewById(R.id.content_ask_time);
		imageLy = (LinearLayout) findViewById(R.id.content_image_ly);
		docReplyTv = (TextView) findViewById(R.id.content_docreply_tv);
		guestTitleLy = (LinearLayout) findViewById(R.id.content_title_guest);
		userNameTv = (TextView) findViewById(R.id.content_guest_name);
		userSexTv = (TextView) findViewById(R.id.content_guest_sex);
		userAgeTv = (TextView) findViewById(R.id.content_guest_age);
		userFlagTv = (TextView) findViewById(R.id.content_guest_flag);
		mineTitle = (TextView) findViewById(R.id.content_title_mine);
		userFlagLy = (LinearLayout) findViewById(R.id.content_title_flag_ly);
		questionTv = (TextView) findViewById(R.id.content_question_tv);
		userDivision1 = (TextView) findViewById(R.id.content_user_division1);
		userDivision2 = (TextView) findViewById(R.id.content_user_division2);
		// Uses the same id as addContentLy, so both fields refer to the same container.
		reAskLy = (LinearLayout) findViewById(R.id.ask_add_content_ly);
		// 悬赏健康币部分
		mineFlagLy = (LinearLayout) findViewById(R.id.content_mine_flag_ly);
		mineFlagTv = (TextView) findViewById(R.id.content_mine_flag);
		// Inflated with no parent, so these three reply views are not on screen unless something
		// adds replyLy to a layout.
		replyLy = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content_reply_ly, null);
		replyNum = (TextView) replyLy.findViewById(R.id.content_reply_num);
		replyContent = (TextView) replyLy.findViewById(R.id.content_reply_content);
		replyTime = (TextView) replyLy.findViewById(R.id.content_reply_time);
		// 底部输入框
		bottomInputLy = (RelativeLayout) findViewById(R.id.content_bottom_menu);
		bottomImgView = (ImageView) findViewById(R.id.content_bottom_image);
		bottomEditText = (EditText) findViewById(R.id.content_bottom_edit);
		bottomDelBtn = (Button) findViewById(R.id.content_bottom_del);
		bottomComBtn = (Button) findViewById(R.id.content_bottom_comit);
		// 异步加载界面
		progressLayout = (LinearLayout) findViewById(R.id.progress_linely);
		progressLinLayout = (LinearLayout) progressLayout.findViewById(R.id.progress_lin);
		progressRefresh = (LinearLayout) progressLayout.findViewById(R.id.progress_refresh);
		retryBtn = (Button) progressLayout.findViewById(R.id.retryBtn);
		//下面固定的没帮助按钮
		unHelpfulLy = (LinearLayout) findViewById(R.id.content_unhelpful_ly);
		unHelpfulIv = (ImageView) findViewById(R.id.content_unhelpful_btn);
		//疗效或结果
		duration_Iv = (ImageView) findViewById(R.id.duration_Iv);
		duration_Tv =  (TextView) findViewById(R.id.duration_Tv);
	}

	private void setListener() {
		mainContentLy.setOnClickListener(this);
		bottomImgView.setOnClickListener(this);
		mainContentFy.setOnClickListener(this);
		bottomComBtn.setOnClickListener(this);
		bottomDelBtn.setOnClickListener(this);
		mainContentSv.setOnClickListener(this);
		unHelpfulIv.setOnClickListener(this);
		retryBtn.setOnClickListener(this);
		questionTv.setOnClickListener(this);
		mListView.setOnItemClickListener(itemClickListener);
		askImageGV.setOnItemClickListener(imageListener);
		// A transparent selector removes the grid's pressed highlight on image taps.
		askImageGV.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Any touch on the scroll view tries to close an empty input bar. Returning false leaves
		// the touch unconsumed, so scrolling still works.
		mainContentSv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setSubmitLyGone();
				return false;
			}

		});
		// Returning true marks every touch on the input bar as handled, so touches on the bar stop
		// there.
		bottomInputLy.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	private void initData() {
		headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
		headBar.setOtherBtnBg2(R.drawable.btn_headbar_main, "");
		headBar.setTitleTvString(R.string.content_title);
		headBar.setOtherBtnAction(listener);
		headBar.setOther2BtnAction(other2Listener);
		headBar.setOtherBtnAction(otherListener);

		appDataSP = new PrefrencesDataUtil(mContext);
		imgBigList = new ArrayList<String>();
		images = new HashMap<String, String>();
		// Used later in setSubmitLy, hideSoftInput and the submit methods; it only needs a
		// context, which the edit text supplies.
		inputManager = (InputMethodManager) bottomEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mHandler = new MainHandler();
		sHandler = new SubmitHandler();
		vHandler = new VoteHandler();
		rHandler = new RelateHandler();
		aHandler = new AppraiteHandler();
		fHandler = new FavoriteHandler();
		progressDialog = PublicUtils.showDialog(mContext, false);

		// Missing extras give tid 0, a null title (which skips the related-list request in
		// onResume) and isSameAsk false.
		tid = getIntent().getIntExtra("tid", 0);
		title = getIntent().getStringExtra("title");
		isSameAsk = getIntent().getBooleanExtra("isFromAsk", false);

		// Focus goes to the head bar at start rather than to the bottom edit text.
		headBar.setFocusable(true);
		headBar.setFocusableInTouchMode(true);
		headBar.requestFocus();

		dbHelper =DBHelper.getInstance(mContext);
	}

	// 显示主页面内容，各种视图，最主要给各种控件赋值
	private void setContentDate() {
		imgBigList.clear();
		setMainContent();
	}

	// 每次回到页面时重新读取登录信息并刷新内容
	@Override
	protected void onResume() {
		isLogin = appDataSP.getBoolValue("is_login", false);
		memberID = appDataSP.getIntValue("member_id", 0) + "";
		tokenID = appDataSP.getStrValue("token_id", "");
		if (!StringUtil.isNullOrEmpty(title)) {
			getRelateList(title);
		}
		getContent(tid);
		super.onResume();
	}

	// 进入用户中心
	OnClickListener otherListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AskMainContent.this.startActivity(new Intent(AskMainContent.this, UserMainActivity.class));
		}
	};

	/**
	 * Opens another instance of this activity for the tapped related question, passing its id and
	 * title, so that instance loads its own content and related list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(AskMainContent.this, AskMainContent.class);
			intent.putExtra("tid", questionAdapter.getItem(position).getID());
			intent.putExtra("title", questionAdapter.getItem(position).getTitle());
			startActivity(intent);
		}
	};

	/**
	 * The viewer gets the whole list of question image urls and the tapped position as the
	 * starting index; isShowDelete is passed as false.
	 */
	AdapterView.OnItemClickListener imageListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent questionIntent = new Intent(mContext, LookPictureActivity.class);
			questionIntent.putStringArrayListExtra("imagePath", imgBigList);
			questionIntent.putExtra("index", position);
			questionIntent.putExtra("isShowDelete", false);
			startActivity(questionIntent);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Sends both requests again, then shows the spinner (mode 2); MainHandler hides the
			// loading layer when its reply arrives.
			case R.id.retryBtn:	// 异步加载重试
				if (!StringUtil.isNullOrEmpty(title)) {
					getRelateList(title);
				}
				getContent(tid);
				setLoadingView(true, 2);
				break;
			case R.id.main_content_ly: //主视图
				setSubmitLyGone();
				break;
			case R.id.content_bottom_image: //相机
				// The camera popup only opens while the question has at most 4 images; setSubmitLy
				// also hides this button once there are more than 4.
				if (imgBigList.size() <= 4) {
					hideSoftInput();
					DialogPopupWindow dialogPopWindow = new DialogPopupWindow(mContext, R.layout.bottompopwind);
					dialogPopWindow.showCameraOrPhoto(mContext, R.id.content_main_ly);
				}
				break;
			case R.id.content_bottom_comit: //补充提问或者追加提问的发送按钮
				String submitText = bottomEditText.getText().toString();
				// submitType is set by setSubmitLy. Type 1 is a supplement and needs a
				// StrUtil.chineseLength of at least 10; type 2 is a follow-up and needs at least
				// 5. Before the bar has opened, submitType is 0 and the button does nothing.
				if (submitType == 1) {
					//补充提问不能少于10个字
					if (StrUtil.chineseLength(submitText) >= 10) {
						submitDate(submitText);
					} else {
						PublicUtils.popToast(mContext, "补充提问不能少于10个汉字");
					}

				} else if (submitType == 2) {
					//追问不能少于5个字
					if (StrUtil.chineseLength(submitText) >= 5) {
						submitReask(submitText);
					} else {
						PublicUtils.popToast(mContext, "追问内容不能少于5个汉字");
					}

				}
				break;
			case R.id.content_unhelpful_btn:
				// Sends the no-help appraisal with rid 0, because it applies to the whole
				// question, not to one reply.
				setAppraise(2, 0);
				break;
			case R.id.content_question_tv: //点击更多相关问题
				Intent intent = new Intent(mContext, AskRelateActivity.class);
				intent.putExtra("ask_keyword", title);
				intent.putExtra("isWithAsk", true);
				startActivity(intent);
			break;
			default:
			break;
		}
	}

		/**
		 * 设置主界面
		 */
		private void setMainContent() {
			// Requires mainContentDate to be a reply with code 1; MainHandler only calls this
			// after that check.
			isMyself = isMyself();
			// Clears the supplement and answer containers so a second render does not stack a copy
			// of every row under the first.
			removeAllView(); //移除所有列表
			// 主视图上大部分通用
			typeID = mainContentDate.getTypeid();
			userBanner = mainContentDate.getUserbanner();
			// Falls back to the title when the question has no body text; the same value is later
			// passed to the reward screen.
			String describ = StringUtil.isNullOrEmpty(mainContentDate.getMainbody()) ? mainContentDate.getTitle() : mainContentDate.getMainbody();
			int stateID = mainContentDate.getStateid();
			fid = mainContentDate.getFid();
			bannerCount = mainContentDate.getBannercount();
			// 是否看过医生
			seedDocTv.setText(mainContentDate.getIstreatString());
			askDescribTv.setText(describ); // 咨询内容
			// 看过医生显示诊断结果，否则显示持续时间
			if(mainContentDate.getIstreat() == 1){
				duration_Iv.setImageResource(R.drawable.diagnose_icon);
				duration_Tv.setText(getString(R.string.doc_result));
			    if (StrUtil.isEmpty(mainContentDate.getTreatresult())){
					keepTimeTv.setText("");
				}else{
					keepTimeTv.setText(mainContentDate.getTreatresult());
				}
			}else{
				duration_Iv.setImageResource(R.drawable.time_icon);
				duration_Tv.setText(getString(R.string.last_timeing));
				if (StrUtil.isEmpty(mainContentDate.getDuration())){
					keepTimeTv.setText("");
				}else {
					keepTimeTv.setText(mainContentDate.getDuration());
				}
			}

			contentTimeTv.setText(StringUtil.subStringTime(mainContentDate.getCreateon()));

			//动态布局加载部分
			// 同问补充提问部分
			operateAddAskLy = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content_sameask_ly, null);
			// 循环加载补充提问
			ArrayList<AskContentReAsk> replyList = mainContentDate.getReplenishList();
			// Each supplement gets a running label, so two supplements read 补充1： and 补充2：.
			for (int i = 0; i < replyList.size(); i++) {
				itemAskLy = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content_supply_ly, null);
				itemAskText = (TextView) itemAskLy.findViewById(R.id.content_supply_detail);
				itemAskTime = (TextView) itemAskLy.findViewById(R.id.content_supply_time);
				itemAskNum = (TextView) itemAskLy.findViewById(R.id.content_supply_num);
				itemAskTime.setText(StringUtil.subStringTime(replyList.get(i).getCreateon())); // 补充提问的提问时间
				itemAskText.setText(replyList.get(i).getContent()); // 补充提问内容
				itemAskNum.setText("补充" + (i + 1) + "：");
				addContentLy.addView(itemAskLy);
			}
			// 判断模块开始
			if(isMyself) {
				// 图片区域
				int imgSize = mainContentDate.getImgList().size();
				if (imgSize > 0) {
					imageLy.setVisibility(View.VISIBLE);
					askImageGV.setVisibility(View.VISIBLE);
					imgAdapter = new AskContentImgAdapter(AskMainContent.this, mainContentDate.getImgList());
					askImageGV.setAdapter(imgAdapter);
					for (int i = 0; i < imgSize; i++) {
						System.out.println(mainContentDate.getImgList().get(i).getImageurl());
						imgBigList.add(mainContentDate.getImgList().get(i).getImageurl());
					}
				}

				//有悬赏时显示悬赏的健康币
				if (typeID == 1) {
					mineFlagLy.setVisibility(View.VISIBLE);
					mineFlagTv.setText(bannerCount + "");
				} else {
					mineFlagLy.setVisibility(View.GONE);
					mineFlagTv.setText(bannerCount + "");
				}
				// 补充提问按钮
				if(stateID < 3) {
					addQueationIv = (ImageView) operateAddAskLy.findViewById(R.id.content_supply_Iv);
					addQueationLy = (LinearLayout) operateAddAskLy.findViewById(R.id.content_supply_ly);
					addQueationLy.setVisibility(View.VISIBLE);
					if (stateID == 2) {
						addQueationIv.setImageResource(R.drawable.btn_content_supply_unpress);
					} else if (stateID == 1) {
						addQueationIv.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								setSubmitLy(1);
							}
						});
					}
					addContentLy.addView(operateAddAskLy);
					if (stateID == 1) { // 未过期
						remindLy = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content_remind_ly, null);
						remindTvNormal = (TextView) remindLy.findViewById(R.id.content_remind_0_1);
						remindTvReward = (TextView) remindLy.findViewById(R.id.content_remind_1_1);
						innerRemindLy = (LinearLayout) remindLy.findViewById(R.id.content_remind_1_ly);
						remindReturnBtn = (Button)remindLy.findViewById(R.id.content_remind_return);  // 取消悬赏按钮
						if (typeID == 1) { // 有悬赏时按提问后经过的时间分为2种
							// If spaceOfTime of the server time and the creation time is below
							// 600, only the reward notice shows. Otherwise the cancel-reward row
							// appears, and its button asks for confirmation through
							// showAlertDialog.
							if (StringUtil.spaceOfTime(mainContentDate.getServicetime(), mainContentDate.getCreateon()) < 600) {
								remindTvReward.setVisibility(View.VISIBLE);
							} else {
								innerRemindLy.setVisibility(View.VISIBLE);
								remindReturnBtn.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										showAlertDialog();
									}
								});
							}
							bestAnsweredLy.addView(remindLy);
						} else {
							// Without a reward, the owner sees the plain notice and a reward block
							// that shows the current coin balance.
							remindTvNormal.setVisibility(View.VISIBLE);
							// 悬赏区域
							remindRewardLy = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content_reward_ly, null);
							remindRewardIv = (ImageView) remindRewardLy.findViewById(R.id.content_reward_Iv);
							remindRewardTv = (TextView) remindRewardLy.findViewById(R.id.content_reward_tv);
							remindRewardTv.setText("您当前有" + userBanner + "枚健康币，悬赏可以获得VIP服务:");
							// A final copy is needed so the anonymous listener can capture the
							// description. The listener sends it with tid to WantRewardActivity
							// inside an AskDoctor.
							final String questionContent = describ;
							remindRewardIv.setOnClickListener( new OnClickListener(){
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(AskMainContent.this, WantRewardActivity.class);
									AskDoctor askDoctor = new AskDoctor();
									askDoctor.settId(tid);
									askDoctor.setContent(questionContent);
									intent.putExtra("askQueKey",askDoctor);
									startActivity(intent);
								}
							});

							bestAnsweredLy.addView(remindLy);
							bestAnsweredLy.addView(remindRewardLy);
						}
					} else if (stateID == 2) { // 已过期
						// Expired questions reuse the reward notice view with new text; a rewarded
						// one also gets the refund amount from bannerCount.
						remindLy = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content_remind_ly, null);
						remindTvNormal = (TextView) remindLy.findViewById(R.id.content_remind_1_1);
						remindTvNormal.setVisibility(View.VISIBLE);
						remindTvNormal.setText("您的问题已过期！");
						if (typeID == 1) {
							remindTvNormal.setText("您的问题已过期，我们将在过期后24小时内返还" + bannerCount + "枚健康币到您的账户，请留意！");
						}
						bestAnsweredLy.addView(remindLy);
					}


				} else { // 其余状态显示没帮助按钮
					// States 3 and above show the fixed no-help button. States 4 and 6 grey it and
					// make it unclickable; the others keep the click handling from setListener.
					unHelpfulLy.setVisibility(View.VISIBLE);
					if(stateID == 4 || stateID == 6) {
						unHelpfulIv.setClickable(false);
						unHelpfulIv.setImageResource(R.drawable.btn_nohelpful_unpress);
					}
				}
			} else {
				// 他人查看页面
				guestTitleLy.setVisibility(View.VISIBLE);
				mineTitle.setVisibility(View.GONE);
				userNameTv.setText(mainContentDate.getRealname());
				// 如果没有就隐藏
				if(StringUtil.isNullOrEmpty(mainContentDate.getSexString())) {
					userDivision1.setVisibility(View.GONE);
				}
				if(StringUtil.isNullOrEmpty(mainContentDate.getAge())) {
					userDivision2.setVisibility(View.GONE);
				}
				userSexTv.setText(mainContentDate.getSexString());
				userAgeTv.setText(mainContentDate.getAge());
				// Guests see the doctor-reply heading only from state 3 upward.
				if(stateID < 3) {
					docReplyTv.setVisibility(View.GONE);
				}
				if (typeID == 1) {
					userFlagLy.setVisibility(View.VISIBLE);
					userFlagTv.setText(mainContentDate.getBannercount() + "");
				}
				// Same-ask is offered to guests only in state 1, and the row is added only then.
				if(stateID == 1) {
					sameAskLy = (LinearLayout) operateAddAskLy.findViewById(R.id.content_sameask_ly);
					sameAskNum = (TextView) operateAddAskLy.findViewById(R.id.content_sameask_num);
					sameAskLy.setVisibility(View.VISIBLE);
					sameAskNum.setText(mainContentDate.getSamecount() + "");
					sameAskLy.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// A user who came from asking the question only sees hint 22.
							// Otherwise the current server count is copied and setSameAsk sends
							// the request, or opens login if logged out.
							if (isSameAsk) {
								if (mPopupWindow != null) {
									mPopupWindow.dismiss();
								}
								int location[] = new int[2];
								sameAskLy.getLocationOnScreen(location);
								getPopupWindowInstance(22);
								// showAtLocation uses screen coordinates, so the hint appears 50
								// pixels above the top of the same-ask row.
								mPopupWindow.showAtLocation(sameAskLy, Gravity.NO_GRAVITY, location[0] , location[1]-50);
								dismissPopup();
							} else {
								sameCount = mainContentDate.getSamecount();
								setSameAsk();
							}
						}
					});
					addContentLy.addView(operateAddAskLy);
				}
			}
			// 医生回复部分
			ArrayList<AskContentDocReply> docReplyList = mainContentDate.getDocReplyList(); //得到多个医生的回复
			for (int i = 0; i < docReplyList.size(); i++) {
				// These values are final because the listeners created in this iteration capture
				// them; firstOne marks the first reply, whose like count goes into fVoteCount.
				final AskContentDocReply docReply = docReplyList.get(i);
				final  int replyID = docReply.getReplyid(); //回复ID
				final  int voteCount = docReply.getVotecount(); //喜欢的投票数目
				final  int doctorID = docReply.getMemberid(); //回复医生ID
				int  isComplain = docReply.getIscomplaindoctor();  //是否被投诉，1是已投诉
				final int firstOne = i;  //判断是否是第一个回复医生
				// A divider goes between replies, never before the first.
				if(i > 0) {
					doctorInterval = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.content_doctor_interval, null);
					bestAnsweredLy.addView(doctorInterval);
				}
				itemDoctorLy = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.content_doctor_ly, null);
				doctorImage = (ImageView) itemDoctorLy.findViewById(R.id.content_item_docimg);
				doctorName = (TextView) itemDoctorLy.findViewById(R.id.content_item_docname);
				doctorAnswer = (TextView) itemDoctorLy.findViewById(R.id.content_item_docanswer);
				doctorProfess = (TextView) itemDoctorLy.findViewById(R.id.content_doctor_profess);
				final	ImageView doctorIv = (ImageView) itemDoctorLy.findViewById(R.id.content_doctor_btn);
				final	 LinearLayout doctorOperLy = (LinearLayout) itemDoctorLy.findViewById(R.id.content_doc_oper_ly);
				doctorLeftTv = (TextView) itemDoctorLy.findViewById(R.id.content_doc_left_Tv);
				doctorMidTv = (TextView) itemDoctorLy.findViewById(R.id.content_doc_mid_Tv);
				doctorTime = (TextView) itemDoctorLy.findViewById(R.id.content_doctor_time);
				doctorAcceptIv = (ImageView) itemDoctorLy.findViewById(R.id.content_doctor_accept);//被采纳小图标
				// 进入医生详情页面
			    doctorImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AskMainContent.this, FindDoctorInfoActivity.class);
						intent.putExtra("doc_id",doctorID);
						intent.putExtra("is_collect", docReply.getIscollectdoctor());
						startActivity(intent);
					}
				});
			//设置图片
				ImageManager.from(mContext).displayImage(doctorImage, docReplyList.get(i).getImageurl(), R.drawable.pic_bg, 0, 0);
				// Falls back to the label 医生 when the reply has no doctor name.
				doctorName.setText(StringUtil.isNullOrEmpty(docReplyList.get(i).getRealname()) ? "医生" : docReplyList.get(i).getRealname());
				doctorAnswer.setText(docReplyList.get(i).getMainbody());
				doctorProfess.setText(docReplyList.get(i).getClinicaltitle());
				// 判断是否收藏，1是收藏，0是没收藏
				if(docReply.getIscollectdoctor() == 1) {
					doctorMidTv.setText("已收藏");
					doctorMidTv.setTextColor(getResources().getColor(R.color.color_grey));
					doctorMidTv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setFavorite(doctorID, 2);
							doctorOperLy.setVisibility(View.GONE);
							doctorIv.setImageResource(R.drawable.btn_content_docmore);
						}
					});
				}else {
					doctorMidTv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setFavorite(doctorID, 1);
							doctorOperLy.setVisibility(View.GONE);
							doctorIv.setImageResource(R.drawable.btn_content_docmore);
						}
					});
				}
				//评价部分
				if(docReply.getIsappraisedoctor() == 1 && isMyself) {
					doctorLeftTv.setText("已点评");
					doctorLeftTv.setTextColor(getResources().getColor(R.color.color_grey));
				} else if(isMyself){
					doctorLeftTv.setText("点评");
					doctorLeftTv.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(mContext, ContentDocComment.class);
							intent.putExtra("tid", tid);
							intent.putExtra("doc_id", doctorID);
							intent.putExtra("doc_name", docReply.getRealname());
							intent.putExtra("doc_img", docReply.getImageurl());
							intent.putExtra("doc_title", docReply.getKeshi() + "   " + docReply.getClinicaltitle());
							intent.putExtra("doc_good", docReply.getGoodat());
							startActivity(intent);
						}
					});
				} else {
					doctorLeftTv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, AskQuestionActivoty.class	);
							intent.putExtra(Constant.TOM_ID , doctorID);
							startActivity(intent);
						}
					});

				}
				// 被采纳时显示采纳图标
				if(docReply.getIsappraise() == 1) {
					doctorAcceptIv.setVisibility(View.VISIBLE);
				}
				// The more button toggles the collect/comment panel and swaps its own icon to
				// match.
				doctorIv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (doctorOperLy.getVisibility() == View.GONE) {
							doctorOperLy.setVisibility(View.VISIBLE);
							doctorIv.setImageResource(R.drawable.bg_content_doc_right);
						} else {
							doctorOperLy.setVisibility(View.GONE);
							doctorIv.setImageResource(R.drawable.btn_content_docmore);
						}
					}
				});
				doctorTime.setText(docReplyList.get(i).getCreateon());
				bestAnsweredLy.addView(itemDoctorLy);
				// 对应的追问
				ArrayList<AskContentInquire> inquireList = docReplyList.get(i).getInquire();
				 int reaskCount = 1;
				 int docReplyCount = 1;
				for (int j = 0; j < inquireList.size(); j++) {
					itemAskLy = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content_reply_ly, null);
					itemAskText = (TextView) itemAskLy.findViewById(R.id.content_reply_content);
					itemAskText.setText(inquireList.get(j).getMainbody());
					itemAskTime = (TextView) itemAskLy.findViewById(R.id.content_reply_time);
					itemAskTime.setText(inquireList.get(j).getCreateon());
					itemAskNum = (TextView) itemAskLy.findViewById(R.id.content_reply_num);
					if(inquireList.get(j).getTypeid() == 1) {
						// 患者
						itemAskNum.setTextColor(getResources().getColor(R.color.content_text_question));
						itemAskNum.setText("Q" + reaskCount  + "：");
						reaskCount++;
					} else if(inquireList.get(j).getTypeid() == 2) {
						// 医生
						itemAskNum.setTextColor(getResources().getColor(R.color.content_text_answer));
						itemAskNum.setText("A" + docReplyCount  + "：");
						docReplyCount++;
					}
					bestAnsweredLy.addView(itemAskLy);
				}
				// The listeners below need a final copy. This is the count of patient follow-ups
				// plus one.
				final int reaskCountNum = reaskCount;

				// 本人查看显示评价、追问、投诉，他人查看显示点赞
				if(isMyself) {
					operateLy = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content_operate_ly, null);
					evaluateIv = (ImageView) operateLy.findViewById(R.id.evaluate_Iv);
					continueAskIv = (ImageView) operateLy.findViewById(R.id.continue_ask_Iv);
					complainIv = (ImageView) operateLy.findViewById(R.id.complain_Iv);
					// The owner's evaluate, follow-up and complaint buttons depend on the
					// question's state, not on the reply. A state outside 1 to 6 gets no
					// listeners.
					switch (mainContentDate.getStateid()) {
					// States 1 and 2 make all three buttons unclickable and attach no listeners.
					case 1:
						evaluateIv.setClickable(false);
						continueAskIv.setClickable(false);
						complainIv.setClickable(false);
						break;
					case 2:
						evaluateIv.setClickable(false);
						continueAskIv.setClickable(false);
						complainIv.setClickable(false);
						break;
					case 3:
						// Follow-ups stay open while reaskCount is at most 3, meaning fewer than
						// three patient follow-ups on this reply. Two earlier ones give 3 and stay
						// open; three give 4 and grey the button.
						if (reaskCount > 3){
							continueAskIv.setClickable(false);
							continueAskIv.setImageResource(R.drawable.btn_reask_unpress);
						} else {
							continueAskIv.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
									// Records the count and the reply id for submitReask and
									// ReAskHandler, then opens the bar in follow-up mode.
									reaskNum = reaskCountNum;
									setSubmitLy(2);
									submitRid = replyID;
								}

							});
						}
						// Saves this doctor's id, name and collect flag for AppraiteHandler before
						// sending the appraisal for this reply.
						evaluateIv.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								docId = doctorID;
								docName = docReply.getRealname();
								isCollect = docReply.getIscollectdoctor();
								setAppraise(1, replyID);
							}
						});
						// Complaint is closed once this doctor has been complained about;
						// otherwise it opens the complaint screen with doctor, question and reply
						// ids.
						if(isComplain == 1) {
							complainIv.setClickable(false);
							complainIv.setImageResource(R.drawable.btn_complaint_unpress);
						} else {
							complainIv.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
									Intent intent = new Intent(AskMainContent.this, ContentComplaint.class);
									intent.putExtra("doc_id", doctorID);
									intent.putExtra("tid", tid);
									intent.putExtra("rid", docReply.getReplyid());
									startActivity(intent);
								}
							});
						}
						break;
					// State 4 greys evaluation but follows the same follow-up rule as state 3.
					// Complaint is also closed for the reply that was accepted.
					case 4:
						evaluateIv.setClickable(false);
						evaluateIv.setImageResource(R.drawable.btn_accept_unpress);
						continueAskIv.setClickable(false);
						if (reaskCount > 3){
							continueAskIv.setClickable(false);
							continueAskIv.setImageResource(R.drawable.btn_reask_unpress);
						} else {
							continueAskIv.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
									reaskNum = reaskCountNum;
									setSubmitLy(2);
									submitRid = replyID;
								}

							});
						}
						if(isComplain == 1 || docReply.getIsappraise()==1) {
							complainIv.setClickable(false);
							complainIv.setImageResource(R.drawable.btn_complaint_unpress);
						} else {
							complainIv.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
									Intent intent = new Intent(AskMainContent.this, ContentComplaint.class);
									intent.putExtra("doc_id", doctorID);
									intent.putExtra("tid", tid);
									intent.putExtra("rid", docReply.getReplyid());
									startActivity(intent);
								}
							});
						}
						break;
					// State 5 still allows evaluation and complaint, but follow-ups are closed.
					case 5:
						evaluateIv.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								docId = doctorID;
								docName = docReply.getRealname();
								isCollect = docReply.getIscollectdoctor();
								setAppraise(1, replyID);
							}

						});
						continueAskIv.setClickable(false);
						continueAskIv.setImageResource(R.drawable.btn_reask_unpress);
						if(isComplain == 1) {
							complainIv.setClickable(false);
							complainIv.setImageResource(R.drawable.btn_complaint_unpress);
						} else {
							complainIv.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
									Intent intent = new Intent(AskMainContent.this, ContentComplaint.class);
									intent.putExtra("doc_id", doctorID);
									intent.putExtra("tid", tid);
									intent.putExtra("rid", docReply.getReplyid());
									startActivity(intent);
								}
							});
						}
						break;
					// State 6 closes evaluation and follow-ups and keeps the state-4 rule for
					// complaint.
					case 6:
						evaluateIv.setClickable(false);
						evaluateIv.setImageResource(R.drawable.btn_accept_unpress);
						continueAskIv.setClickable(false);
						continueAskIv.setImageResource(R.drawable.btn_reask_unpress);
						if(isComplain == 1 || docReply.getIsappraise() == 1) {
							complainIv.setClickable(false);
							complainIv.setImageResource(R.drawable.btn_complaint_unpress);
						} else {
							complainIv.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
									Intent intent = new Intent(AskMainContent.this, ContentComplaint.class);
									intent.putExtra("doc_id", doctorID);
									intent.putExtra("tid", tid);
									intent.putExtra("rid", docReply.getReplyid());
									startActivity(intent);
								}
							});
						}
						break;
					}
					bestAnsweredLy.addView(operateLy);

				} else {
					// Guests get a like row showing the reply's vote count instead of the owner's
					// buttons.
					LinearLayout praiseLy = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content_praise_ly, null);
					final LinearLayout  myPraiseLy = (LinearLayout) praiseLy.findViewById(R.id.content_praise_ly);
					final TextView praiseNumTv= (TextView) praiseLy.findViewById(R.id.content_praise_num);
					praiseNumTv.setText(String.valueOf(voteCount));
					if(firstOne == 0){
						fVoteCount = voteCount;
					}
					myPraiseLy.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									int location[] = new int[2];
									v.getLocationOnScreen(location);
									getPopupWindowInstance(11);
									mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] , location[1]-50);
									dismissPopup();
									// Uses the question id from the content reply rather than the
									// tid field.
									setUseful(mainContentDate.getTid(), replyID);
									praiseNumTv.setText(String.valueOf(voteCount + 1));
									if(firstOne == 0){
										fVoteCount = fVoteCount+1;
									}
									myPraiseLy.setOnClickListener(new OnClickListener(){
										@Override
										public void onClick(View v) {
											int location[] = new int[2];
											v.getLocationOnScreen(location);
											if (mPopupWindow != null) {
												mPopupWindow.dismiss();
											}
											getPopupWindowInstance(12);
											mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] , location[1]-50);
											dismissPopup();
										}
									});
								}
							});
					bestAnsweredLy.addView(praiseLy);
				}
			}
		}
		// 补充提问提交，可带图片
	private void submitDate(String submitText) {
		// Sends the supplement with any picked image; imagecount is the size of the images map, 0
		// or 1, since onActivityResult only uses "file0".
		inputManager.hideSoftInputFromWindow(bottomEditText.getWindowToken(), 0);
		params = new HashMap<String, String>();
		params.put("index", "74");
		params.put("tokenid", tokenID);
		params.put("memberid", memberID);
		params.put("tid", String.valueOf(tid));
		params.put("content", submitText);
		params.put("imagecount", images.size() + "");
		params.put("reqtype", "3");
		NetTask netTask = new NetTask(AskMainContent.this, sHandler);
		// The submit button stays unclickable until SubmitHandler runs, so a second tap cannot
		// send the same text twice while the request is in flight.
		bottomComBtn.setClickable(false);
		progressDialog.show();
		netTask.go(params, images);
	}

	/**
	 * 追问提交
	 * @param submitText
	 */
	private void submitReask(String submitText) {
		// Sends a follow-up to the reply in submitRid. images is passed too, but setSubmitLy
		// cleared it and hid the camera in follow-up mode.
		inputManager.hideSoftInputFromWindow(bottomEditText.getWindowToken(), 0);
		params = new HashMap<String, String>();
		params.put("index", "75");
		params.put("tokenid", tokenID);
		params.put("memberid", memberID);
		params.put("tid", String.valueOf(tid));
		params.put("content", submitText);
		params.put("reqtype", "3");
		params.put("rid", String.valueOf(submitRid));
		NetTask netTask = new NetTask(AskMainContent.this, new ReAskHandler());
		bottomComBtn.setClickable(false);
		progressDialog.show();
		netTask.go(params, images);
	}

	// 网络请求，获得咨询主页面所有请求内容
	private void getContent(int tid) {
		params = new HashMap<String, String>();
		params.put("index", "71");
		params.put("tid", String.valueOf(tid));
		params.put("reqtype", "1");
		// Member and token are sent even when logged out; they are then "0" and whatever empty
		// default was stored.
		params.put("memberid", memberID);
		params.put("tokenid", tokenID);
		netTask = new NetTask(AskMainContent.this, mHandler);
		netTask.go(params);
	}

	/**
	 * 评价：1是评价医生，2是没帮助
	 */
	private void setAppraise(int type, int rid) {
		// Stored before sending so AppraiteHandler knows which screen to open. No login check is
		// made here.
		appraiteType = type;
		params = new HashMap<String, String>();
		params.put("index", "73");
		params.put("tokenid", tokenID);
		params.put("memberid", memberID);
		params.put("tid", String.valueOf(tid));
		params.put("rid", String.valueOf(rid));
		params.put("typeid", String.valueOf(type));
		params.put("reqtype", "1");
		progressDialog.show();
		new NetTask(AskMainContent.this, aHandler).go(params);
	}


	private void setUseful(int tid, int rid) {
		// Unlike the other requests, the vote carries no member or token.
		params = new HashMap<String, String>();
		params.put("index", "76");
		params.put("tid", String.valueOf(tid));
		params.put("rid", String.valueOf(rid));
		params.put("reqtype", "1");
		params.put("sysio", "2");
		netTask = new NetTask(AskMainContent.this, vHandler);
		netTask.go(params);
	}

	/**
	 * 进入主页面后显示相关问题
	 */
	private void getRelateList(String title) {
		// Asks for the first page of four related questions by title keyword, passing this
		// question's tid as well.
		params = new HashMap<String, String>();
		params.put("index", "81");
		params.put("keyword", title+"_");
		params.put("pn", "1"); //页码
		params.put("ps", "4"); //每页4条数据
		params.put("tid", String.valueOf(tid));//问题单id
		params.put("reqtype", "1");
		netTask = new NetTask(AskMainContent.this, rHandler);
		netTask.go(params);
	}

	/**
	 * 设置收藏
	 * 1是收藏操作，2是取消收藏操作
	 * UI操作：收藏之后直接刷新视图，并提示收藏结果
	 */
	private void setFavorite(int docId, int type) {
		// collectType is recorded even when logged out; then no request is sent and the login
		// screen opens instead.
		collectType = type;
		if (isLogin) {
			params = new HashMap<String, String>();
			if(type == 1) {
				params.put("index", "82");
			} else {
				params.put("index", "87");
			}
			params.put("memberid", memberID);
			params.put("tokenid", tokenID);
			params.put("doctorid", docId + "");
			params.put("typeid", "1");
			params.put("reqtype", "1");
			params.put("sysio", "2");
			netTask = new NetTask(AskMainContent.this, fHandler);
			progressDialog.show();
			netTask.go(params);
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 取消悬赏，返还健康币
	 */
	private void returnBanner() {
		// Cancels the reward on this question; ReturnHandler reloads the page on success. The
		// reason is sent empty.
		params = new HashMap<String, String>();
		params.put("index", "86");
		params.put("mid", memberID);
		params.put("tokenid", tokenID);
		params.put("tid", String.valueOf(tid));
		params.put("reason", "");
		params.put("reqtype", "1");
		params.put("typeid", "6");
		progressDialog.show();
		netTask = new NetTask(AskMainContent.this, new ReturnHandler());
		netTask.go(params);
	}

	/**
	 * 设置同问
	 */
	private void setSameAsk() {
		// Logged-in users send the same-ask request; SameHandler updates the count and the hint.
		// Others are sent to login.
		if (isLogin) {
			progressDialog.show();
			params = new HashMap<String, String>();
			params.put("index", "92");
			params.put("memberid", memberID);
			params.put("tokenid", tokenID);
			params.put("tid", String.valueOf(tid));
			params.put("reqtype", "1");
			netTask = new NetTask(AskMainContent.this, new SameHandler());
			netTask.go(params);
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
	}
		// 显示补充提问或追问的输入界面
		private void setSubmitLy(int type) {
			// Each opening resets the bar: picked images and text are cleared, the submit button
			// is re-enabled and the keyboard is shown. Mode 1 shows the camera button while there
			// are at most 4 question images; mode 2 always hides it.
			submitType = type;
			bottomInputLy.setVisibility(View.VISIBLE);
			images.clear();
			bottomEditText.setText("");
			bottomEditText.setFocusable(true);
			bottomEditText.setFocusableInTouchMode(true);
			bottomEditText.requestFocus();
			bottomComBtn.setClickable(true);
			inputManager.showSoftInput(bottomEditText, 0);
			if(type == 1) {
				if (imgBigList.size() > 4) {
					bottomImgView.setVisibility(View.GONE);
				} else {
					bottomImgView.setVisibility(View.VISIBLE);
					bottomImgView.setImageResource(R.drawable.btn_contetn_camera);
				}
			} else {
				bottomImgView.setVisibility(View.GONE);
			}
			
		}

		/**
		 * 当图片和编辑框都为空，隐藏提交提问布局界面
		 */
		private void setSubmitLyGone() {
			// Called from scroll-view touches and taps on the main layout, so typed text or a
			// picked image keeps the bar and keyboard open.
			if (images.isEmpty() && StringUtil.isNullOrEmpty(bottomEditText.getText().toString())) {
				bottomInputLy.setVisibility(View.GONE);
				inputManager.hideSoftInputFromWindow(bottomEditText.getWindowToken(), 0);
			}
		}

		/**
		 * 隐藏键盘
		 */
		private void hideSoftInput() {
			inputManager.hideSoftInputFromWindow(bottomEditText.getWindowToken(), 0);
		}
		/**
		 * 删除所有视图
		 */
		private void removeAllView() {
			// Clears only the two containers that setMainContent fills; the related list and the
			// header views are left as they are.
			bestAnsweredLy.removeAllViews();
			addContentLy.removeAllViews();
		}

		/** 问题图片地址列表 */
		private ArrayList<String> imgBigList;

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Bitmap upBitmap = null;
			// The flag is reset on every result, whether or not an image was returned.
			Constant.IS_CAMERA_PIC = false;
			// Request code 2 reads the camera image from Constant.CAMERA_PATH; request code 1
			// takes a picked image from the returned Uri.
			if (requestCode == 2) {
				if (resultCode == Activity.RESULT_OK) {// 跳到加载相机时的Result
					upBitmap = BitmapScale.getimage(AskMainContent.this, Constant.CAMERA_PATH);
				}
			} else if (requestCode == 1) {// 跳到加载相册时的Result
				if (resultCode == Activity.RESULT_OK) {
					ContentResolver cr = this.getContentResolver();
					if (data != null) {
						Uri uri = data.getData();
						String filePath = "";
						if (uri.toString().indexOf("file://") != -1) {
							filePath = uri.toString().substring(7).trim();
						} else {
							Cursor cursor = cr.query(uri, null, null, null, null);
							if (cursor != null) {
								if (cursor.moveToFirst()) filePath = cursor.getString(1);
								cursor.close();
							}
						}
						upBitmap = BitmapScale.getimage(AskMainContent.this, filePath);
					}
				}
			}
			if (upBitmap != null) {
				// The picked bitmap is compressed, saved as temp_img.jpg and recycled. The saved
				// file is then loaded again for the preview, and its path is stored under "file0".
				// Each pick overwrites the same file and the same key.
				ByteArrayOutputStream baos = BitmapScale.compressImage1(upBitmap);
				String upPath = FileUtil.SaveFileToSDCard(mContext, null, "temp_img.jpg", baos.toByteArray());
				upBitmap.recycle();
				Bitmap smallBitmap = BitmapScale.getimage(AskMainContent.this, upPath);
				bottomImgView.setImageBitmap(smallBitmap);
				images.put("file0", upPath);
			}
		}

		/**
		 * 是否是自己提问
		 * @return
		 */
		private boolean isMyself() {
		    // Logged-out users never count as owner, even though memberID is "0" then; the login
		    // check comes first.
		    return isLogin && memberID.equals(String.valueOf(mainContentDate.getMemberid()));
		}

	// 网络异步加载成功与否提醒
	private void setLoadingView(boolean isLoadingVisible, int mode) {
		// mode 1 shows the retry view after a failure. mode 2 shows the spinner. false hides the
		// whole loading layer.
		if (isLoadingVisible) {
			if (mode == 1) {
				// 请求失败，显示刷新提醒
				progressLayout.setVisibility(View.VISIBLE);
				progressLinLayout.setVisibility(View.GONE);
				progressRefresh.setVisibility(View.VISIBLE);

			}  else if (mode == 2){
				progressLayout.setVisibility(View.VISIBLE);
				progressLinLayout.setVisibility(View.VISIBLE);
				progressRefresh.setVisibility(View.GONE);
			}
		} else {
			progressLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * 初始化PopupWindow的数据
	 *
	 */
	private void initPopuptWindow(int type) {
		// 渲染布局
		LayoutInflater layoutInflator = LayoutInflater.from(this);
		View popupView = layoutInflator.inflate(R.layout.content_popup_window,null);
		TextView popTv = (TextView) popupView.findViewById(R.id.popup_text);
		if (type == 11) {
			popTv.setText("赞+1");
		} else if (type == 12) {
			popTv.setText("你已点赞了");
		} else if (type == 21) {
			popTv.setText("同问+1");
		} else if (type == 22){
			popTv.setText("你已同问了");
		}
		mPopupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT); // 创建一个PopupWindow
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getHeight();
		mPopupWindowWidth = mPopupWindow.getWidth();
		mPopupWindowHeight = mPopupWindow.getHeight();
	}

	/**
	 * 在点赞、同问时，显示浮动的文字
	 */
	private void getPopupWindowInstance(int type) {
		  // A new popup is built on each call, so the text matches the type: 11 and 12 for likes,
		  // 21 and 22 for the same question. The previous one is closed first.
		  if (mPopupWindow != null) {
			  mPopupWindow.dismiss();
		  }
		  initPopuptWindow(type);
	}
	private void dismissPopup() {
		// The delayed task reads mPopupWindow when it runs, so it closes whichever popup is
		// current at that moment, including one opened after it was scheduled.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		}, WAIT_TIME);
	}

	@Override
	public void onDestroy() {
		// A popup still showing is closed so it does not outlive the activity's window.
		super.onDestroy();
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Empty handler, passed to the head bar in initData.
	 */
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {}
	};

	/**
	 * Opens the main screen from the head bar's second button.
	 */
	OnClickListener other2Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AskMainContent.this.startActivity(new Intent(AskMainContent.this, MainActivity.class));
		}
	};
	// 处理信息
	class AppraiteHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.cancel();
			switch (msg.what) {
			case 1:
				AskContentBase base = (AskContentBase) msg.obj;
				if (base.code == 1) {
					if(appraiteType == 1) {
						Intent intent = new Intent(AskMainContent.this, ContentRewardAfter.class);
						intent.putExtra("is_collect", isCollect);
						intent.putExtra("doc_id", docId); // 来自被评价的医生信息
						intent.putExtra("doc_name", docName);
						startActivity(intent);
					} else {
						Intent intent = new Intent(AskMainContent.this, ContentNohelpAfter.class);
						intent.putExtra("tid", tid);
						intent.putExtra("type_id", typeID);
						intent.putExtra("fid", fid);
						intent.putExtra("banner_count", userBanner);
						intent.putExtra("title", title);
						startActivity(intent);
					}
				} else {
					PublicUtils.popToast(mContext, base.tips);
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

	/**
	 * On success, sets the Constant collect flags for other screens and reloads the page, which
	 * refreshes the collect labels. A non-1 code shows the server's tip.
	 */
	class FavoriteHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.cancel();
			switch (msg.what) {
			case 1:
				AskContentBase favorite = (AskContentBase) msg.obj;
				if (favorite.code == 1) {
					if(collectType == 1) {
						PublicUtils.popToast(mContext, "收藏成功");
						Constant.IS_CHECK_DOC = 1;
						Constant.IS_COLLECT_DOC = true;
					} else if(collectType == 2) {
						PublicUtils.popToast(mContext, "已取消收藏");
						Constant.IS_CHECK_DOC = 0;
						Constant.IS_COLLECT_DOC = true;
					}
					getContent(tid);
				} else {
					PublicUtils.popToast(mContext, favorite.tips);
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

	/**
	 * Handles every content load. The dialog and loading layer are hidden first; success renders
	 * the page, and each error code brings back the retry view (mode 1).
	 */
	class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			progressLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				mainContentDate = (AskContentMain) msg.obj;
				setLoadingView(false, 1);
				// A reply with any other code only shows the server's tip, and the previous render
				// stays on screen.
				if (mainContentDate.code == 1) {
					if (appDataSP.getBoolValue("is_login", false)) {
		    			// A logged-in user who opens the page has the isNewReply state for their
		    			// member id stored as false in the local database.
		    			dbHelper.insertNewState(appDataSP.getIntValue("member_id", 0) + "","isNewReply",false);
		    		}
					addContentLy.removeAllViews();
					bestAnsweredLy.removeAllViews();
					setContentDate();
				} else {
					PublicUtils.popToast(mContext, mainContentDate.tips);
				}
				break;
			case 2:
				PublicUtils.popToast(mContext, getString(R.string.no_connect));
				setLoadingView(true, 1);
				break;
			case 3:
				PublicUtils.popToast(mContext, getString(R.string.fail_connect));
				setLoadingView(true, 1);
				break;
			case 4:
				PublicUtils.popToast(mContext, getString(R.string.out_connect));
				setLoadingView(true, 1);
				break;
			case 7:
				PublicUtils.popToast(mContext, getString(R.string.fail_json));
				setLoadingView(true, 1);
				break;
			case 8:
				PublicUtils.popToast(mContext, getString(R.string.un_known));
				setLoadingView(true, 1);
				break;

			}
		}
	}

	/**
	 * Re-enables submit at once. On success the dialog stays up, because the reload it starts ends
	 * in MainHandler, which dismisses it. For example reaskNum 1, meaning no earlier follow-ups,
	 * gives "你还有2次追问机会". Unknown codes fall through to the code 8 message.
	 */
	class ReAskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			bottomComBtn.setClickable(true);
			switch (msg.what) {
			case 1:
				AskContentBase base = (AskContentBase) msg.obj;
				if (base.code == 1) {
					PublicUtils.popToast(mContext, "你还有" + (3 - reaskNum) +"次追问机会");
					bottomInputLy.setVisibility(View.GONE);
					getContent(tid);
				} else {
					PublicUtils.popToast(mContext, base.tips);
					progressDialog.dismiss();
				}
				break;
			case 2:
				PublicUtils.popToast(mContext, getString(R.string.no_connect));
				progressDialog.dismiss();
				break;
			case 3:
				PublicUtils.popToast(mContext, getString(R.string.fail_connect));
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
			default:
			case 8:
				progressDialog.dismiss();
				PublicUtils.popToast(mContext, getString(R.string.un_known));
				break;
			}
		}
	}

	/**
	 * Sends no dialog. Code 1 fills the related list and sizes it to its rows; any other code
	 * hides the "more related" label.
	 */
	class RelateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AskContentQuestionList base = (AskContentQuestionList) msg.obj;
				if(base.code == 1) {
					questionTv.setVisibility(View.VISIBLE);
					questionAdapter = new ContentQuestionAdapter(mContext,base.getMyAskList());
					mListView.setAdapter(questionAdapter);
					PublicUtils.setListViewHeightBasedOnChildren(mListView);
				} else {
					questionTv.setVisibility(View.GONE);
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

	class ReturnHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			progressLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				// On success the page is cleared, a toast confirms and the content is reloaded.
				// Constant.IS_CHECK_MINEASK_STATE is set true for other screens.
				AskContentReturnBan base = (AskContentReturnBan) msg.obj;
				setLoadingView(false, 1);
				if(base.code == 1) {
					addContentLy.removeAllViews();
					bestAnsweredLy.removeAllViews();
					PublicUtils.popToast(mContext, "操作成功");
					getContent(tid);
					Constant.IS_CHECK_MINEASK_STATE = true;
				} else {
					PublicUtils.popToast(mContext, base.tips);
				}
				break;
			case 2:
				// Network-type failures bring back the retry view, as in MainHandler.
				PublicUtils.popToast(mContext, getString(R.string.no_connect));
				setLoadingView(true, 1);
				break;
			case 3:
				PublicUtils.popToast(mContext, getString(R.string.fail_connect));
				setLoadingView(true, 1);
				break;
			case 4:
				PublicUtils.popToast(mContext, getString(R.string.out_connect));
				setLoadingView(true, 1);
				break;
			case 7:
				PublicUtils.popToast(mContext, getString(R.string.fail_json));
				setLoadingView(true, 1);
				break;
			case 8:
				PublicUtils.popToast(mContext, getString(R.string.un_known));
				setLoadingView(true, 1);
				break;
			}
		}
	}

	class SameHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is only cancelled when showing, since this handler can also run after it
			// was already closed.
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1:
				AskContentBase same = (AskContentBase) msg.obj;
				if (same.code == 1) {
					int location[] = new int[2];
					sameAskLy.getLocationOnScreen(location);
					getPopupWindowInstance(21);
					mPopupWindow.showAtLocation(sameAskLy, Gravity.NO_GRAVITY, location[0] , location[1]-50);
					dismissPopup();
					// The pre-increment shows the copied count plus one; the listener swap then
					// turns later taps into hint-only taps, with no request.
					sameAskNum.setText(String.valueOf(++sameCount));
					sameAskLy.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (mPopupWindow != null) {
								mPopupWindow.dismiss();
							}
							int location[] = new int[2];
							sameAskLy.getLocationOnScreen(location);
							getPopupWindowInstance(22);
							mPopupWindow.showAtLocation(sameAskLy, Gravity.NO_GRAVITY, location[0] , location[1]-50);
							dismissPopup();
						}
					});
				} else {
					PublicUtils.popToast(mContext, same.tips);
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

	/**
	 * Works like ReAskHandler for supplements: it re-enables submit at once, and on success leaves
	 * the dialog for MainHandler after the reload.
	 */
	class SubmitHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			bottomComBtn.setClickable(true);
			switch (msg.what) {
			case 1:
				AskContentBase base = (AskContentBase) msg.obj;
				if (base.code == 1) {
					bottomInputLy.setVisibility(View.GONE);
					getContent(tid);
				} else {
					PublicUtils.popToast(mContext, base.tips);
					progressDialog.dismiss();
				}
				break;
			case 2:
				PublicUtils.popToast(mContext, getString(R.string.no_connect));
				progressDialog.dismiss();
				break;
			case 3:
				PublicUtils.popToast(mContext, getString(R.string.fail_connect));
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
			default:
			case 8:
				progressDialog.dismiss();
				PublicUtils.popToast(mContext, getString(R.string.un_known));
				break;
			}
		}
	}

	/**
	 * A successful vote shows nothing, because the like count was already raised when tapped; a
	 * non-1 code shows the server's tip.
	 */
	class VoteHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1:
				AskContentBase voteBase = (AskContentBase) msg.obj;
				if (voteBase.code != 1) {
					PublicUtils.popToast(mContext, voteBase.tips);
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

	//确认取消悬赏的对话框
	private void showAlertDialog() {
		// Asks for confirmation before cancelling the reward; OK calls returnBanner and closes the
		// dialog, Cancel only closes it.
		final Dialog dialog = new Dialog(mContext, R.style.selectorDialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_view, null);
		dialog.setContentView(view);
		TextView remindTv = (TextView) view.findViewById(R.id.msgTv);
		remindTv.setText("你确定要取消悬赏吗？");
		view.findViewById(R.id.cancelBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		view.findViewById(R.id.okBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						returnBanner();
						dialog.cancel();
					}
				});
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The dialog is 65% of the display width; for example a 1080-pixel display gives
		// (int)(1080 × 0.65) = 702.
		p.width = (int) (d.getWidth() * 0.65); // 宽度设置为屏幕的0.65
		dialogWindow.setAttributes(p);
		dialog.show();
	}


}
