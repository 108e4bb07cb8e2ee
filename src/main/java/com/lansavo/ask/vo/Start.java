/*
 * Reads a launch image answer into code, tip and tAndroid. tAndroid is read whatever the code and
 * is empty text when absent. Text that is not JSON is only logged.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动图 (index 101)
 */
public class Start extends BaseBean {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "Start";
	private String tAndroid;

	public void setJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			tAndroid = json.optString("tAndroid");
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
		}
	}

	public String gettAndroid() {
		return tAndroid;
	}
}
