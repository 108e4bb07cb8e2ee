/*
 * Shows a newer app version passed in the intent extra versionKey, with its notes. The button
 * hands the version's download URL to whatever app handles ACTION_VIEW.
 */
package com.lansavo.ask.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.vo.VersionMsg;

/**
 * 版本更新: the newer version from extra "versionKey" (223), its notes, and a button that opens the
 * download address.
 */
public class UpdateActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_activity);
		((HeadBar) findViewById(R.id.updateHead)).setTitleTvString("版本更新");
		// Callers must pass a VersionMsg under versionKey; without it versionMsg is null and the
		// lines below throw.
		final VersionMsg versionMsg = (VersionMsg) getIntent().getSerializableExtra("versionKey");
		((TextView) findViewById(R.id.updateTitleTv)).setText("发现新版本 V" + versionMsg.getVersion());
		((TextView) findViewById(R.id.updateContentTv)).setText(versionMsg.getNotice());
		findViewById(R.id.updateBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is parsed only when the button is tapped, using the final versionMsg
				// captured by the listener.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionMsg.getUrl())));
			}
		});
	}
}
