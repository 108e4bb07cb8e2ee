// Stand-in for the WeChat SDK API (com.tencent.mm.sdk.openapi.IWXAPI). No WeChat client: sendReq
// plays WeChat at once, answering the app's wxapi.WXEntryActivity with errCode nextErrCode
// (0 = shared; a test or user may set another, e.g. -2 = cancelled).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class IWXAPI {
	/** The intent key of the errCode, as the real SDK's handleIntent reads it. */
	public static final String ERR_CODE = "_wxapi_baseresp_errcode";
	public static int nextErrCode = 0;
	/** The request sent last, for a test to read. */
	public static BaseReq lastReq;

	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean sendReq(BaseReq req) {
		lastReq = req;
		Intent resp = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
				.putExtra(ERR_CODE, nextErrCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(resp);
		return true;
	}
}
