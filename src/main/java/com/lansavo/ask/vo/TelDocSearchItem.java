/*
 * Holds a doctor returned by a search, filled from a JSON object by setJson. It reads the same
 * keys as TelDocKeshiItem and trims the doctor name the same way; missing numbers become 0 and
 * missing text becomes null.
 */
package com.lansavo.ask.vo;

import org.json.JSONObject;

/***
 * 电话问诊，搜索结果
 *
 */
public class TelDocSearchItem extends BaseBean {

    private static final String TAG = "TelDocSearchItem";

	private int DoctorUid;
	private String DoctorName;
	private String LczcName;
	private int PhonePirce;
	private double Pirce;
	private String PhotoUri;
	private String Skill;
	private String HosName;
	/**
	 * DoctorSex holds the raw integer sent, or 0 when the key is absent.
	 */
	private int DoctorSex;

	private int LoveValue;
	private int LoveLevel;

	public void setJson(JSONObject json) {

		this.DoctorUid = json.optInt("DoctorUid",0);

		// 去掉姓名后括号中的内容
		String name = json.optString("DoctorName",null);
		// As an example, EF（GH） has no ASCII bracket, so the full-width branch cuts it to EF. Text
		// before the bracket is kept as is, so EF (GH) becomes EF with its trailing space.
		if (name != null) {
			if (name.indexOf("(")>0) {
				// Only the first ASCII bracket counts, so A(B)(C) becomes A.
				name = name.substring(0,name.indexOf("("));
			}else if (name.indexOf("（")>0) {
				name = name.substring(0,name.indexOf("（"));
			}
		}
		// DoctorName stays null when the key is missing, and in that case nothing is cut.
		this.DoctorName = name;

		this.LczcName = json.optString("LczcName",null);

		this.PhonePirce = json.optInt("PhonePirce",0);
		// Pirce falls back to zero when the key is missing or is not a number.
		this.Pirce = json.optDouble("Pirce",0d);

		this.PhotoUri = json.optString("PhotoUri",null);
		this.Skill = json.optString("Skill",null);
		this.HosName = json.optString("HosName",null);
		this.DoctorSex = json.optInt("DoctorSex",0);

		this.LoveValue = json.optInt("LoveValue",0);
		this.LoveLevel = json.optInt("LoveLevel",0);

	}



	public int getDoctorUid() {
		return DoctorUid;
	}

	public void setDoctorUid(int doctorUid) {
		DoctorUid = doctorUid;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	public String getLczcName() {
		return LczcName;
	}

	public void setLczcName(String lczcName) {
		LczcName = lczcName;
	}

	public int getPhonePirce() {
		return PhonePirce;
	}

	public void setPhonePirce(int phonePirce) {
		PhonePirce = phonePirce;
	}

	public double getPirce() {
		return Pirce;
	}

	public void setPirce(double pirce) {
		Pirce = pirce;
	}

	public String getPhotoUri() {
		return PhotoUri;
	}

	public void setPhotoUri(String photoUri) {
		PhotoUri = photoUri;
	}

	public String getSkill() {
		return Skill;
	}

	public void setSkill(String skill) {
		Skill = skill;
	}

	public String getHosName() {
		return HosName;
	}

	public void setHosName(String hosName) {
		HosName = hosName;
	}

	public int getDoctorSex() {
		return DoctorSex;
	}

	public void setDoctorSex(int doctorSex) {
		DoctorSex = doctorSex;
	}

	public int getLoveValue() {
		return LoveValue;
	}

	public void setLoveValue(int loveValue) {
		LoveValue = loveValue;
	}

	public int getLoveLevel() {
		return LoveLevel;
	}

	public void setLoveLevel(int loveLevel) {
		LoveLevel = loveLevel;
	}
}
