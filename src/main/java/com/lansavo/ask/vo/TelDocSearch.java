/*
 * Parses a JSON reply into a status code, a tip and, when the code is 0 and "data" holds at least
 * one entry, a list of TelDocSearchItem built in array order. If the reply text is not valid JSON,
 * the exception is only logged and code, tip and list keep their earlier values.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话问诊 doctor list (index 302); success is code 0, list stays null unless "data" is non-empty.
 */
public class TelDocSearch extends BaseBean {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "TelDocSearch";
	private ArrayList<TelDocSearchItem> list;

	public void setJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			if (code == 0) {
				JSONArray jarray = json.optJSONArray("data");
				if (jarray != null && jarray.length() > 0) {
					this.list = new ArrayList<TelDocSearchItem>();
					for (int i = 0; i < jarray.length(); i++) {
						TelDocSearchItem item = new TelDocSearchItem();
						// For an entry that is not an object, optJSONObject yields null, and that
						// null is passed to the item's setJson; the item is still added.
						item.setJson(jarray.optJSONObject(i));
						this.list.add(item);
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
		}
	}

	public ArrayList<TelDocSearchItem> getList() {
		return list;
	}
}
