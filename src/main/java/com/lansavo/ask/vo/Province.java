/*
 * Holds one province and its cities parsed from a JSON object. setJson logs the input, reads
 * ProvinceId and ProvinceName, then builds a City for each CityList entry.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Province extends com.lansavo.ask.bean.BaseBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private int ProvinceId;//省份Id
	private String ProvinceName;//省份
	private List<City> CityList;// 城市
	
	/**
	 * Declares JSONException but catches nothing itself; ProvinceList wraps each call in its own
	 * try block.
	 */
	public void setJson(JSONObject json)  throws JSONException {
		LogUtil.d("Province", "json==" + json);

			ProvinceId = json.optInt("ProvinceId");
			ProvinceName = json.optString("ProvinceName");
			
				final JSONArray array = json.optJSONArray("CityList");
				// CityList stays null when the array is missing or empty, so getCityList can
				// return null.
				if (array != null && array.length() > 0) {
					CityList = new ArrayList<City>();
					for (int i = 0; i < array.length(); i++) {
						City item = new City();
						item.setJson(array.optJSONObject(i));
						CityList.add(item);
					}
				}
	}
	public int getProvinceId() {
		return ProvinceId;
	}
	public void setProvinceId(int provinceId) {
		ProvinceId = provinceId;
	}
	public String getProvinceName() {
		return ProvinceName;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
	public List<City> getCityList() {
		return CityList;
	}
	public void setCityList(List<City> cityList) {
		CityList = cityList;
	}

	

}
