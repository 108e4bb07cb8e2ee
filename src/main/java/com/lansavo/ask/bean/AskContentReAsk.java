/*
 * A supplementary question holding its creation time and its text, both read as strings with
 * optString, so absent keys give empty strings.
 */
package com.lansavo.ask.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 补充提问 (an entry of AskContentMain's "replenish")
 */
public class AskContentReAsk implements Serializable {

	private static final long serialVersionUID = 1L;
	private String createon;
	private String content;

	public AskContentReAsk(JSONObject jsonObject) {
		createon = jsonObject.optString("createon");
		content = jsonObject.optString("content");
	}

	public String getCreateon() {
		return createon;
	}

	public String getContent() {
		return content;
	}
}
