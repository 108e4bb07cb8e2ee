/*
 * Parses a question search answer into code, tip and SearchItem rows read from the tagtopics
 * array. list is only built when code is 1 and the array has entries, so callers get null both for
 * failures and for empty results. Text that is not JSON is logged, and earlier values stay.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题搜索 (index 24), read from "tagtopics"; list stays null unless code is 1 and it is non-empty.
 */
public class SearchList extends BaseBean {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "SearchList";
	private ArrayList<SearchItem> list;

	public void setJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			if (code == 1) {
				final JSONArray array = json.optJSONArray("tagtopics");
				if (array != null && array.length() > 0) {
					list = new ArrayList<SearchItem>();
					for (int i = 0; i < array.length(); i++) {
						final SearchItem item = new SearchItem();
						item.setJson(array.optJSONObject(i));
						list.add(item);
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
		}
	}

	public ArrayList<SearchItem> getList() {
		return list;
	}
}
