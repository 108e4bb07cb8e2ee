/*
 * Holds an online configuration read from a JSON string: setJson fills the version, the hotline
 * text and a consult flag, and the getters and setters expose them afterwards. When the input is
 * empty or fails to parse, the fields keep their previous values.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**在线判断
 *
 *
 */
public class PushOnLine extends BaseBean {

    private static final String TAG = "PushOnLine";

	private static final long serialVersionUID = 1L;
	
	private String Version;
	private String YiHuHotLine;
	private boolean IsShowConsult;

	public PushOnLine() {
		super();
	}

	
	/**
	 * 解析在线配置
	 * @param params
	 */
	public void setJson(String params) {
		// Null or empty input returns at once, so any earlier values stay in place.
		if(StringUtil.isNullOrEmpty(params))
			return;
		try {
			JSONObject json =new JSONObject(params);

			// Only the version is trimmed; missing keys fall back to empty text, and the flag
			// falls back to false.
			this.Version = json.optString("Version","").trim();
			this.YiHuHotLine = json.optString("YiHuHotLine","");
			this.IsShowConsult = json.optBoolean("IsShowConsult",false);

		} catch (JSONException e) {
			e.printStackTrace();
            LogUtil.e(TAG, "====push  err  online");
		}
	}

	public String getVersion() {
		return Version;
	}


	public void setVersion(String version) {
		Version = version;
	}


	public String getYiHuHotLine() {
		return YiHuHotLine;
	}


	public void setYiHuHotLine(String yiHuHotLine) {
		YiHuHotLine = yiHuHotLine;
	}


	public boolean isIsShowConsult() {
		return IsShowConsult;
	}


	public void setIsShowConsult(boolean isShowConsult) {
		IsShowConsult = isShowConsult;
	}
	

}
