/*
 * Holds one top-level department and its sub-department list, filled from a JSON object whose
 * SmallDeptList entries become TelDepartmentTwoItem objects.
 */
package com.lansavo.ask.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电话问诊，二级科室分类
 * 
 *
 */
public class TelDepartmentTwo extends BaseBean {

    private static final String TAG = "TelDepartmentTwo";

	private String DeptSn; // 大科室编号
	private String DeptName;// 大科室名称
	private ArrayList<TelDepartmentTwoItem> list;

	public void setJson(JSONObject json) {
		// Missing DeptSn and DeptName become empty text here, not null.
		this.DeptSn = json.optString("DeptSn","");
		this.DeptName = json.optString("DeptName","");

		JSONArray jarray = json.optJSONArray("SmallDeptList");
		// The list stays null rather than empty when SmallDeptList is absent or has no entries,
		// and in that case it keeps any earlier list.
		if(jarray!=null && jarray.length()>0){
			this.list = new ArrayList<TelDepartmentTwoItem>();
			for(int i=0;i<jarray.length();i++){
				TelDepartmentTwoItem item = new TelDepartmentTwoItem();
				// Each sub-department's DeptId defaults to empty text, but its DeptName defaults
				// to null.
				item.setDeptId(jarray.optJSONObject(i).optString("DeptId",""));
				item.setDeptName(jarray.optJSONObject(i).optString("DeptName", null));
				this.list.add(item);
			}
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

	public ArrayList<TelDepartmentTwoItem> getList() {
		return list;
	}

	public void setList(ArrayList<TelDepartmentTwoItem> list) {
		this.list = list;
	}
}
