/*
 * Shows a start screen for five seconds, then opens MainActivity and closes itself. onCreate
 * fetches a start image over the network, or when offline shows the image address cached from an
 * earlier fetch, and also asks for version data that updateHandler keeps in versionMsg. Both
 * replies arrive through Handlers on the main thread and write fields that the TimeCount timer
 * reads when it finishes, so only version data that has arrived by then reaches MainActivity. It
 * also stores a screen width bucket and the local version in Constant, and starts the Baidu push
 * service when PushUtils reports no binding.
 */
package com.lansavo.ask;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PushUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.vo.Start;
import com.lansavo.ask.vo.VersionMsg;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Splash extends BaseActivity {
	private static final String TAG = "Splash";
	// 广告屏等待时长
	private static final long WAIT_TIME = 5000;
	Intent serviceIntent;
	// 请求数据
	HashMap<String, String> params = new HashMap<String, String>();
	LinearLayout splash_linly;
	private long creatTime = 0; // 记录Splash该Activity创建的时间
	private VersionMsg versionMsg;
	Intent mainIntent;
	private Context mcontext;
	private String tokenID;
	private String uuid;
	private int visitTotal = 0;
	private Start start;
	private static final String TANDROID = "tAndroid";
	private PrefrencesDataUtil appDataSP;
	private String memberID;
	private ImageView startIv;
	private TextView timeTv;
	private TimeCount timeCount;
	
	/**
	 * Receives the start image reply: a what of 1 carries a Start whose Android image address is
	 * shown and cached under tAndroid for offline starts. The other handled codes show only the
	 * transparent placeholder, and only while no Start has arrived, so they never replace an image
	 * already shown.
	 */
	Handler startHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				start = (Start) msg.obj;
				String startImage = start.gettAndroid();
				ImageManager.from(mcontext).displayImage(startIv,
						startImage, R.color.color_transparent);
				appDataSP.putStrValue(TANDROID, startImage);
				break;
			case 2:
				if (start == null) {
					ImageManager.from(mcontext).displayImage(startIv,
							null, R.color.color_transparent);
				}
				break;
			case 3:
				if (start == null) {
					ImageManager.from(mcontext).displayImage(startIv,
							null, R.color.color_transparent);
				}
				break;
			case 4:
				if (start == null) {
					ImageManager.from(mcontext).displayImage(startIv,
							null, R.color.color_transparent);
				}
				break;
			case 7:
				if (start == null) {
					ImageManager.from(mcontext).displayImage(startIv,
							null, R.color.color_transparent);
				}
				break;
			case 8:
				if (start == null) {
					ImageManager.from(mcontext).displayImage(startIv,
							null, R.color.color_transparent);
				}
				break;
			}

		}

	};

	/**
	 * Only a what of 1 is handled, keeping the VersionMsg it carries for TimeCount to pass on; any
	 * other reply leaves versionMsg as it was.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				versionMsg = (VersionMsg) msg.obj;
				LogUtil.d(TAG, "==update==true");
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		
		startIv=(ImageView)findViewById(R.id.splash_start_iv);
		timeTv=(TextView)findViewById(R.id.splash_miniter);
		
		Constant.screenWidth = getScreenWidth();

		mcontext = this;
		creatTime = System.currentTimeMillis();
		appDataSP = new PrefrencesDataUtil(mcontext);
		// mcontext and appDataSP must be set before this call, because both it and startHandler
		// use them.
		getStartImage();

		LogUtil.i("PushManager====",
				String.valueOf(PushManager.isPushEnabled(mcontext)));
		LogUtil.i("isConnected====",
				String.valueOf(PushManager.isConnected(mcontext)));
		// Push:设置
		if (!PushUtils.hasBind(mcontext)) {// 如果客户端未开始Push服务，那么则开启
			System.out.println("----保证客户端开启百度推送服务");
			// 百度推送sdck
			PushManager.startWork(getApplicationContext(), 0,
					"YOUR_BAIDU_PUSH_API_KEY");
			LogUtil.i("api_key",
					PushUtils.getMetaValue(mcontext, "api_key"));
		}

		Constant.LOCAL_VER_CODE=getVersionName();
		updateVersion();
		// Ticks every second for WAIT_TIME, but onTick does nothing, so only onFinish has an
		// effect.
		timeCount = new TimeCount(WAIT_TIME, 1000);
		timeCount.start();

	}

	/**
	 * 转向主页
	 */
	private void toMainActivity() {
		long nowDate = System.currentTimeMillis();
		// Starts MainActivity no earlier than five seconds after creation: called 2000 ms after
		// onCreate it posts the start 3000 ms later, while after 6000 ms it starts at once.
		if (nowDate - creatTime > WAIT_TIME) {// 判断是否需要等待
			startActivity(mainIntent);
			finish();
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mainIntent.putExtra("localKey", versionMsg);
					startActivity(mainIntent);
					finish();
				}
			}, WAIT_TIME - (nowDate - creatTime));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the event is logged and the offline toast shown each time the
		// screen comes back to the front.
		MobclickAgent.onEvent(mcontext, "OpenAPP");
		boolean isNetAccess = NetUtil.checkNetIsAccess(mcontext);
		if (!isNetAccess) {
			ToastUtil.show(mcontext, R.string.no_connect);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the start screen before the wait is over opens no main screen afterwards.
		timeCount.cancel();
	}

	/**
	 * Reads the installed versionName as a float, so "2.3" becomes 2.3f; if the package lookup
	 * fails it returns whatever Constant.LOCAL_VER_CODE already holds.
	 */
	private float getVersionName() {
		float versionName = 0;
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = Float.valueOf(packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = Constant.LOCAL_VER_CODE;
		}
		return versionName;
	}

	/**
	 * 获取版本号
	 */
	private void updateVersion() {
		boolean isNetAccess = NetUtil.checkNetIsAccess(mcontext);
		// No request is sent offline, so versionMsg stays null and MainActivity gets a null
		// localKey extra.
		if (isNetAccess) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "223");
			params.put("reqtype", "1");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			params.put("typeid", "2");

			new NetTask(mcontext, updateHandler).go(params);

		}
	}

	private void getStartImage() {
		boolean isNetAccess = NetUtil.checkNetIsAccess(mcontext);

		if (isNetAccess) {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "101");
			params.put("reqtype", "1");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			params.put("typeid", "2");

			new NetTask(mcontext, startHandler).go(params);

		} else {
			// Offline, shows the address startHandler cached earlier, read with a null default for
			// when nothing has been cached yet.
			String startImage = appDataSP.getStrValue(TANDROID, null);
			ImageManager.from(mcontext).displayImage(startIv,
					startImage, R.color.color_transparent);

		}
	}
	
	/**
	 * Rounds the display width in pixels up to 480, 720 or 1280: 600 becomes 720, 1080 becomes
	 * 1280, and widths above 1280 are reported as 1280. A width of 0 is returned as 0.
	 */
	private int getScreenWidth(){
		int screenWidth=1280;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density=dm.density;
		screenWidth=dm.widthPixels;
		if(screenWidth!=0){
			if(0<screenWidth&screenWidth<=480){
				screenWidth=480;
			}else if (480<screenWidth&screenWidth<=720) {
				screenWidth=720;
			}else if (720<screenWidth&screenWidth<=1280) {
				screenWidth=1280;
			}else{
				screenWidth=1280;
			}
		}
		
		return screenWidth;
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// versionMsg is read at this moment, so a version reply arriving after WAIT_TIME is
			// not passed on.
			mainIntent = new Intent(Splash.this, MainActivity.class);
			mainIntent.putExtra("localKey", versionMsg);
			startActivity(mainIntent);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {


		}
	}

}
