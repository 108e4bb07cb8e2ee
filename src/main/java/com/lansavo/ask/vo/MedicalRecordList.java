/*
 * Parses a medical record list response string. When code is 1, each entry of the data array
 * becomes a MedicalRecordOne stored in list; otherwise list stays null or keeps an earlier value.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病历列表
 */
public class MedicalRecordList extends BaseBean {
	private static final String TAG = "MedicalRecordList";
	private ArrayList<MedicalRecordOne> list;
	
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
				final JSONArray array = json.optJSONArray("data");
				// A missing or empty data array creates no list.
				if (array != null && array.length() > 0) {
					list = new ArrayList<MedicalRecordOne>();
					for (int i = 0; i < array.length(); i++) {
						final MedicalRecordOne item = new MedicalRecordOne();
						// An item whose parsing throws is logged and still appended, so the list
						// size equals the array length.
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
	
	public ArrayList<MedicalRecordOne> getList() {
		return list;
	}
	public void setList(ArrayList<MedicalRecordOne> list) {
		this.list = list;
	}
}
