// Stand-in for the WeChat SDK response (com.tencent.mm.sdk.openapi.BaseResp); errCode 0 = ok.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;
}
