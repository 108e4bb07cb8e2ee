package com.lansavo.ask.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lansavo.ask.R;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享给好友: WeChat friends (WeChat answers through wxapi.WXEntryActivity, which reports 89) or
 * Weibo (an editable text handed to the system share).
 */
public class MyShareActivity extends BaseActivity implements View.OnClickListener {
	private EditText weiboEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_menu);
		findViewById(R.id.friend_tv).setOnClickListener(this);
		findViewById(R.id.weibo_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = getString(R.string.app_name) + "：" + getString(R.string.about_notice_hint);
		if (v.getId() == R.id.friend_tv) {
			BaseReq req = new BaseReq();
			req.transaction = "webpage" + System.currentTimeMillis();
			WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").sendReq(req);
			finish();
		} else if (v.getId() == R.id.weibo_tv) {
			setContentView(R.layout.weibo_share);
			((HeadBar) findViewById(R.id.weibo_head_bar)).setTitleTvString("分享到新浪微博");
			weiboEt = (EditText) findViewById(R.id.weibo_et);
			weiboEt.setText(text);
			findViewById(R.id.btn).setOnClickListener(this);
		} else {
			Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, weiboEt.getText().toString());
			startActivity(Intent.createChooser(send, "分享到新浪微博"));
			finish();
		}
	}
}
