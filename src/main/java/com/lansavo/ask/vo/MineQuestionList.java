/*
 * Parses the user's question list response string. It reads code, tip and totalcount first. Then,
 * with code 1, each data entry becomes a MineQuestion in list.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的问答
 */
public class MineQuestionList extends BaseBean {
	private static final String TAG = "MineQuestionList";
	private ArrayList<MineQuestion> list;
	private int counts;
	
	/**
	 * 转为对象
	 */
	public void setJson(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			// counts comes from totalcount and is read before the code check, so it is set even
			// when code is not 1, and is 0 if absent.
			counts = json.optInt("totalcount");
			if (code == 1) {
				final JSONArray array = json.optJSONArray("data");
				// An empty or missing data array leaves list null.
				if (array != null && array.length() > 0) {
					list = new ArrayList<MineQuestion>();
					for (int i = 0; i < array.length(); i++) {
						final MineQuestion item = new MineQuestion();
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
	
	public ArrayList<MineQuestion> getList() {
		return list;
	}
	public void setList(ArrayList<MineQuestion> list) {
		this.list = list;
	}

	
	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public static String getTag() {
		return TAG;
	}
}
