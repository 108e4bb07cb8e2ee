/*
 * Parses a response string into a status code, a tip and a list of consultation entries, each
 * built by TelMineItem.setJson.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话问诊，我的健康问诊
 * 
 *
 */
public class TelMineList extends BaseBean {


    private static final String TAG = "TelMineList";


	private ArrayList<TelMineItem> list;

	public void setJson(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip"); 
			// Code 0 means success here, and a missing code also reads as 0, so the data array is
			// read in that case too.
			if(code==0) {
				JSONArray jarray = json.optJSONArray("data");
				// A missing or empty data array leaves the list null.
				if(jarray!=null && jarray.length()>0){
					this.list = new ArrayList<TelMineItem>();
					for(int i=0;i<jarray.length();i++){
						TelMineItem item = new TelMineItem();
						item.setJson(jarray.optJSONObject(i));
						this.list.add(item);
					}
				}
			}  
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
			e.printStackTrace();
		}
		 
	}

	public ArrayList<TelMineItem> getList() {
		return list;
	}

	public void setList(ArrayList<TelMineItem> list) {
		this.list = list;
	}
	
	
}
