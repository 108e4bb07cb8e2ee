/*
 * Shows the personal-centre screen: its login or logged-out layout, gesture-lock state, new-reply
 * badges, push switch and version hint are all read from preferences and the database in onResume,
 * so they are current each time the screen returns. Clicks are routed through onClick, mostly to
 * open other screens. The push switch, logout and version check run as NetTask requests. Push and
 * logout replies share pHandler, with the isOutLogin flag telling them apart; the version reply
 * goes to updateHandler. While logged in, the push setting lives under "sp_ispush"; while logged
 * out, it lives under "sp_outlogin_ispush".
 */
package com.lansavo.ask.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.activity.user.gesturepwd.GesturePwdActivity;
import com.lansavo.ask.bean.AskContentBase;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.PushUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.VersionMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserMainActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "UserMainActivity";
	private Context context;// 上下文；
	private HeadBar headBar;// 头部；
	private TextView myAskTv;// 我的问答；
	private TextView myBannerTv;// 我追踪的条幅；
	private TextView myCollecTv;// 我收藏的健康资讯；
	private TextView myMedicalTv;// 我收藏的在线问诊；
	private TextView gesturePwdTv;// 手势密码；
	private TextView gestureLockTv;// 已解锁或未解锁；
	private LinearLayout loginNotLayout;// 未登陆状态布局；
	private LinearLayout loginOkLayout;// 登陆成功状态布局；
	private NetTask netTask;// 网络连接任务;
	private PrefrencesDataUtil appDataSP;// SharedPreferences帮助类；
	private Button loginBtn;// 登陆或注册按钮；
	private LinearLayout gestureLockLayout;// 手势解锁布局；
	private ImageView onOrOffIv;// 推送信息是否开启或关闭；
	/**
	 * Set by the exit button just before the logout request, so pHandler treats the next reply as
	 * a logout result rather than a push-switch result.
	 */
	private boolean isOutLogin = false;// 标识是否是退出登陆时倆设置推送开启或关闭；
	private ImageView userLogoIv;// 用户头像；
	private ImageView myAskNewIv;// 我的问答最新回复图标信息提示；
	private ImageView myBannerNewIv;// 我的条幅最新内容提示；
	private TextView exitUserTv;// 退出用户按钮；
	private TextView nickNameTv;// 用户昵称；
	private ImageView editUserMsgIv;// 编辑用户信息按钮；
	/**
	 * Queried with the member id as a string to show or hide the new-reply and new-banner badges.
	 */
	private DBHelper dbHelper;// 用于判断条幅和我的问答是否有最新消息；
	private LinearLayout feedBackLayout;// 功能反馈；
	private LinearLayout applyLayout;// 向朋友推荐应用；
	private LinearLayout updateLayout;// 版本更新；
	private TextView updateNewestTv;// 是否是最新版本；
	private ImageView updateIv;// 是否有最新版本标志；
	private LinearLayout aboutLayout;// 关于我们；
	private LinearLayout sharLayout; // 我的分享
	private LinearLayout disclaimerLayout;// 服务条款；
	/**
	 * Holds the last version reply; it is only non-null after updateHandler has received one,
	 * which is also the only time the update row gets a click listener.
	 */
	private VersionMsg versionMsg;// 版本更新；
	/**
	 * Progress dialog for the push and logout requests, cancelled by pHandler on any reply.
	 */
	private Dialog dialog;// 对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_main_activity);
		context = this;
		// Views must be found before initDatas, which writes to headBar and updateNewestTv, and
		// before setListener attaches click handlers to them.
		findViews();
		initDatas();
		setListener();
	}

	/**
	 * 找到布局的UI组件；
	 */
	private void findViews() {
		headBar = (HeadBar) findViewById(R.id.userMainHead);
		myAskTv = (TextView) findViewById(R.id.myAskTv);
		myBannerTv = (TextView) findViewById(R.id.myBannerTv);
		myCollecTv = (TextView) findViewById(R.id.myCollecTv);
		myMedicalTv = (TextView) findViewById(R.id.myMedicalTv);
		gesturePwdTv = (TextView) findViewById(R.id.gesturePwdTv);
		gestureLockTv = (TextView) findViewById(R.id.gestureLockTv);
		loginNotLayout = (LinearLayout) findViewById(R.id.loginNotLayout);
		loginOkLayout = (LinearLayout) findViewById(R.id.loginOkLayout);
		gestureLockLayout = (LinearLayout) findViewById(R.id.gestureLockLayout);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		onOrOffIv = (ImageView) findViewById(R.id.onOrOffIv);
		userLogoIv = (ImageView) findViewById(R.id.userLogoIv);
		myAskNewIv = (ImageView) findViewById(R.id.myAskNewIv);
		exitUserTv = (TextView) findViewById(R.id.exitUserTv);
		nickNameTv = (TextView) findViewById(R.id.nickNameTv);
		editUserMsgIv = (ImageView) findViewById(R.id.editUserMsgIv);
		feedBackLayout = (LinearLayout) findViewById(R.id.feedBackLayout);
		applyLayout = (LinearLayout) findViewById(R.id.applyLayout);
		updateLayout = (LinearLayout) findViewById(R.id.updateLayout);
		updateNewestTv = (TextView) findViewById(R.id.updateNewestTv);
		updateIv = (ImageView) findViewById(R.id.updateIv);
		aboutLayout = (LinearLayout) findViewById(R.id.aboutLayout);
		disclaimerLayout = (LinearLayout) findViewById(R.id.disclaimerLayout);
		sharLayout = (LinearLayout) findViewById(R.id.sharLayout);
		myBannerNewIv = (ImageView) findViewById(R.id.myBannerNewIv);
	}

	/**
	 * 初始化数据；
	 */
	private void initDatas() {
		headBar.setTitleTvString("个人中心");
		// The head bar's extra button is wired to mainListener in setListener and leads back to
		// MainActivity.
		headBar.setOtherBtnBg(R.drawable.btn_headbar_main, "");
		appDataSP = new PrefrencesDataUtil(context);
		dbHelper = DBHelper.getInstance(context);
		// The version text is built from the resource hint plus " V" and the local version number;
		// updateHandler hides it when the server reports a newer version.
		updateNewestTv.setText(getString(R.string.ver_code_hint) + " V" + Constant.LOCAL_VER_CODE);
	}

	/**
	 * 设置监听器；
	 */
	private void setListener() {
		myAskTv.setOnClickListener(this);
		myBannerTv.setOnClickListener(this);
		myCollecTv.setOnClickListener(this);
		myMedicalTv.setOnClickListener(this);
		gestureLockLayout.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		exitUserTv.setOnClickListener(this);
		onOrOffIv.setOnClickListener(this);
		editUserMsgIv.setOnClickListener(this);
		// updateLayout is not registered here; it only becomes clickable once updateHandler finds
		// a newer server version.
		headBar.setOtherBtnAction(mainListener);
		feedBackLayout.setOnClickListener(this);
		applyLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		disclaimerLayout.setOnClickListener(this);
		sharLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null lock_key means no gesture password is set; logout writes null back, so the label
		// reads unlocked again afterwards.
		String lockKey = appDataSP.getStrValue("lock_key", null);
		if (lockKey != null) {// 代表设置手势密码；
			gestureLockTv.setText("已锁定");
		} else {// 暂未设置手势密码；
			gestureLockTv.setText("未锁定");
		}
		boolean loginState = appDataSP.getBoolValue("is_login", false);
		if (loginState) {// 代表已登陆；
			nickNameTv.setText(appDataSP.getStrValue("nick_name", ""));
			loginNotLayout.setVisibility(View.GONE);
			loginOkLayout.setVisibility(View.VISIBLE);
			if (!StrUtil.isEmpty(appDataSP.getStrValue("user_logo", ""))) {
				ImageManager.from(context).displayImage(userLogoIv, appDataSP.getStrValue("user_logo", ""), R.drawable.defa_user_logo);
			} else {
				userLogoIv.setImageResource(R.drawable.defa_user_logo);
			}
			// A member id missing from preferences falls back to 0, so the badges are looked up
			// for the key "0".
			boolean isNews = dbHelper.selectNewState(appDataSP.getIntValue("member_id", 0) + "", "isNewReply");
			boolean isNewsb = dbHelper.selectNewState(appDataSP.getIntValue("member_id", 0) + "", "isNewBanners");
			if (isNews) {
				myAskNewIv.setVisibility(View.VISIBLE);
			} else {
				myAskNewIv.setVisibility(View.GONE);
			}
			if (isNewsb) {
				myBannerNewIv.setVisibility(View.VISIBLE);
			} else {
				myBannerNewIv.setVisibility(View.GONE);
			}
			// Both push keys default to 1, so the switch shows on until the user turns it off.
			if (appDataSP.getIntValue("sp_ispush", 1) == 1) {
				onOrOffIv.setImageResource(R.drawable.on_bg);
			} else {
				onOrOffIv.setImageResource(R.drawable.off_bg);
			}
		} else {
			loginNotLayout.setVisibility(View.VISIBLE);
			loginOkLayout.setVisibility(View.GONE);
			if (appDataSP.getIntValue("sp_outlogin_ispush", 1) == 1) {
				onOrOffIv.setImageResource(R.drawable.on_bg);
			} else {
				onOrOffIv.setImageResource(R.drawable.off_bg);
			}
		}
		// Runs on every resume, so each return to this screen sends a new version check when the
		// network is reachable.
		updateVersion();
	}

	@Override
	public void onClick(View v) {
		if (v == myAskTv) {
			startActivity(new Intent(context, ConsultActivity.class));
		} else if (v == myBannerTv) {
			startActivity(new Intent(context, BannerTakeNoteActivity.class));
		} else if (v == myCollecTv) {
			startActivity(new Intent(context, CollectActivity.class));
		} else if (v == myMedicalTv) {
			startActivity(new Intent(context, OnLineMedActivity.class));
		} else if (v == gestureLockLayout) {
			startActivity(new Intent(context, GesturePwdActivity.class));
		} else if (v == loginBtn) {
			startActivity(new Intent(context, LoginActivity.class));
		} else if (v == gestureLockTv) {

		} else if (v == onOrOffIv) {
			// Logged in, the switch image is not changed here; setPushInfo sends the inverted
			// value, and pHandler flips the image and "sp_ispush" only after the server answers
			// with code 1.
			boolean isLogin = appDataSP.getBoolValue("is_login", false);
			if (isLogin) {
				if (appDataSP.getIntValue("sp_ispush", 1) == 1) {
					setPushInfo(0);
				} else {
					setPushInfo(1);
				}
			} else {
				// Logged out, the switch is purely local: the image and "sp_outlogin_ispush" flip
				// at once, with no server call.
				if (appDataSP.getIntValue("sp_outlogin_ispush", 1) == 1) {
					onOrOffIv.setImageResource(R.drawable.off_bg);
					appDataSP.putIntValue("sp_outlogin_ispush", 0);

				} else {
					onOrOffIv.setImageResource(R.drawable.on_bg);
					appDataSP.putIntValue("sp_outlogin_ispush", 1);
					// Push work is started only when enabling and not already bound; the tag list
					// holds the local version number as text, so pushes can be aimed by app
					// version.
					if (!PushUtils.hasBind(context)) {
						// 注册推送服务;
						PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
						// 注册自定义消息;
						List<String> tags = new ArrayList<String>();
						tags.add(Constant.LOCAL_VER_CODE + "");
						PushManager.setTags(getApplicationContext(), tags);
					}
				}
			}
		} else if (v == exitUserTv) {
			isOutLogin = true;
			setLogout();
		} else if (v == editUserMsgIv) {
			startActivity(new Intent(context, UserEditctivity.class));
		} else if (v == feedBackLayout) {
			startActivity(new Intent(context, FeedBackActivity.class));
		} else if (v == applyLayout) {
			startActivity(new Intent(context, AppRecommendActivity.class));
		} else if (v == sharLayout) {
			startActivity(new Intent(context, MyShareActivity.class));
		} else if (v == updateLayout) {
			// versionMsg is non-null here because this branch is reachable only after
			// updateHandler has set the listener, which happens once a reply has arrived.
			Intent intent = new Intent(context, UpdateActivity.class);
			intent.putExtra("versionKey", versionMsg);
			startActivity(intent);
		} else if (v == aboutLayout) {
			startActivity(new Intent(context, AboutActivity.class));
		} else if (v == disclaimerLayout) {
			startActivity(new Intent(context, ServicesClauseActivity.class));
		}
	}

	/**
	 * 判断是否是最新版本,便于升级；
	 */
	private void updateVersion() {
		// Without network access no request is sent, and the version row keeps showing the local
		// version hint.
		if (NetUtil.checkNetIsAccess(context)) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("index", "223");
			maps.put("reqtype", "1");
			maps.put("appkey", "YOUR_APP_KEY");
			maps.put("appsecret", "YOUR_APP_SECRET");
			maps.put("typeid", "2");
			new NetTask(context, updateHandler).go(maps);
		}
	}

	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 carries a parsed VersionMsg; any other what value is ignored, leaving the row
			// unchanged.
			case 1:
				versionMsg = (VersionMsg) msg.obj;
				if (versionMsg.code == 1) {// 网络请求数据正确执行；
					// 服务器最新版本比本地大，显示版本更新信息；
					if (Float.valueOf(versionMsg.getVersion()) > Constant.LOCAL_VER_CODE) {
						updateNewestTv.setVisibility(View.GONE);
						updateIv.setVisibility(View.VISIBLE);
						updateLayout.setOnClickListener(UserMainActivity.this);
					}
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 设置信息推送是否开启;
	 * 
	 * @param type 1 开启，0 关闭
	 */
	private void setPushInfo(int type) {
		// Only sends while logged in; the request carries the member, token and push channel and
		// user ids from preferences, and isopen is the requested state (1 on, 0 off).
		boolean isLogin = appDataSP.getBoolValue("is_login", false);
		if (isLogin) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("index", "90");
			maps.put("memberid", String.valueOf(appDataSP.getIntValue("member_id", 0)));
			maps.put("tokenid", appDataSP.getStrValue("token_id", ""));
			maps.put("isopen", String.valueOf(type));
			maps.put("channelid", appDataSP.getStrValue("push_channelid", ""));
			maps.put("userid", appDataSP.getStrValue("push_userid", ""));
			maps.put("reqtype", "1");
			// The dialog and netTask fields are overwritten on each request; pHandler cancels
			// whatever dialog was stored last.
			dialog = PublicUtils.showDialog(context, true);
			netTask = new NetTask(this, pHandler);
			netTask.go(maps);
		}
	}

	/**
	 * 退出用户数据请求；
	 */
	private void setLogout() {
		// Logout sends device "1" with the stored member id and token; the local session is
		// cleared in pHandler when the reply arrives.
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("index", "95");
		maps.put("memberid", String.valueOf(appDataSP.getIntValue("member_id", 0)));
		maps.put("tokenid", appDataSP.getStrValue("token_id", ""));
		maps.put("device", "1");
		maps.put("reqtype", "1");
		dialog = PublicUtils.showDialog(context, true);
		netTask = new NetTask(this, pHandler);
		netTask.go(maps);
	}

	/**
	 * handler对网络请求结果作出处理；
	 */
	Handler pHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.cancel();
			}
			// Session keys are cleared and the layouts switched for any logout reply, whatever its
			// what or code, so the user is logged out locally even when the request fails.
			if (isOutLogin) {
				appDataSP.putBoolValue("is_login", false);
				appDataSP.putStrValue("lock_key", null);
				appDataSP.putIntValue("member_id", 0);
				appDataSP.putStrValue("token_id", null);
				appDataSP.putStrValue("user_name", null);
				appDataSP.putStrValue("nick_name", null);
				appDataSP.putStrValue("user_logo", null);
				appDataSP.putStrValue("user_mobile", null);
				
				loginOkLayout.setVisibility(View.GONE);
				loginNotLayout.setVisibility(View.VISIBLE);
				gestureLockTv.setText("未锁定");
			}

			// pHandler serves both the push toggle and logout; isOutLogin, set only by the exit
			// button, decides which reply this is, and is reset on every reply.
			switch (msg.what) {
			case 1:
				AskContentBase askContentBase = (AskContentBase) msg.obj;
				if (isOutLogin) {
					// After a successful logout the switch is redrawn from the logged-out
					// preference, because the logged-in one no longer applies.
					if (askContentBase.code == 1) {
						if (appDataSP.getIntValue("sp_outlogin_ispush", 1) == 1) {
							onOrOffIv.setImageResource(R.drawable.on_bg);
						} else {
							onOrOffIv.setImageResource(R.drawable.off_bg);
						}
					}
					isOutLogin = false;
				} else {
					if (askContentBase.code == 1) {
						if (appDataSP.getIntValue("sp_ispush", 1) == 1) {
							// This branch inverts the stored value, matching the inverted type
							// that onClick passed to setPushInfo; "sp_ispush_synch" records that
							// the server now agrees with the local setting.
							onOrOffIv.setImageResource(R.drawable.off_bg);
							appDataSP.putIntValue("sp_ispush", 0);
							ToastUtil.show(context, "已关闭推送");
							appDataSP.putBoolValue("sp_ispush_synch", true);
						} else {
							onOrOffIv.setImageResource(R.drawable.on_bg);
							appDataSP.putIntValue("sp_ispush", 1);
							ToastUtil.show(context, "开启成功");
							appDataSP.putBoolValue("sp_ispush_synch", true);
						}
					} else {
						ToastUtil.show(context, "操作失败");
						// When the server rejects the change, "sp_ispush" and the image are left
						// as they were, and the sync flag is set to false.
						appDataSP.putBoolValue("sp_ispush_synch", false);
					}
				}

				break;

			default:
				// Any other what value is treated as a failed request: the sync flag is set to
				// false, and the logout flag is reset so the next reply is handled as a push
				// reply.
				appDataSP.putBoolValue("sp_ispush_synch", false);
				isOutLogin = false;
				break;
			}
		}
	};
	/**
	 * Attached to the head bar's extra button; it opens MainActivity and does not finish this
	 * screen.
	 */
	View.OnClickListener mainListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(context, MainActivity.class));
		}
	};
}
