/*
 * Turns a doctor-list reply into a code, a tip and a list of AskContentDocBean, one per object
 * found in the data field.
 */
package com.lansavo.ask.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 医生列表
 ***/
public class AskContentDocList extends BaseBean {
	private static final long serialVersionUID = 1566847285693964730L;
	private ArrayList<AskContentDocBean> myAskList;

	public AskContentDocList() {
		super();
	}

	public AskContentDocList(JSONObject jsonObject) throws JSONException {
		code = jsonObject.optInt("code");
		tips = jsonObject.optString("tip");
		// optJSONArray returns null when data is absent or not an array, which sends control to
		// the single-object branch below.
		JSONArray arrayResults = jsonObject.optJSONArray("data");
		// Created before the branch, so the getter returns an empty list rather than null when
		// data holds nothing usable.
		myAskList = new ArrayList<AskContentDocBean>();
		if (arrayResults != null) {
			int resultsLength = arrayResults.length();
			for (int i = 0; i < resultsLength; i++) {
				JSONObject item = arrayResults.optJSONObject(i);
				// Array entries that are not JSON objects are skipped, so the list can be shorter
				// than the array.
				if (item != null) {
					myAskList.add(new AskContentDocBean(item));
				}
			}
		} else {
			// data 为单个对象时
			JSONObject item = jsonObject.optJSONObject("data");
			if (item != null) {
				myAskList.add(new AskContentDocBean(item));
			}
		}
	}

	public ArrayList<AskContentDocBean> getMyAskList() {
		return myAskList;
	}

	public void setMyAskList(ArrayList<AskContentDocBean> myAskList) {
		this.myAskList = myAskList;
	}
}
