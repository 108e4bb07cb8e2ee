/*
 * Shows whether the gesture lock is on and lets the user switch it on, switch it off or reset it.
 * The state comes only from the lock_key preference, which initDatas rereads on every onStart, so
 * coming back from the guide or setup screens refreshes the switch, label and reset row. Switching
 * on needs a login: if is_login is false, the login screen opens first, and gotoLogin lets
 * onRestart forward to GesturePwdGuideActivity after login succeeds. Switching off clears lock_key
 * here; reset opens LockSetupActivity with isReset set.
 */
package com.lansavo.ask.activity.user.gesturepwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.user.LoginActivity;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;

public class GesturePwdActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "GesturePwdActivity";

	private Context context;

	private PrefrencesDataUtil appDataSP;
	private HeadBar headBar;
	private TextView isLockTv, resetTv;
	private ImageView onOrOffIv;
    private LinearLayout resetLayout, resetLayoutS, lockGesLayout;
	
	/**
	 * Mirrors whether lock_key holds a pattern; onClick reads it to choose between switching on
	 * and switching off.
	 */
	private boolean isLock = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_pwd_activity);
		context = this;
		findViews();
		setListener();
	}

	private void findViews() {
		headBar = (HeadBar) findViewById(R.id.gesturePwdHead);
		isLockTv = (TextView) findViewById(R.id.isLockTv);
		onOrOffIv = (ImageView) findViewById(R.id.onOrOffIv);
		resetTv = (TextView) findViewById(R.id.resetTv);
		headBar.setTitleTvString("手势密码锁定");
		appDataSP = new PrefrencesDataUtil(context);
		resetLayout = (LinearLayout) findViewById(R.id.resetLayout);
		resetLayoutS = (LinearLayout) findViewById(R.id.resetLayoutS);
        lockGesLayout = (LinearLayout) findViewById(R.id.lockGesLayout);
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Runs in onStart rather than onCreate so the state is reread after the setup screens save
		// lock_key, close and return here.
		initDatas();
	}

	private void initDatas() {
		String lockPattenString = appDataSP.getStrValue("lock_key", null);
		// A null value means no pattern is saved, so the switch shows off and the reset row is
		// hidden.
		if(lockPattenString==null) {
			isLock = false;
			isLockTv.setText("开启密码锁定");
			onOrOffIv.setImageResource(R.drawable.off_bg);
			resetLayout.setVisibility(View.GONE);
		} else {
			isLock = true;
			isLockTv.setText("关闭密码锁定");
			onOrOffIv.setImageResource(R.drawable.on_bg);
			resetLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setListener() {
		onOrOffIv.setOnClickListener(this);
		resetLayoutS.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == onOrOffIv) {
			if (!isLock) {
				// Without a login, the login screen opens and gotoLogin is set so that onRestart
				// can continue to the guide.
				if (appDataSP.getBoolValue("is_login", false) == false) {
					gotoLogin = true;
					startActivity(new Intent(context, LoginActivity.class));
				} else {
					startActivity(new Intent(context, GesturePwdGuideActivity.class));
				}
			} else {
				isLock = false;
				isLockTv.setText("开启密码锁定");
				onOrOffIv.setImageResource(R.drawable.off_bg);
				// Writing null here matches the null check in initDatas.
				appDataSP.putStrValue("lock_key", null);
				resetLayout.setVisibility(View.GONE);
			}
		} else if(v==resetLayoutS) {
			Intent intent = new Intent(context, LockSetupActivity.class);
			intent.putExtra("isReset", true);
			startActivity(intent);
		}
	}

	/**
	 * Set only when login was opened from the switch, and cleared once the guide starts, so later
	 * restarts do not reopen it.
	 */
	private boolean gotoLogin = false;

	@Override
	protected void onRestart() {// 登录成功返回后继续进入手势密码引导
		super.onRestart();
		if (appDataSP.getBoolValue("is_login", false) == true
				&& gotoLogin == true) {
			startActivity(new Intent(context, GesturePwdGuideActivity.class));
			gotoLogin = false;
		}
	}
}
