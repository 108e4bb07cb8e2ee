/*
 * Home screen. It shows cached banner images at once, then refreshes them from the server through
 * NetTask and handler, writing the new list back to the "focus_img" file. On creation it records
 * the local version code and opens the gesture lock screen if a lock key is stored. It then checks
 * for a newer version, either from a VersionMsg passed in the intent or by a server request
 * answered on updateHandler; a newer version opens the update dialog. Tiles open the ask, library
 * and find-doctor screens, the head bar opens the user screen, and a tapped banner opens
 * FocusContentActivity.
 */
package com.lansavo.ask;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.activity.find.FindDcotorActivity;
import com.lansavo.ask.activity.kit.KitActivity;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.activity.user.gesturepwd.LockSetupActivity;
import com.lansavo.ask.err.ExitAppUtils;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.FileUtil;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.ScrollImage;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.FocusImgItem;
import com.lansavo.ask.vo.FocusImgList;
import com.lansavo.ask.vo.VersionMsg;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MainActivity";
	private Context context;
	private NetTask netTask;
	private DBHelper dbHelper;
	private PrefrencesDataUtil appDataSP;

	private ScrollImage scrollImage;
	private Intent intent = null;
	private RelativeLayout mAskReinly;
	private RelativeLayout mAskKitReinly;
	private RelativeLayout mFindDoctorReinly;
	private HeadBar headBar;
	private VersionMsg versionMsg;
	private FocusImgList focusImgList;

	private Dialog dialog;
	private boolean isPlayImage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		// findView must run first because it creates appDataSP, which the version checks below
		// use. setListener then needs the views it looks up, and it creates dbHelper for onStart.
		findView();
		setListener();

		/**
		 * 记录本地版本号
		 */
		if (appDataSP.getFloatValue("localKey", 0.0f) != Constant.LOCAL_VER_CODE) {
			appDataSP.putFloatValue("localKey", Constant.LOCAL_VER_CODE);
			LogUtil.d(TAG,
					"LOCAL_VER_CODE_KEY=="
							+ appDataSP.getFloatValue("localKey", 0.0f) + "--"
							+ Constant.LOCAL_VER_CODE);
		}

		String lockKey = appDataSP.getStrValue("lock_key", null);
		// Any stored lock key launches LockSetupActivity with isOpen set to true; this activity
		// keeps running beneath it.
		if (lockKey != null) {
			intent = new Intent(MainActivity.this, LockSetupActivity.class);
			intent.putExtra("isOpen", true);
			startActivity(intent);
		}
		versionMsg = (VersionMsg) getIntent().getSerializableExtra(
				"localKey");
		// Without a VersionMsg in the intent, the version is requested from the server; with one,
		// it is compared here directly. Float.valueOf throws on a null or non-numeric version,
		// which the catch only logs. Example: version "2.1" against a local code of 2.0 opens the
		// dialog, while "2.0" instead stores "2.0" under isUpdate.
		if (null == versionMsg) {
			LogUtil.d(TAG, "null == versionMsg");
			updateVersion();

		} else {
			try {
				if (Float.valueOf(versionMsg.getVersion()) > Constant.LOCAL_VER_CODE) {
					showAlertDialog(versionMsg.getVersion());
				} else {
					appDataSP
							.putStrValue("isUpdate",
									Constant.LOCAL_VER_CODE + "");
				}
			} catch (Exception e) {

				LogUtil.d(TAG, "  version  err");
			}
		}

		getFocusImg();
	}

	public void findView() {
		// 焦点图轮播
		scrollImage = (ScrollImage) findViewById(R.id.simage);

		mAskReinly = (RelativeLayout) findViewById(R.id.ask_lin);
		mAskKitReinly = (RelativeLayout) findViewById(R.id.askkit_lin);
		mFindDoctorReinly = (RelativeLayout) findViewById(R.id.finddoctor_lin);

		headBar = (HeadBar) findViewById(R.id.mainHeadBar);
		headBar.setTitleTvString(R.string.hello_world);
		headBar.setBackBtnBg(false);

		appDataSP = new PrefrencesDataUtil(context);
		try {
			// The banner list is restored by Java deserialization of the file the handler writes.
			// On a first run or with an unreadable file, the exception is only logged and the
			// banners wait for the network.
			FileInputStream inStream = openFileInput("focus_img");
			ObjectInputStream ois = new ObjectInputStream(inStream);
			focusImgList = (FocusImgList) ois.readObject();
			LogUtil.d(TAG, focusImgList.getList().toString());
			ois.close();
			inStream.close();
			if (focusImgList.getList().size() > 0) {
				scrollImage.setBitmapList(focusImgList.getList());
				// isPlayImage makes start run only once, whether the cached list or the server
				// list arrives first.
				if (!isPlayImage) {
					scrollImage.start(4 * 1000);
					isPlayImage = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "焦点图缓存读取失败");
		}
	}

	public void setListener() {
		mAskReinly.setOnClickListener(this);
		mAskKitReinly.setOnClickListener(this);
		mAskKitReinly.setOnClickListener(this);
		mFindDoctorReinly.setOnClickListener(this);
		headBar.setOtherBtnAction(userMainAction);
		scrollImage.setClickListener(this);

		dbHelper = DBHelper.getInstance(context);

		FileUtil.readSystem(context);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The user icon shows the news variant when a logged-in member has either flag set in the
		// database. The member id defaults to 0, giving the key "0", when none is stored.
		if (appDataSP.getBoolValue("is_login", false)) {
			boolean isNews = dbHelper.selectNewState(appDataSP.getIntValue(
					"member_id", 0) + "", "isNewReply");
			boolean isBanners = dbHelper.selectNewState(
					appDataSP.getIntValue("member_id", 0) + "",
					"isNewBanners");

			if (isNews || isBanners) {
				headBar.setOtherBtnBg(R.drawable.btn_headbar_user_news, "");
			} else {
				headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
			}
		} else {
			headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
		}
	}

	public void onNetTask() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ask_lin:
			MobclickAgent.onEvent(context, "AskQuestion");
			LogUtil.d(TAG, "youmeng_AskQuestion");
			intent = new Intent(this, AskQuestionActivoty.class);
			startActivity(intent);
			break;
		case R.id.askkit_lin:
			MobclickAgent.onEvent(context, "question_library");
			LogUtil.d(TAG, "youmeng_question_library");
			intent = new Intent(this, KitActivity.class);
			startActivity(intent);
			break;
		case R.id.finddoctor_lin:
			intent = new Intent(this, FindDcotorActivity.class);
			startActivity(intent);
			break;
		// The tapped banner is found by the scroller's current position. A null list or an
		// out-of-range index lands in the catch and the tap is ignored, as is a banner with an
		// empty URL.
		case R.id.myImageScrollView:
			FocusImgItem focusImgItem = null;
			try {
				focusImgItem = focusImgList.getList().get(scrollImage
						.getPosition());
			} catch (Exception e) {

				break;
			}
			if (!StrUtil.isEmpty(focusImgItem.getHttpUrl())) {
				intent = new Intent(this, FocusContentActivity.class);
				intent.putExtra("focus_img_item", focusImgItem);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	View.OnClickListener userMainAction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			intent = new Intent(MainActivity.this, UserMainActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Receives NetTask results for the banner request. what 1 carries a FocusImgList in obj, codes
	 * 2, 3, 4, 7 and 8 each show their own message, and any other code shows a general request
	 * error.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				focusImgList = (FocusImgList) msg.obj;
				// The list is shown and cached only when its code is 1 and it has items; otherwise
				// the banners shown from the cache stay.
				if (focusImgList.code == 1 && null != focusImgList.getList()
						&& focusImgList.getList().size() > 0) {
					scrollImage.setBitmapList(focusImgList.getList());
					if (!isPlayImage) {
						scrollImage.start(4 * 1000);
						isPlayImage = true;
					}
					// 写焦点图的缓存
					try {
						// MODE_PRIVATE replaces the previous cache file, so after a successful
						// write it holds the latest list.
						FileOutputStream outputStream = openFileOutput(
								"focus_img", Context.MODE_PRIVATE);

						ObjectOutputStream oos = new ObjectOutputStream(
								outputStream);
						oos.writeObject(focusImgList);
						oos.close();
						outputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.e(TAG, "焦点图缓存失败");
					}

				}

				break;
			case 2:
				ToastUtil.show(context, R.string.no_connect);
				break;
			case 3:
				ToastUtil.show(context, R.string.fail_connect);
				break;
			case 4:
				ToastUtil.show(context, R.string.out_connect);
				break;
			case 7:
				ToastUtil.show(context, R.string.fail_json);
				break;
			case 8:
				ToastUtil.show(context, R.string.un_known);
				break;
			default:
				ToastUtil.show(context, R.string.request_err);
				break;
			}

		}
	};

	public void getFocusImg() {

		// Without network access no request is made and the banners keep whatever the cache gave.
		if (NetUtil.checkNetIsAccess(context)) {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "239");
			params.put("reqtype", "1");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");

			netTask = new NetTask(context, handler);
			netTask.go(params);
		}
	}

	// 版本更新
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				versionMsg = (VersionMsg) msg.obj;
				LogUtil.d(TAG, "==update==" + true);
				if (versionMsg.code == 1) {
					try {
						// Same rule as in onCreate: a newer server version opens the dialog,
						// otherwise the local code is stored as a string under isUpdate.
						if (Float.valueOf(versionMsg.getVersion()) > Constant.LOCAL_VER_CODE) {
							showAlertDialog(versionMsg.getVersion());
						} else {
							appDataSP.putStrValue("isUpdate",
									Constant.LOCAL_VER_CODE + "");

						}
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.e(TAG, "ver  err ");
					}

				}

				break;
			default:
				break;
			}
		}

	};

	private void updateVersion() {

		if (NetUtil.checkNetIsAccess(context)) {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "223");
			params.put("reqtype", "1");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			params.put("typeid", "2");

			new NetTask(context, updateHandler).go(params);
		}
	}

	/**
	 * Builds the update dialog from dialog_view. The title shows the version passed in, while the
	 * notice and download URL come from the versionMsg field, so that field must be set before
	 * this is called.
	 */
	private void showAlertDialog(String msg) {

		final Dialog dialog = new Dialog(context, R.style.selectorDialog);
		View abountView = LayoutInflater.from(context).inflate(
				R.layout.dialog_view, null);
		dialog.setContentView(abountView);

		TextView tv = (TextView) abountView
				.findViewById(com.lansavo.ask.R.id.hintTitle);
		tv.setText("新版本" + msg);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		lp.setMargins(dip2px(10f, context), dip2px(15f, context),
				dip2px(10f, context), 0);
		((TextView) abountView.findViewById(R.id.msgTv)).setLayoutParams(lp);
		((TextView) abountView.findViewById(R.id.msgTv)).setText(versionMsg
				.getNotice());
		abountView.findViewById(R.id.cancelBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						// When isUpdate holds the current local code as a string, cancelling also
						// exits the app through ExitAppUtils; otherwise it only closes the dialog.
						if (appDataSP.getStrValue("isUpdate", "")
								.equals(Constant.LOCAL_VER_CODE + "")) {
							ExitAppUtils.getInstance().exit();
						}
					}
				});

		abountView.findViewById(R.id.okBtn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();

						try {
							// The download URL is opened by any app answering ACTION_VIEW; a parse
							// or launch failure shows a toast instead.
							Uri uri = Uri.parse(versionMsg.getUrl());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						} catch (Exception e) {
							ToastUtil.show(context, "地址解析出错，请稍后重试");
						}

					}
				});

		// Under the same isUpdate condition the dialog cannot be dismissed by Back or by touching
		// outside it, leaving only its two buttons.
		if (appDataSP.getStrValue("isUpdate", "").equals(
				Constant.LOCAL_VER_CODE + "")) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp1 = dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		lp1 = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// For a display 1080 pixels wide this gives 864.
		lp1.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度的80%
		dialogWindow.setAttributes(lp1);
		dialog.show();
	}

	// 退出程序
	private long mExitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for a second press. The first press shows a toast and records the time, and a
		// second press within 2000 ms finishes and ends the process with System.exit(0). Because
		// mExitTime starts at 0, the first press always shows the toast. Example: presses at
		// 10,000 and 11,500 ms differ by 1,500, so the app closes; a second press at 12,500
		// differs by 2,500 and only shows the toast again.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtil.show(context, R.string.exit_app);
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
