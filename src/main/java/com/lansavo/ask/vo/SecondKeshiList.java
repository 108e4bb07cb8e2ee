/*
 * Parses a response string into a status code, a tip and a list of departments, handing each
 * element of the fourms array to SecondKeshiItem.setJson.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级科室列表
 * 
 *
 */
public class SecondKeshiList extends BaseBean {


    private static final String TAG = "SecondKeshiList";


	private ArrayList<SecondKeshiItem> list;
	
	public void setJson(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			// Only code 1 builds the list; any other code, or a missing or empty fourms array,
			// leaves the list null.
			if(code==1) {
				JSONArray jarray = json.optJSONArray("fourms");
				if(jarray!=null && jarray.length()>0){
					this.list = new ArrayList<SecondKeshiItem>();
					for(int i=0;i<jarray.length();i++){
						SecondKeshiItem item = new SecondKeshiItem();
						item.setJson(jarray.optJSONObject(i));
						this.list.add(item);
					}
				}
			}
		} catch (JSONException e) {
			// On a parse error, code and tip keep their earlier values because nothing has been
			// assigned yet.
			LogUtil.d(TAG, "setJson==" + e.getMessage());
			e.printStackTrace();
		}
	}

	public ArrayList<SecondKeshiItem> getList() {
		return list;
	}

	public void setList(ArrayList<SecondKeshiItem> list) {
		this.list = list;
	}
	
	
}
