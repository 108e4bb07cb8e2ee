/*
 * Reads a version-check reply: code, tip, version, notice and url all come from the top level of
 * the JSON whatever the code is. Absent keys read as empty strings, not null, through optString.
 * If the text does not parse, the failure is logged and every field keeps its earlier value.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新信息 (index 223)
 */
public class VersionMsg extends BaseBean {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "VersionMsg";
	private String version;
	private String notice;
	private String url;

	public void setJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			version = json.optString("version");
			notice = json.optString("notice");
			url = json.optString("url");
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
		}
	}

	public String getVersion() {
		return version;
	}

	public String getNotice() {
		return notice;
	}

	public String getUrl() {
		return url;
	}
}
