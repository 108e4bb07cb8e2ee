/*
 * A doctor review read once from one JSON object in the constructor: star rating, reviewer name,
 * creation time and text, exposed only through getters.
 */
package com.lansavo.ask.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 医生评价 (an entry of DocCommentList's "appraiselist")
 */
public class DocCommentsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ratestar;
	private String username;
	private String createon;
	private String content;

	public DocCommentsBean(JSONObject jsonObject) {
		// A missing or non-numeric ratestar gives 0.
		ratestar = jsonObject.optInt("ratestar");
		username = jsonObject.optString("username");
		createon = jsonObject.optString("createon");
		content = jsonObject.optString("content");
	}

	public int getRatestar() {
		return ratestar;
	}

	public String getUsername() {
		return username;
	}

	public String getCreateon() {
		return createon;
	}

	public String getContent() {
		return content;
	}
}
