/*
 * Reads a topic and question list reply into a code, a tip and at most three
 * AskContentQuestionBean entries taken from the data field. It falls back to a single object when
 * data is not an array.
 */
package com.lansavo.ask.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 话题&提问接口
 */
public class AskContentQuestionList extends BaseBean {
	private static final long serialVersionUID = 1566847285693964730L;
	private ArrayList<AskContentQuestionBean> myAskList;

	public AskContentQuestionList() {
		super();
	}

	public AskContentQuestionList(JSONObject jsonObject) throws JSONException {
		code = jsonObject.optInt("code");
		tips = jsonObject.optString("tip");
		JSONArray arrayResults = jsonObject.optJSONArray("data");
		myAskList = new ArrayList<AskContentQuestionBean>();
		if (arrayResults != null) {
			int resultsLength = arrayResults.length();
			// 4条及以上时只取前3条
			if (resultsLength >= 4) {
				// Because three or fewer items take the other branch in full, the list never
				// exceeds three entries. With five items only indices 0 to 2 are read, and one
				// non-object among them leaves two.
				for (int i = 0; i < 3; i++) {
					JSONObject item = arrayResults.optJSONObject(i);
					if (item != null) {
						myAskList.add(new AskContentQuestionBean(item));
					}
				}
			} else {
				for (int i = 0; i < resultsLength; i++) {
					JSONObject item = arrayResults.optJSONObject(i);
					if (item != null) {
						myAskList.add(new AskContentQuestionBean(item));
					}
				}
			}
		} else {
			JSONObject item = jsonObject.optJSONObject("data");
			if (item != null) {
				myAskList.add(new AskContentQuestionBean(item));
			}
		}
	}

	public ArrayList<AskContentQuestionBean> getMyAskList() {
		return myAskList;
	}

	public void setMyAskList(ArrayList<AskContentQuestionBean> myAskList) {
		this.myAskList = myAskList;
	}
}
