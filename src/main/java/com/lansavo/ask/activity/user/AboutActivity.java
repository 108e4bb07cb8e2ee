package com.lansavo.ask.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;

/**
 * 关于我们: the app, its version, and a button that opens the app's store page to rate it.
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		((HeadBar) findViewById(R.id.aboutHead)).setTitleTvString("关于我们");
		((TextView) findViewById(R.id.noticeTv)).setText(getString(R.string.about_notice_hint) + "  V" + Constant.LOCAL_VER_CODE);
		findViewById(R.id.gradeBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getPackageName makes the link point at the package this build is installed as,
				// so the link needs no fixed id.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			}
		});
	}
}
