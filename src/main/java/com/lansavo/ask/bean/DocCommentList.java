/*
 * Reads a doctor appraisal reply into a code, a tip and a list of DocCommentsBean built from the
 * appraiselist array, skipping entries that are not objects.
 */
package com.lansavo.ask.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocCommentList  extends BaseBean {

	private static final long serialVersionUID = 1L;
	private ArrayList<DocCommentsBean> myAskList;

	public DocCommentList() {
		super();
	}

	public DocCommentList(JSONObject jsonObject) throws JSONException {
		code = jsonObject.optInt("code");
		tips = jsonObject.optString("tip");
		JSONArray arrayResults = jsonObject.optJSONArray("appraiselist");
		// Created before the branch, so getMyAskList returns an empty list rather than null when
		// nothing usable arrives; only the default constructor leaves it null.
		myAskList = new ArrayList<DocCommentsBean>();
		if (arrayResults != null) {
			int resultsLength = arrayResults.length();
			for (int i = 0; i < resultsLength; i++) {
				JSONObject item = arrayResults.optJSONObject(i);
				if (item != null) {
					myAskList.add(new DocCommentsBean(item));
				}
			}
		} else {
			JSONObject item = jsonObject.optJSONObject("data");
			if (item != null) {
				myAskList.add(new DocCommentsBean(item));
			}
		}
	}
	
	public ArrayList<DocCommentsBean> getMyAskList() {
		return myAskList;
	}

	public void setMyAskList(ArrayList<DocCommentsBean> myAskList) {
		this.myAskList = myAskList;
	}
}
