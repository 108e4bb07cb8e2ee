/*
 * Parses a doctor list response string. The code, tip and totalnum values are read first. Only
 * when code is 1 is the data array turned into FindDoctorRelateItem objects kept in list.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindDoctorRelateList extends BaseBean {
	private static final String TAG = "FindDoctorRelateList";
	private ArrayList<FindDoctorRelateItem> list;
	private int totalnum;

	public void setJson(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			totalnum = json.optInt("totalnum");
			if (code == 1) {
				final JSONArray array = json.optJSONArray("data");
				// list stays null when data is missing or empty, so callers see null rather than
				// an empty list.
				if (array != null && array.length() > 0) {
					list = new ArrayList<FindDoctorRelateItem>();
					for (int i = 0; i < array.length(); i++) {
						final FindDoctorRelateItem item = new FindDoctorRelateItem();
						// An item that throws is logged and still added, holding whatever fields
						// were set before the failure.
						try {
							item.setJson(array.optJSONObject(i));
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.d(TAG, "setJson==" + e.getMessage());
						}
						list.add(item);
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
			e.printStackTrace();
		}
	}

	public ArrayList<FindDoctorRelateItem> getList() {
		return list;
	}

	public void setList(ArrayList<FindDoctorRelateItem> list) {
		this.list = list;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

}
