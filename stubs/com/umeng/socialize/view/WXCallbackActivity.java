// Stand-in for Umeng social's WeChat callback activity (com.umeng.socialize.view.WXCallbackActivity):
// a plain Activity whose onReq/onResp subclasses override. Started by the WeChat stand-in
// (IWXAPI.sendReq), it hands the response in its intent to onResp, as the real SDK does.
package com.umeng.socialize.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseResp resp = new BaseResp();
		resp.errCode = getIntent().getIntExtra(IWXAPI.ERR_CODE, 0);
		onResp(resp);
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
	}
}
