/*
 * Shows the share menu. Tapping the friends entry sends a request through the WX API, tagged with
 * a per-tap transaction name, and closes the menu at once, so the reply is handled outside this
 * screen.
 */
package com.lansavo.ask.activity.user;

import android.os.Bundle;
import android.view.View;

import com.lansavo.ask.R;
import com.lansavo.ask.view.BaseActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享给好友: WeChat friends; WeChat answers through wxapi.WXEntryActivity, which reports 89.
 */
public class MyShareActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_menu);
		findViewById(R.id.friend_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseReq req = new BaseReq();
				// Appending the current time in milliseconds gives each tap its own transaction
				// name.
				req.transaction = "webpage" + System.currentTimeMillis();
				WXAPIFactory.createWXAPI(MyShareActivity.this, "YOUR_WX_APP_ID").sendReq(req);
				finish();
			}
		});
	}
}
