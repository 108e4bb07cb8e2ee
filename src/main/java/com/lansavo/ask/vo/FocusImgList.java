/*
 * Parses the home page carousel response: when code is 1, each entry of the links array becomes a
 * FocusImgItem in list, and other codes leave list untouched.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 轮播图列表
 */
public class FocusImgList extends BaseBean {
	private static final String TAG = "FocusImgList";
	private ArrayList<FocusImgItem> list;
	
	/**
	 * 转为集合对象
	 */
	public void setJson(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			if (code == 1) {
				final JSONArray array = json.optJSONArray("links");
				// An absent or empty links array creates no list, leaving null on a fresh instance
				// or the earlier list on a reused one.
				if (array != null && array.length() > 0) {
					list = new ArrayList<FocusImgItem>();
					for (int i = 0; i < array.length(); i++) {
						final FocusImgItem fItem = new FocusImgItem();
						// Per-item errors are logged and the partly filled item is still appended,
						// so the list length matches the array length.
						try {
							fItem.setJson(array.optJSONObject(i));
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.d(TAG, "setJson==" + e.getMessage());
						}
						list.add(fItem);
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
			e.printStackTrace();
		}
	}
	public ArrayList<FocusImgItem> getList() {
		return list;
	}
	public void setList(ArrayList<FocusImgItem> list) {
		this.list = list;
	}
	
}
