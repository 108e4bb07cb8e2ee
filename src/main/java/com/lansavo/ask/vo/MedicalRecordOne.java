/*
 * Holds one summary medical record entry read from a JSON object, with the nickname URL-decoded as
 * UTF-8 and the id, gender and intact flag read as integers.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 病历实体类
 */
public class MedicalRecordOne extends BaseBean {
	private static final String TAG = "MedicalRecordOne";
	private int mhId; //病历id
	private String nickName;//病历昵称
	private int gender;//病历性别
	private int intact;//是否完整
	
	public void setJson(JSONObject json) {
		mhId = json.optInt("mhid", 0);
		try {
			// optString gives an empty string for a missing key, which decodes to empty; a
			// malformed percent escape throws IllegalArgumentException past this catch to the
			// caller.
			nickName = URLDecoder.decode(json.optString("nickname"),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtil.d(TAG, "setJson==" + e.getMessage());
		}
		gender = json.optInt("gender", 0);
		intact = json.optInt("intact");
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

	public int getIntact() {
		return intact;
	}

	public void setIntact(int intact) {
		this.intact = intact;
	}
	
}
