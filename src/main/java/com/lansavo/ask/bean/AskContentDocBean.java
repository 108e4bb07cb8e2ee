/*
 * Holds one doctor's profile as read from a JSON object: id, name, forum, clinical title,
 * hospital, specialty, satisfaction score and picture URL. The JSON constructor fills only those
 * scalar fields through org.json opt lookups, so absent keys become 0 or an empty string instead
 * of throwing. The nested list and single-bean fields are never read from JSON here. They stay
 * null until their setters are called. AskContentDocList builds one instance per object in its
 * data field.
 */
package com.lansavo.ask.bean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生信息
 */
public class AskContentDocBean extends BaseBean{

	private static final long serialVersionUID = 6125138860753675149L;
	public int doctorid;
	public String dname;
	public String forumname;
	public String clinicaltitle;
	public String hospitalname;
	public String goodat;
	public int satisfaction;
	/**
	 * Stays null after construction; only setMlist fills it, and mbean below likewise only through
	 * setMbean.
	 */
	public ArrayList<AskContentDocBean> mlist;
	public AskContentDocBean mbean;
	public String picurl;
	
	public AskContentDocBean(JSONObject jsonObject) throws JSONException {
		doctorid = jsonObject.optInt("doctorid");
		dname =jsonObject.optString("dname");
		forumname =jsonObject.optString("forumname");
		clinicaltitle =jsonObject.optString("clinicaltitle");
		hospitalname =jsonObject.optString("hospitalname");
		goodat =jsonObject.optString("goodat");
		satisfaction =jsonObject.optInt("satisfaction");
		picurl =jsonObject.optString("picurl");
	}
	

	public int getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(int doctorid) {
		this.doctorid = doctorid;
	}

	/**
	 * Exposes the dname field under the name doctorname; setDoctorname writes the same field.
	 */
	public String getDoctorname() {
		return dname;
	}

	public void setDoctorname(String dname) {
		this.dname = dname;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getForumname() {
		return forumname;
	}

	public void setForumname(String forumname) {
		this.forumname = forumname;
	}

	public String getClinicaltitle() {
		return clinicaltitle;
	}

	public void setClinicaltitle(String clinicaltitle) {
		this.clinicaltitle = clinicaltitle;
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

	public int getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(int satisfaction) {
		this.satisfaction = satisfaction;
	}

	public ArrayList<AskContentDocBean> getMlist() {
		return mlist;
	}

	public void setMlist(ArrayList<AskContentDocBean> mlist) {
		this.mlist = mlist;
	}
	
	public AskContentDocBean getMbean() {
		return mbean;
	}

	public void setMbean(AskContentDocBean mbean) {
		this.mbean = mbean;
	}
	

}
