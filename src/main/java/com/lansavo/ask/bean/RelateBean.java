/*
 * Parses the "data" array of a JSON response into a list of RelateBean entries, each carrying
 * reply fields (tid, content, counts, createon) together with doctor fields (name, picture, title,
 * hospital). setJson creates a new entry per array element, stores every value as a string via
 * optString, and appends the entry to list on the object setJson is called on. That object's own
 * scalar fields stay unchanged. After parsing, bean refers to the last entry added; the getters
 * and setters only read and write the public fields.
 */
package com.lansavo.ask.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelateBean extends BaseBean implements Serializable{

	private static final long serialVersionUID = -6252396240059338946L;
	public String clinicaltitle;
	public String hospitalname;
	public String goodat;
	public String keshiname;
	public String online;
	public String satisfaction;
	public String active;
	public String noreplyinvitecount;
	/**
	 * Reassigned to each new entry during setJson, so afterwards it is the last entry, or
	 * unchanged when the array is empty.
	 */
	public RelateBean bean;
	/**
	 * Replaced by a new list on each successful setJson call, so entries from earlier calls are
	 * dropped.
	 */
	public List<RelateBean> list ;
	/**
	 * Held as a string, unlike the int tid in FindDoctorReplyList; an absent key yields an empty
	 * string, not 0.
	 */
	public String tid;
	public String content;
	public String replyconten;
	public String stateid;
	public String memberid;
	public String doctorname;
	public String doctorpiture;
	public String votecount;
	public String bannercount;
	public String createon;
	
	public void setJson(String json)	throws JSONException{

			JSONObject result = new JSONObject(json);	
			// A missing "data" key makes optString return an empty string, which the JSONArray
			// constructor rejects with a JSONException before list is reassigned, so list keeps
			// its earlier value.
			JSONArray arrayObject = new JSONArray(result.optString("data"));
			list = new ArrayList<RelateBean>();
			for (int i = 0; i < arrayObject.length(); i++) {
				// Elements are turned back into text and parsed again; a non-object element makes
				// the JSONObject constructor throw, leaving list partly filled.
				String itemJson = arrayObject.optString(i);
				// Each element needs its own instance; reusing one would leave every list entry
				// pointing at the same object with the last element's values.
				bean = new RelateBean();
				JSONObject ao = new JSONObject(itemJson);
				bean.tid = ao.optString("tid");
				bean.content = ao.optString("content");
				bean.replyconten = ao.optString("replyconten");
				bean.stateid = ao.optString("stateid");
				bean.memberid = ao.optString("memberid");
				bean.doctorname = ao.optString("doctorname");
				// The key string must match the JSON exactly, including this spelling; a different
				// key would leave the field an empty string without any error.
				bean.doctorpiture = ao.optString("doctorpiture");
				bean.votecount = ao.optString("votecount");
				bean.bannercount = ao.optString("bannercount");
				bean.createon = ao.optString("createon");
				bean.clinicaltitle = ao.optString("clinicaltitle");
				bean.hospitalname = ao.optString("hospitalname");
				bean.goodat = ao.optString("goodat");
				bean.keshiname = ao.optString("keshiname");
				bean.online = ao.optString("online");
				bean.satisfaction = ao.optString("satisfaction");
				bean.active = ao.optString("active");
				bean.noreplyinvitecount = ao.optString("noreplyinvitecount");
				list.add(bean);
			} 
		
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
	public String getSatisfaction() {
		return satisfaction;
	}
	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public String getNoreplyinvitecount() {
		return noreplyinvitecount;
	}
	public void setNoreplyinvitecount(String noreplyinvitecount) {
		this.noreplyinvitecount = noreplyinvitecount;
	}
	public RelateBean getBean() {
		return bean;
	}
	public void setBean(RelateBean bean) {
		this.bean = bean;
	}
	public List<RelateBean> getList() {
		return list;
	}
	public void setList(List<RelateBean> list) {
		this.list = list;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getReplyconten() {
		return replyconten;
	}
	public void setReplyconten(String replyconten) {
		this.replyconten = replyconten;
	}
	public String getStateid() {
		return stateid;
	}
	public void setStateid(String stateid) {
		this.stateid = stateid;
	}
	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}
	public String getDoctorpiture() {
		return doctorpiture;
	}
	public void setDoctorpiture(String doctorpiture) {
		this.doctorpiture = doctorpiture;
	}
	public String getVotecount() {
		return votecount;
	}
	public void setVotecount(String votecount) {
		this.votecount = votecount;
	}
	public String getBannercount() {
		return bannercount;
	}
	public void setBannercount(String bannercount) {
		this.bannercount = bannercount;
	}
	public String getCreateon() {
		return createon;
	}
	public void setCreateon(String createon) {
		this.createon = createon;
	}
	

}
