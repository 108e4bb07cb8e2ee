/*
 * Reads the reply returned when a quick submission is refused: the code, the tip, a reason type
 * and a total count.
 */
package com.lansavo.ask.bean;

import org.json.JSONObject;

/**
 * 快速提交被禁止时的返回结果
 */
public class AskContentReturnBan extends BaseBean{
	private static final long serialVersionUID = -4261660272220113677L;
	public AskContentReturnBan(JSONObject jsonObject) {
		code = jsonObject.optInt("code");
		tips = jsonObject.optString("tip");
		typeid = jsonObject.optInt("typeid");
		totalnum = jsonObject.optInt("totalnum");
	}
	public int typeid;// 0：提交太频繁 1：其他问题报错
	public int totalnum;

}
