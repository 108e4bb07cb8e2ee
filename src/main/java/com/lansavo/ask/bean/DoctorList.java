/*
 * Turns a JSON response text into a list of doctor records. setJson reads the top-level
 * "doctorlist" array, builds one new DoctorList per element, fills its fields and appends it to
 * mlist on the object setJson was called on. That receiving object acts only as a container, while
 * the list elements carry the data. After parsing, mbean refers to the last element added; the
 * getters and setters only read and write the public fields.
 */
package com.lansavo.ask.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorList extends BaseBean implements Serializable{

	private static final long serialVersionUID = 6125138860753675149L;
	public int memberid;
	public String doctorname;
	public String clinicaltitle;
	public String doctorpicture;
	public String hospitalname;
	public String goodat;
	public String keshiname;
	public String online;
	public int satisfaction;
	public int active;
	public int noreplyinvitecount;
	/**
	 * Set by setJson to each new element in turn, so afterwards it is the last element; an empty
	 * array leaves it as it was.
	 */
	public DoctorList mbean;
	/**
	 * Replaced by a new list on every successful setJson call, so repeated calls do not accumulate
	 * entries.
	 */
	public List<DoctorList> mlist;
	public int iscollectdoctor;
	public void setJson(String json) throws JSONException {
			JSONObject result = new JSONObject(json);	
			// A missing "doctorlist" key gives an empty string from optString, which the JSONArray
			// constructor rejects with a JSONException before mlist is reassigned, so mlist keeps
			// its earlier value.
			JSONArray arrayObject = new JSONArray(result.optString("doctorlist"));
			mlist = new ArrayList<DoctorList>();
			for (int i = 0; i < arrayObject.length(); i++) {
				// Each element is taken as text and parsed again below; an element that is not a
				// JSON object makes the JSONObject constructor throw, leaving mlist partly filled.
				String itemJson = arrayObject.optString(i);
				// A fresh instance per element is required; reusing one object would make every
				// list entry the same object holding the last element's values.
				mbean = new DoctorList();
				JSONObject ao = new JSONObject(itemJson);
				// optInt returns 0 when the key is absent or not numeric, and optString returns an
				// empty string, so a missing field never throws.
				mbean.memberid = ao.optInt("memberid");
				mbean.doctorname = ao.optString("doctorname");
				mbean.clinicaltitle = ao.optString("clinicaltitle");
				mbean.doctorpicture = ao.optString("doctorpicture");
				mbean.hospitalname = ao.optString("hospitalname");
				mbean.goodat = ao.optString("goodat");
				mbean.keshiname = ao.optString("keshiname");
				mbean.online = ao.optString("online");
				mbean.satisfaction = ao.optInt("satisfaction");
				mbean.noreplyinvitecount = ao.optInt("noreplyinvitecount");
				mbean.iscollectdoctor = ao.optInt("iscollectdoctor");
				mbean.active = ao.optInt("active");
				mlist.add(mbean);
			}
	}
	
	
	
	
	
	public int getMemberid() {
		return memberid;
	}
	public void setMemberid(int memberid) {
		this.memberid = memberid;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}
	public String getClinicaltitle() {
		return clinicaltitle;
	}
	public void setClinicaltitle(String clinicaltitle) {
		this.clinicaltitle = clinicaltitle;
	}
	public String getDoctorpicture() {
		return doctorpicture;
	}
	public void setDoctorpicture(String doctorpicture) {
		this.doctorpicture = doctorpicture;
	}
	public String getHospitalname() {
		return hospitalname;
	}
	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}
	public String getGoodat() {
		return goodat;
	}
	public void setGoodat(String goodat) {
		this.goodat = goodat;
	}
	public String getKeshiname() {
		return keshiname;
	}
	public void setKeshiname(String keshiname) {
		this.keshiname = keshiname;
	}
	public String getOnline() {
		return online;
	}
	public void setOnline(String online) {
		this.online = online;
	}
	public int getSatisfaction() {
		return satisfaction;
	}
	public void setSatisfaction(int satisfaction) {
		this.satisfaction = satisfaction;
	}
	public int getActive() {
		return active;
	}
	public void setActive(int active) {
		this.active = active;
	}
	public int getNoreplyinvitecount() {
		return noreplyinvitecount;
	}
	public void setNoreplyinvitecount(int noreplyinvitecount) {
		this.noreplyinvitecount = noreplyinvitecount;
	}
	public List<DoctorList> getMlist() {
		return mlist;
	}
	public void setMlist(List<DoctorList> mlist) {
		this.mlist = mlist;
	}
	public DoctorList getMbean() {
		return mbean;
	}
	public void setMbean(DoctorList mbean) {
		this.mbean = mbean;
	}
	public int getIscollectdoctor() {
		return iscollectdoctor;
	}
	public void setIscollectdoctor(int iscollectdoctor) {
		this.iscollectdoctor = iscollectdoctor;
	}


}
