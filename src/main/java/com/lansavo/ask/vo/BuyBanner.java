/*
 * Reads a banner purchase answer into code, tip and payInfo. payInfo is read whatever the code and
 * is empty text when absent. Text that is not JSON is only logged, leaving the fields unchanged.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买锦旗订单 (index 255): code 1 is success, payInfo is the string handed to Alipay.
 */
public class BuyBanner extends BaseBean {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "BuyBanner";
	private String payInfo;

	public void setJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			payInfo = json.optString("payInfo");
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
		}
	}

	public String getPayInfo() {
		return payInfo;
	}
}
