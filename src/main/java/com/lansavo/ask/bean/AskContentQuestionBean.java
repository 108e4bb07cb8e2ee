/*
 * A related question read from one JSON object in the constructor; missing keys fall back to 0 for
 * numbers and an empty string for the title.
 */
package com.lansavo.ask.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 相关问题 (an entry of AskContentQuestionList's "data")
 */
public class AskContentQuestionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ID;
	private String title;
	private int replycount;

	public AskContentQuestionBean(JSONObject jsonObject) {
		// The id comes from the tid key, not from a key named ID.
		ID = jsonObject.optInt("tid");
		title = jsonObject.optString("title");
		replycount = jsonObject.optInt("replycount");
	}

	public int getID() {
		return ID;
	}

	public String getTitle() {
		return title;
	}

	public int getReplycount() {
		return replycount;
	}
}
