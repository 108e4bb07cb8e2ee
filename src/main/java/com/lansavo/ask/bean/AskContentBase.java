/*
 * Wraps a server reply that carries only a result code and tip text, read with 0 and empty-string
 * defaults.
 */
package com.lansavo.ask.bean;

import org.json.JSONObject;

/**
 * 通用返回结果，只含 code 与 tip
 */
public class AskContentBase extends BaseBean{
	private static final long serialVersionUID = -4261660272220113677L;
	public AskContentBase(JSONObject jsonObject) {
		code = jsonObject.optInt("code");
		tips = jsonObject.optString("tip");
	}
}
