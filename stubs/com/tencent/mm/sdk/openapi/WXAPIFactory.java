// Stand-in for the WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory); see IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI(context);
	}
}
