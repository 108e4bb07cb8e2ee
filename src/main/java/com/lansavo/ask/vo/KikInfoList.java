/*
 * Parses a topic list response string. It reads code and tip, and when code is 1 it turns each
 * entry of the tagtopics array into a KikInfoItem added to list.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KikInfoList extends BaseBean {
	private static final String TAG = "KikInfoList";
	private ArrayList<KikInfoItem> list;

	public void setJson(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			if (code == 1) {
				final JSONArray array = json.optJSONArray("tagtopics");
				// list is created only for a non-empty array, so an empty or missing tagtopics
				// leaves it null.
				if (array != null && array.length() > 0) {
					list = new ArrayList<KikInfoItem>();
					for (int i = 0; i < array.length(); i++) {
						final KikInfoItem item = new KikInfoItem();
						item.setJson(array.optJSONObject(i));
						list.add(item);
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
			e.printStackTrace();
		}

	}

	public ArrayList<KikInfoItem> getList() {
		return list;
	}

	public void setList(ArrayList<KikInfoItem> list) {
		this.list = list;
	}

}
