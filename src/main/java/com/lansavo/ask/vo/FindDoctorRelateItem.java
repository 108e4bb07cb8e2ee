/*
 * Holds one doctor entry parsed from a JSON object by setJson, which fills every field except
 * allCount from lower-case keys; the getters and setters give plain access afterwards. When a key
 * is missing, numbers fall back to 0 and text fields to null, so callers must check the strings
 * before use.
 */
package com.lansavo.ask.vo;

import org.json.JSONObject;

public class FindDoctorRelateItem extends BaseBean {
	private static final String TAG = "CollectItem";
	/**
	 * setJson never sets this; it changes only through setAllCount.
	 */
	private int allCount;
	private int memberId;
	private String doctorName;
	private String clinicalTitle;
	private String doctorPiture;
	private String keshiName;
	private String goodAt;
	private String onLine;
	private float satisFaction;
	private int iscollectdoctor;// 1是关注0 没关注
	
	/**
	 * Expects a non-null object, since every read is called on it directly; calling it again
	 * overwrites each parsed field rather than merging.
	 */
	public void setJson(JSONObject json){
		memberId = json.optInt("memberid", 0);
		// Passing null as the fallback makes optString return null instead of an empty string when
		// the key is absent.
		doctorName = json.optString("doctorname", null);
		clinicalTitle = json.optString("clinicaltitle",null);
		// The JSON key read is doctorpicture, while the field keeps the spelling doctorPiture.
		doctorPiture = json.optString("doctorpicture", null);
		keshiName = json.optString("keshiname", null);
		goodAt = json.optString("goodat", null);
		onLine = json.optString("online", null);
		
		// The server integer is halved by float division, so 9 becomes 4.5 and 10 becomes 5.0; a
		// missing key gives 0.0.
		satisFaction = json.optInt("satisfaction", 0) /2f;
		iscollectdoctor = json.optInt("iscollectdoctor", 0);
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getClinicalTitle() {
		return clinicalTitle;
	}

	public void setClinicalTitle(String clinicalTitle) {
		this.clinicalTitle = clinicalTitle;
	}

	public String getDoctorPiture() {
		return doctorPiture;
	}

	public void setDoctorPiture(String doctorPiture) {
		this.doctorPiture = doctorPiture;
	}

	public String getKeshiName() {
		return keshiName;
	}

	public void setKeshiName(String keshiName) {
		this.keshiName = keshiName;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public String getOnLine() {
		return onLine;
	}

	public void setOnLine(String onLine) {
		this.onLine = onLine;
	}

	public float getSatisFaction() {
		return satisFaction;
	}

	public void setSatisFaction(float satisFaction) {
		this.satisFaction = satisFaction;
	}

	public static String getTag() {
		return TAG;
	}

	public int getAllCount() {
		return allCount;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

	public int getIscollectdoctor() {
		return iscollectdoctor;
	}

	public void setIscollectdoctor(int iscollectdoctor) {
		this.iscollectdoctor = iscollectdoctor;
	}
	
}
