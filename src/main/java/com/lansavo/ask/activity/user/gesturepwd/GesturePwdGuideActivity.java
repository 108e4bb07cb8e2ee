/*
 * Sits between the settings screen and pattern creation: doClick opens LockSetupActivity with
 * isCreate set, and onRestart closes this screen once lock_key holds a pattern, so after a
 * successful setup the user lands back on the settings screen.
 */
package com.lansavo.ask.activity.user.gesturepwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lansavo.ask.R;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;

public class GesturePwdGuideActivity  extends BaseActivity {
	private final static String TAG = "GesturePwdGuideActivity";
	
	private Context context;
	
	private PrefrencesDataUtil appDataSP;
	private HeadBar headBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepwd_guide_activity);
		context = this;
		
		headBar = (HeadBar) findViewById(R.id.gesturePwdGuideHead);
		headBar.setTitleTvString("手势密码锁定");
		appDataSP = new PrefrencesDataUtil(context);
	}
	
	public void doClick(View v) {
		startActivity(new Intent(context, LockSetupActivity.class).putExtra("isCreate", true));
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		String lockPattenString = appDataSP.getStrValue("lock_key", null);
		// If setup was left without saving, lock_key is still null and this screen stays open for
		// another try.
		if(lockPattenString!=null) {
			finish();
		}
	}
}
