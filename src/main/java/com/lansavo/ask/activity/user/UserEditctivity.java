/*
 * Profile hub: shows the stored logo, nickname and mobile number and sends taps to the matching
 * edit screen. All values are read from preferences in onResume rather than onCreate, so changes
 * saved by the screens it opens show on return. The mobile row opens a different screen depending
 * on whether user_mobile_true holds a number.
 */
package com.lansavo.ask.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;

/**
 * 编辑资料: shows the logo, nickname and bound mobile; opens the nickname and mobile screens.
 */
public class UserEditctivity extends BaseActivity implements View.OnClickListener {
	private PrefrencesDataUtil appDataSP;
	private ImageView userLogoIv;
	private TextView userEditNickNameTv, userEditTelTv;
	private LinearLayout userEditNickNameLayout, userEditTelLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_edit_activity);
		((HeadBar) findViewById(R.id.userEditHead)).setTitleTvString("编辑资料");
		userLogoIv = (ImageView) findViewById(R.id.userLogoIv);
		userEditNickNameTv = (TextView) findViewById(R.id.userEditNickNameTv);
		userEditTelTv = (TextView) findViewById(R.id.userEditTelTv);
		userEditNickNameLayout = (LinearLayout) findViewById(R.id.userEditNickNameLayout);
		userEditTelLayout = (LinearLayout) findViewById(R.id.userEditTelLayout);
		userEditNickNameLayout.setOnClickListener(this);
		userEditTelLayout.setOnClickListener(this);
		appDataSP = new PrefrencesDataUtil(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// defa_user_logo is passed as the fallback image for the stored logo address.
		ImageManager.from(this).displayImage(userLogoIv, appDataSP.getStrValue("user_logo", ""), R.drawable.defa_user_logo);
		userEditNickNameTv.setText(appDataSP.getStrValue("nick_name", ""));
		String mobile = appDataSP.getStrValue("user_mobile", "");
		// An empty stored mobile shows 未绑定 (not bound) instead of a blank field.
		userEditTelTv.setText(StrUtil.isEmpty(mobile) ? "未绑定" : mobile);
	}

	@Override
	public void onClick(View v) {
		if (v == userEditNickNameLayout) {
			startActivity(new Intent(this, EditNickNameActivity.class));
		} else if (v == userEditTelLayout) {
			// Bound status uses user_mobile_true, not the displayed user_mobile. Empty means the
			// user first binds a number; otherwise EditMobileActivity changes it.
			boolean bound = !StrUtil.isEmpty(appDataSP.getStrValue("user_mobile_true", ""));
			startActivity(new Intent(this, bound ? EditMobileActivity.class : FirstBindMobileActivity.class));
		}
	}
}
