/*
 * Plain holder of a department's id and name, both text, set and read through accessors; it parses
 * nothing, so the code and tip it inherits are left unset.
 */
package com.lansavo.ask.vo;

/**
 * 电话问诊，三级科室 (an entry of SmallDeptList, filled by TelDepartmentTwo)
 */
public class TelDepartmentTwoItem extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String DeptId;
	private String DeptName;

	public String getDeptId() {
		return DeptId;
	}

	public void setDeptId(String deptId) {
		this.DeptId = deptId;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		this.DeptName = deptName;
	}
}
