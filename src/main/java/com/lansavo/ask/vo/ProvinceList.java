/*
 * Parses the province list response string into Province objects. As in Payment, code 0 counts as
 * success. The tip text goes into the tips field inherited from com.lansavo.ask.bean.BaseBean.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceList extends com.lansavo.ask.bean.BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Province> provinceList;// 省份列表
	
	/**
	 * JSONException is declared, yet a parse error is caught inside and only printed, leaving
	 * provinceList unset.
	 */
	public void setJson(String result) throws JSONException {
		JSONObject json;
		LogUtil.d("Province", "json=="+result); 
		
		try {
			json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tips = json.optString("tip");
			
			if (code == 0) {
				final JSONArray array = json.optJSONArray("data");
				
				if (array != null && array.length() > 0) {
					provinceList = new ArrayList<Province>();
					for (int i = 0; i < array.length(); i++) {
						Province item = new Province();
						// A province that fails to parse is printed and still added, so the list
						// keeps one entry per array element.
						try {
							item.setJson(array.optJSONObject(i));
						} catch (Exception e) {
							e.printStackTrace();
						}
						provinceList.add(item);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	
	}
	public List<Province> getProvinceList() {
		return provinceList;
	}
	public void setProvinceList(List<Province> provinceList) {
		this.provinceList = provinceList;
	}
	
}
