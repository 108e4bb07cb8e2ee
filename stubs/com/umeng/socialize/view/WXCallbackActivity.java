// Stand-in for Umeng social's WeChat callback activity (com.umeng.socialize.view.WXCallbackActivity):
// a plain Activity whose onReq/onResp subclasses override; WeChat never calls it here.
package com.umeng.socialize.view;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;

public class WXCallbackActivity extends Activity {
	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
	}
}
