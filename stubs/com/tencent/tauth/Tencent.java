// Stand-in for QQ sign-in (com.tencent.tauth.Tencent). No QQ client and no network: login
// answers at once with onComplete({"openid": nextOpenId}) on the caller's thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	/** The QQ account the next login signs in as. */
	public static String nextOpenId = "QQOPENID0000000000000000000000001";

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Void here; the real login returns an int.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		try {
			listener.onComplete(new JSONObject().put("openid", nextOpenId));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
