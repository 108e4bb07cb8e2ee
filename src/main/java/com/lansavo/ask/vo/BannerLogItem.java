/*
 * Holds one coin change, copied from a JSON object's typename, amount and createon keys; missing
 * keys give empty text or 0.
 */
package com.lansavo.ask.vo;

import org.json.JSONObject;

/**
 * 健康币记录: one change of the member's coins (index 241 items).
 */
public class BannerLogItem extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String typeName;
	private int amount;
	private String createOn;

	public void setJson(JSONObject json) {
		typeName = json.optString("typename");
		amount = json.optInt("amount");
		createOn = json.optString("createon");
	}

	public String getTypeName() {
		return typeName;
	}

	public int getAmount() {
		return amount;
	}

	public String getCreateOn() {
		return createOn;
	}
}
