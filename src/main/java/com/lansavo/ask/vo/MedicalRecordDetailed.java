/*
 * Parses a single medical record response string. After reading code and tip, and only when code
 * is 1, it takes the first object of the data array and copies its fields into this instance. The
 * nickname is URL-decoded as UTF-8, while the other fields are read as sent. A malformed result
 * string sets code to 3, so callers can tell a parse failure from a server code.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalRecordDetailed extends BaseBean {
	private static final String TAG = "MedicalRecordDetailed";
	private int mhId; //病历id
	private String nickName;//病历昵称
	private int gender;//病历性别
	private String birthday;//病历生日
	private int isBear;//是否备孕
	private int isSex;//是否经历过房事
	private int isMrry;//是否结过婚
	private int menstrualcycle;//月经周期
	private int menstrualperiod;//月经期
	private String historyofdrugallergy;//过敏历史
	private String medicalhistory;//病史

	public void setJson(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			if (code == 1) {
				final JSONArray array = json.optJSONArray("data");
				// Only index 0 is read, so further entries are ignored; an empty or missing array
				// leaves every field at its previous value.
				if (array != null && array.length() > 0) {
					// getJSONObject, unlike optJSONObject, throws JSONException if the first entry
					// is not an object, which lands in the catch below with code 3.
					JSONObject j = array.getJSONObject(0);
					mhId = j.optInt("mhid");
					try {
						// URL decoding turns plus signs into spaces and percent escapes into UTF-8
						// characters, so "a+b%20c" becomes "a b c"; a failure here is logged and
						// leaves nickName unchanged while the other fields are still read.
						nickName = URLDecoder.decode(j.optString("nickname"),"utf-8");
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.d(TAG, "setJson==" + e.getMessage());
					}
					gender = j.optInt("gender");
					birthday = j.optString("birthday");
					isBear = j.optInt("isbear");
					isSex = j.optInt("issex");
					isMrry = j.optInt("ismarry");
					menstrualcycle = j.optInt("menstrualcycle");
					menstrualperiod = j.optInt("menstrualperiod");
					historyofdrugallergy = j.optString("historyofdrugallergy");
					medicalhistory = j.optString("medicalhistory");
				}
			}
		} catch (JSONException e) {
			// 3 replaces any code already read from the response.
			code = 3;
			LogUtil.d("UserPassinfo", "setJson==" + e.getMessage());
			e.printStackTrace();
		}

	}

	public int getMhId() {
		return mhId;
	}

	public void setMhId(int mhId) {
		this.mhId = mhId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getIsBear() {
		return isBear;
	}

	public void setIsBear(int isBear) {
		this.isBear = isBear;
	}

	public int getIsSex() {
		return isSex;
	}

	public void setIsSex(int isSex) {
		this.isSex = isSex;
	}

	public int getIsMrry() {
		return isMrry;
	}

	public void setIsMrry(int isMrry) {
		this.isMrry = isMrry;
	}

	public int getMenstrualcycle() {
		return menstrualcycle;
	}

	public void setMenstrualcycle(int menstrualcycle) {
		this.menstrualcycle = menstrualcycle;
	}

	public int getMenstrualperiod() {
		return menstrualperiod;
	}

	public void setMenstrualperiod(int menstrualperiod) {
		this.menstrualperiod = menstrualperiod;
	}

	public String getHistoryofdrugallergy() {
		return historyofdrugallergy;
	}

	public void setHistoryofdrugallergy(String historyofdrugallergy) {
		this.historyofdrugallergy = historyofdrugallergy;
	}

	public String getMedicalhistory() {
		return medicalhistory;
	}

	public void setMedicalhistory(String medicalhistory) {
		this.medicalhistory = medicalhistory;
	}
	
}
