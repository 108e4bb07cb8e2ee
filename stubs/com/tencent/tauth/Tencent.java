// Stand-in for QQ sign-in (com.tencent.tauth.Tencent). No QQ client and no network: login
// answers at once with onComplete({"openid": nextOpenId, ...}) on the caller's thread;
// a null nextOpenId answers onCancel, as when the user backs out of QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Tencent {
	/** The QQ account the next login signs in as; a test or user may set it. */
	public static String nextOpenId = "QQOPENID0000000000000000000000001";

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String openId = nextOpenId;
		if (openId == null) {
			listener.onCancel();
			return 0;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("ret", 0);
			json.put("openid", openId);
			json.put("access_token", "stub-token-" + openId);
			json.put("expires_in", 7776000);
			listener.onComplete(json);
		} catch (Exception e) {
			listener.onError(new UiError(-1, e.toString(), null));
		}
		return 0;
	}
}
