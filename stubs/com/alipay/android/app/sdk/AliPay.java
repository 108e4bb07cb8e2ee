// Stand-in for the Alipay SDK (com.alipay.android.app.sdk.AliPay). Nothing is paid here: pay()
// answers "user cancelled" (resultStatus 6001) unless a test has set nextResultStatus itself.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	/** Status of the next pay() answer; only a test's own call may change it (e.g. to "9000"). */
	public static String nextResultStatus = "6001";

	public AliPay(Activity activity, Handler handler) {
	}

	/**
	 * Pays nothing; the real pay() runs the Alipay checkout first.
	 */
	public String pay(String payInfo) {
		String status = nextResultStatus;
		String memo = "9000".equals(status) ? "" : "用户中途取消";
		String result = "9000".equals(status) ? payInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
