/*
 * Holds one city read from a JSON object; the name comes from the key CityName. Missing keys give
 * 0 and empty text.
 */
package com.lansavo.ask.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 城市 (an entry of Province's CityList)
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private int CityId;
	private String Cityname;

	public void setJson(JSONObject json) {
		CityId = json.optInt("CityId");
		Cityname = json.optString("CityName");
	}

	public int getCityId() {
		return CityId;
	}

	public String getCityname() {
		return Cityname;
	}
}
