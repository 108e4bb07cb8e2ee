// Stand-in for the QQ connect SDK's QQAuth (com.tencent.connect.auth.QQAuth).
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}
}
