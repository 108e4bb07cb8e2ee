/*
 * Parses a doctor list answer into code, tip and CollectItem rows, each filled by the inherited
 * setJson. list is only created when code is 1 and data has entries, so callers must handle null
 * both for failures and for empty results. Text that is not JSON is logged, and earlier values
 * stay.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Doctor list (indices 22 and 238); list stays null unless code is 1 and "data" is non-empty.
 */
public class CollectList extends BaseBean {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "CollectList";
	private ArrayList<CollectItem> list;

	public void setJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			if (code == 1) {
				final JSONArray array = json.optJSONArray("data");
				if (array != null && array.length() > 0) {
					list = new ArrayList<CollectItem>();
					for (int i = 0; i < array.length(); i++) {
						final CollectItem item = new CollectItem();
						item.setJson(array.optJSONObject(i));
						list.add(item);
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
		}
	}

	public ArrayList<CollectItem> getList() {
		return list;
	}
}
