/*
 * Holds a doctor found by department, filled from a JSON object by setJson, which also shortens
 * the doctor name by dropping everything from the first bracket on. The other keys are copied as
 * they are, with 0 or null when missing.
 */
package com.lansavo.ask.vo;

import org.json.JSONObject;

/**
 * 电话问诊，科室查找医生
 * 
 *
 */
public class TelDocKeshiItem extends BaseBean {

    private static final String TAG = "TelDocKeshiItem";

	private int DoctorUid;
	private String DoctorName;
	/**
	 * DoctorSex keeps the raw integer from the JSON, or 0 when the key is absent.
	 */
	private int DoctorSex;
	private String LczcName;
	/**
	 * PhonePirce is read as an integer and Pirce as a double, each from its own key.
	 */
	private int PhonePirce;
	private double Pirce;
	private String PhotoUri;
	private String Skill;
	private String HosName;
	private int LoveValue;
	private int LoveLevel;

	public void setJson(JSONObject json) {

		this.DoctorUid = json.optInt("DoctorUid",0);

		// 去掉姓名后括号中的内容
		String doctorname = json.optString("DoctorName",null);
		// Tries the ASCII bracket first and the full-width one only when the ASCII bracket is
		// absent or at position 0. For example, AB(CD) becomes AB, while a name that starts with a
		// bracket is left whole because the index must be above 0.
		if (doctorname != null) {
			if (doctorname.indexOf("(")>0) {
				doctorname = doctorname.substring(0,doctorname.indexOf("("));
			}else if (doctorname.indexOf("（")>0) {
				doctorname = doctorname.substring(0,doctorname.indexOf("（"));
			}
		}
		// DoctorName stays null when the key is missing.
		this.DoctorName = doctorname;

		this.LczcName = json.optString("LczcName",null);

		this.PhonePirce = json.optInt("PhonePirce",0);
		// A missing or non-numeric Pirce gives 0.0.
		this.Pirce = json.optDouble("Pirce",0.0);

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

	public int getDoctorSex() {
		return DoctorSex;
	}


	public void setDoctorSex(int doctorSex) {
		DoctorSex = doctorSex;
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
