/*
 * Parses a payment order response string. Success here is code 0, not 1. On success the data value
 * is parsed again as its own JSON object to pull out payInfo, phonePrice and orderNum.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买bannner实体类
 */
public class Payment extends BaseBean {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "BuyBanner";
	private String payInfo;
	private double phonePrice;
	private String orderNum;

	public void setJson(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			// errordata is read whatever the code, and it is stored in the inherited errorData
			// field.
			this.errorData = json.optInt("errordata");
			if (code == 0) {
				// data is read as a string and reparsed, so it works whether sent as JSON text or
				// as an object; a missing key yields an empty string, which throws and sets code
				// to 3.
				final JSONObject payInfoResult =new JSONObject(json.optString("data"));
				payInfo = payInfoResult.optString("payInfo");
				// optDouble gives NaN for a missing phonePrice.
				phonePrice = payInfoResult.optDouble("phonePrice");
				orderNum = payInfoResult.optString("orderNum");
			}
		} catch (JSONException e) {
			code = 3;
			LogUtil.d(TAG, "setJson==" + e.getMessage());
			e.printStackTrace();
		}
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public double getPhonePrice() {
		return phonePrice;
	}

	public void setPhonePrice(double phonePrice) {
		this.phonePrice = phonePrice;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	
}
