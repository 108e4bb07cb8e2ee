/*
 * Parses a response string into a status code, a tip and a list of top-level departments, each
 * filled by TelDepartmentTwo together with its sub-departments. The DeptSn and DeptName fields of
 * this object itself are never set by setJson.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话问诊，科室分类
 * 
 *
 */
public class TelDepartmentOne extends BaseBean {

    private static final String TAG = "TelDepartmentOne";

	private String DeptSn; // 大科室编号
	private String DeptName;// 大科室名称
	private ArrayList<TelDepartmentTwo> list;

	public void setJson(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			this.code = json.optInt("code",0);
			this.tip = json.optString("tip");
			// Code 0 means success here, and 0 is also the default when the key is missing.
			if(code==0) {
				JSONArray jarray = json.optJSONArray("data");
				if(jarray!=null && jarray.length()>0){
					this.list = new ArrayList<TelDepartmentTwo>();
					for(int i=0;i<jarray.length();i++){
						TelDepartmentTwo item = new TelDepartmentTwo();
						item.setJson(jarray.optJSONObject(i));
						// Re-reads DeptSn and DeptName after setJson has run; DeptName now becomes
						// null when absent, replacing the empty text that setJson gave it.
						item.setDeptSn(jarray.optJSONObject(i).optString("DeptSn",""));
						item.setDeptName(jarray.optJSONObject(i).optString("DeptName", null));
						this.list.add(item);
					}
				}
			}

		} catch (JSONException e) {
			// Marks a parse failure with 3, which is distinct from the success value 0.
			code = 3;
			LogUtil.d(TAG, "setJson==" + e.getMessage());
			e.printStackTrace();
		}
	}

	public String getDeptSn() {
		return DeptSn;
	}

	public void setDeptSn(String deptSn) {
		this.DeptSn = deptSn;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		this.DeptName = deptName;
	}

	public ArrayList<TelDepartmentTwo> getList() {
		return list;
	}

	public void setList(ArrayList<TelDepartmentTwo> list) {
		this.list = list;
	}
}
