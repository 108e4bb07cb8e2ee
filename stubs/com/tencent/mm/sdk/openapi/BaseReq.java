// Stand-in for the WeChat SDK request (com.tencent.mm.sdk.openapi.BaseReq).
package com.tencent.mm.sdk.openapi;

public class BaseReq {
	public String transaction;

	public int getType() {
		return 0;
	}
}
