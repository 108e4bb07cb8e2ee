// Stand-in for the WeChat SDK API (com.tencent.mm.sdk.openapi.IWXAPI). No WeChat client: sendReq
// plays WeChat at once, answering the app's wxapi.WXEntryActivity with errCode 0 (shared).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class IWXAPI {
	/** The intent key of the errCode, as the real SDK's handleIntent reads it. */
	public static final String ERR_CODE = "_wxapi_baseresp_errcode";

	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	/**
	 * Void here; the real sendReq returns a boolean.
	 */
	public void sendReq(BaseReq req) {
		Intent resp = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
				.putExtra(ERR_CODE, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(resp);
	}
}
