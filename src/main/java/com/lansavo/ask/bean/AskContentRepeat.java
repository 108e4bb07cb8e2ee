/*
 * Reads a duplicate-submission reply: the code, the tip and the tid of the related topic.
 */
package com.lansavo.ask.bean;

import org.json.JSONObject;

/**
 * 重复提交返回结果
 */
public class AskContentRepeat extends BaseBean{
	private static final long serialVersionUID = -4261660272220113677L;
	public AskContentRepeat(JSONObject jsonObject) {
		code = jsonObject.optInt("code");
		tips = jsonObject.optString("tip");
		tid = jsonObject.optInt("tid");
	}
	public int tid;
	public int totalnum;

}
