package com.lansavo.ask.vo;

import org.json.JSONObject;

/**
 * One doctor row of a CollectList (indices 22 and 238).
 */
public class CollectItem extends BaseBean {
	private static final long serialVersionUID = 1L;
	private int memberId;
	private String doctorName;
	private String clinicalTitle;
	private String doctorPiture;
	private String keshiName;
	private String goodAt;
	private String onLine;
	private float satisFaction;
	private int iscollectdoctor;// 1是关注0 没关注

	public void setJson(JSONObject json) {
		memberId = json.optInt("memberid", 0);
		doctorName = json.optString("doctorname", null);
		clinicalTitle = json.optString("clinicaltitle", null);
		doctorPiture = json.optString("doctorpicture", null);
		keshiName = json.optString("keshiname", null);
		goodAt = json.optString("goodat", null);
		onLine = json.optString("online", null);
		satisFaction = json.optInt("satisfaction", 0) / 2f;
		iscollectdoctor = json.optInt("iscollectdoctor", 0);
	}

	public int getMemberId() {
		return memberId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getClinicalTitle() {
		return clinicalTitle;
	}

	public String getDoctorPiture() {
		return doctorPiture;
	}

	public String getKeshiName() {
		return keshiName;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public String getOnLine() {
		return onLine;
	}

	public float getSatisFaction() {
		return satisFaction;
	}

	public int getIscollectdoctor() {
		return iscollectdoctor;
	}

	public void setIscollectdoctor(int iscollectdoctor) {
		this.iscollectdoctor = iscollectdoctor;
	}
}
