/*
 * Parses a coin balance response string, reading code and tip and, only when code is 1, storing
 * the integer under the typeid key in myCoin.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盈币
 */
public class MyCoin extends BaseBean {
	private static final String TAG = "MyCoin";
	private int myCoin;
	
	/**
	 * 转为对象
	 */
	public void setJson(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			if (code == 1) {
				// Any other code leaves myCoin at its previous value, 0 on a fresh instance.
				myCoin = json.optInt("typeid");
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public int getMyCoin() {
		return myCoin;
	}
	public void setMyCoin(int myCoin) {
		this.myCoin = myCoin;
	}
	
}
