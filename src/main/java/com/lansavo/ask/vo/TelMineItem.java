/*
 * Holds one entry of the user's phone consultation list, filled from a JSON object by setJson.
 * Each key is copied into the field of the same name, with no conversion beyond the number types.
 * Unlike the search items, the doctor name is kept as sent, brackets included.
 */
package com.lansavo.ask.vo;

import org.json.JSONObject;

/**
 * 电话问诊，我的健康问诊，
 *
 */
public class TelMineItem extends BaseBean {

    private static final String TAG = "TelMineItem";

	private String PhoneNo;
	private String DoctorName;
	private String DateWeek;
	private int DoctorUid;
	private int DoctorSex;
	private String LczcName;
	private int PhonePirce;
	private double Pirce;
	private String PhotoUri;
	private String Skill;
	private String HosName;
	private int PayState;
	private int BusinessState;
	private int LoveLevel;
	private int CityID;
	/**
	 * OrderTime is kept as raw text from the JSON; nothing here parses it as a date.
	 */
	private String OrderTime;

	/**
	 * Each call overwrites every field, so an item can be refilled. Missing keys give 0, 0.0 or
	 * null, except DateWeek and OrderTime, which give empty text.
	 */
	public void setJson(JSONObject json) {

		this.DoctorUid = json.optInt("DoctorUid",0);
		// No bracket trimming is applied here, so a name such as AB(CD) stays whole.
		this.DoctorName = json.optString("DoctorName",null);
		this.LczcName = json.optString("LczcName",null);


		// DateWeek defaults to empty text rather than null, so it can be displayed without a null
		// check.
		this.DateWeek = json.optString("DateWeek","");
		this.PhonePirce = json.optInt("PhonePirce",0);
		// The integer PhonePirce and the double Pirce come from separate keys and are not derived
		// from each other.
		this.Pirce = json.optDouble("Pirce",0.0);

		this.PhotoUri = json.optString("PhotoUri",null);
		this.Skill = json.optString("Skill",null);
		this.HosName = json.optString("HosName",null);
		this.DoctorSex = json.optInt("DoctorSex",0);

		this.PhoneNo = json.optString("PhoneNo",null);
		this.CityID = json.optInt("CityID",0);

		this.LoveLevel = json.optInt("LoveLevel",0);
		// PayState and BusinessState keep whatever integer codes are sent, with 0 when the key is
		// absent, so 0 cannot be told apart from a missing value.
		this.PayState = json.optInt("PayState",0);
		this.BusinessState = json.optInt("BusinessState",0);
		this.OrderTime = json.optString("OrderTime","");
	}

	public String getPhoneNo() {
		return PhoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	public int getDoctorUid() {
		return DoctorUid;
	}

	public void setDoctorUid(int doctorUid) {
		DoctorUid = doctorUid;
	}

	public int getDoctorSex() {
		return DoctorSex;
	}

	public void setDoctorSex(int doctorSex) {
		DoctorSex = doctorSex;
	}

	public String getDateWeek() {
		return DateWeek;
	}

	public void setDateWeek(String dateWeek) {
		DateWeek = dateWeek;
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

	public int getPayState() {
		return PayState;
	}

	public void setPayState(int payState) {
		PayState = payState;
	}

	public int getBusinessState() {
		return BusinessState;
	}

	public void setBusinessState(int businessState) {
		BusinessState = businessState;
	}

	public int getLoveLevel() {
		return LoveLevel;
	}

	public void setLoveLevel(int loveLevel) {
		LoveLevel = loveLevel;
	}

	public int getCityID() {
		return CityID;
	}

	public void setCityID(int cityID) {
		CityID = cityID;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

}
