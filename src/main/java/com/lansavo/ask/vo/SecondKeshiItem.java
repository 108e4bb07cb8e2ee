/*
 * Represents a department read from JSON, with an optional one-level list of child departments
 * built from the fourmthree array using this same class.
 */
package com.lansavo.ask.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二级科室
 *
 */
public class SecondKeshiItem extends BaseBean {

    private static final String TAG = "SecondKeshiItem";

	private int fId;
	private String fourmName;
	/**
	 * Stays null, not an empty list, when the fourmthree array is missing or empty; the children
	 * built into it leave their own list null.
	 */
	private ArrayList<SecondKeshiItem> threeKeshiList;
	
	public void setJson(JSONObject json) {
		this.fId = json.optInt("fid",0);
		this.fourmName = json.optString("fourmname",null);
		JSONArray jarray = json.optJSONArray("fourmthree");
		if (jarray!=null && jarray.length()>0) {
			this.threeKeshiList = new ArrayList<SecondKeshiItem>();
			for (int i=0; i<jarray.length(); i++) {
				SecondKeshiItem item = new SecondKeshiItem();
				// Each child gets only fid and fourmname rather than a full setJson call, so
				// nesting stops after one level.
				item.setfId(jarray.optJSONObject(i).optInt("fid",0));
				item.setFourmName(jarray.optJSONObject(i).optString("fourmname", null));
				this.threeKeshiList.add(item);
			}
		}
	}

	public int getfId() {
		return fId;
	}

	public void setfId(int fId) {
		this.fId = fId;
	}

	public String getFourmName() {
		return fourmName;
	}

	public void setFourmName(String fourmName) {
		this.fourmName = fourmName;
	}

	public ArrayList<SecondKeshiItem> getThreeKeshiList() {
		return threeKeshiList;
	}

	public void setThreeKeshiList(ArrayList<SecondKeshiItem> threeKeshiList) {
		this.threeKeshiList = threeKeshiList;
	}
	
}
