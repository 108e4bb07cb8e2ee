/*
 * Parses a coin history answer into code, tip and one BannerLogItem for each element of data.
 * After a parse, list is never null; it is empty when code is not 1 or data is missing. Text that
 * is not JSON sets code to 3.
 */
package com.lansavo.ask.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康币记录列表 (index 241): code 1 = ok, data:[{typename, amount, createon}].
 */
public class BannerLogList extends BaseBean {
	private static final long serialVersionUID = 1L;
	private ArrayList<BannerLogItem> list;

	public void setJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			code = json.optInt("code");
			tip = json.optString("tip");
			JSONArray array = json.optJSONArray("data");
			list = new ArrayList<BannerLogItem>();
			for (int i = 0; code == 1 && array != null && i < array.length(); i++) {
				BannerLogItem item = new BannerLogItem();
				item.setJson(array.optJSONObject(i));
				list.add(item);
			}
		} catch (JSONException e) {
			code = 3;
		}
	}

	public ArrayList<BannerLogItem> getList() {
		return list;
	}
}
