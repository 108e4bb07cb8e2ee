/*
 * Holds one bookable time slot's DateName text, filled from a JSON object; a missing key gives
 * empty text.
 */
package com.lansavo.ask.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 医生可预约时间段 (an entry of DocDetail's WorkTimes)
 */
public class DocWorkTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private String datename;

	public void setJson(JSONObject json) {
		datename = json.optString("DateName");
	}

	public String getDatename() {
		return datename;
	}
}
