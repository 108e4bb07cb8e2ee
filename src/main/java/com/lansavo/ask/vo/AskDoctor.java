/*
 * Parses the answer to a question submission into code, tip and the new question id. Missing keys
 * give 0 or empty text. Text that is not JSON is only logged, and the fields keep their previous
 * values.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问结果 (index 209): code 1 is success, tid is the new question's id; content is set by the
 * caller.
 */
public class AskDoctor extends BaseBean {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "AskDoctor";
	private int tId;
	private String content;

	public void setJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			// The id is read whatever the code, so it is 0 when absent.
			tId = json.optInt("tid");
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
		}
	}

	public int getCode() {
		return code;
	}

	public String getTip() {
		return tip;
	}

	public int gettId() {
		return tId;
	}

	public void settId(int tId) {
		this.tId = tId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
