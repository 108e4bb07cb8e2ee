/*
 * Parses a JSON response describing one doctor and its replies into a new FindDoctorInfoList.
 * setJson reads the "doctordetail" object and copies its scalar fields as strings into a new
 * instance kept in bean. It then builds the reply entries from the "replylist" array nested inside
 * that object. The reply list is stored both in the receiver's replylist and in bean.replylist, so
 * both refer to the same list. The receiver's own scalar fields are left unchanged, and callers
 * read the parsed doctor through getBean.
 */
package com.lansavo.ask.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindDoctorInfoList extends BaseBean implements Serializable{
	
	
	
	private static final long serialVersionUID = 6125386357327576430L;


	/**
	 * Filled only on the instance created by setJson, not on the object setJson is called on.
	 */
	public String doctorname;
	public String introduct;
	public String goodat;
	public String clinicaltitle;
	public String doctorpicture;
	public String hospitalname;
	public String keshiname;
	public String commetcount;
	public String resolvecount;
	public String bestcount;
	public String online;
	public String satisfaction;
	public String active;
	/**
	 * Points at each reply as it is built; after setJson it is the last reply, or unchanged if the
	 * array is empty.
	 */
	public FindDoctorReplyList replybean;
	public List<FindDoctorReplyList> replylist;
	/**
	 * Replaced with a new instance on every setJson call; that instance's own bean field stays
	 * null.
	 */
	public FindDoctorInfoList bean;	
	// 方法
	
	public void setJson(String json) throws JSONException {
		
			JSONObject result = new JSONObject(json);
			// doctordetail is read as text and parsed again; if the key is missing, optString
			// gives an empty string and the JSONObject constructor throws a JSONException.
			JSONObject doctordetailresult = new JSONObject(result.optString("doctordetail"));	
			bean = new FindDoctorInfoList();
			bean.doctorname = doctordetailresult.optString("doctorname");
			bean.introduct = doctordetailresult.optString("introduct");
			bean.goodat = doctordetailresult.optString("goodat");
			bean.clinicaltitle = doctordetailresult.optString("clinicaltitle");
			bean.doctorpicture = doctordetailresult.optString("doctorpicture");
			bean.hospitalname = doctordetailresult.optString("hospitalname");
			bean.keshiname = doctordetailresult.optString("keshiname");
			// Counts are kept as strings exactly as optString returns them, so an absent key
			// yields an empty string rather than 0.
			bean.commetcount = doctordetailresult.optString("commetcount");
			bean.resolvecount = doctordetailresult.optString("resolvecount");
			bean.bestcount = doctordetailresult.optString("bestcount");
			bean.online = doctordetailresult.optString("online");
			bean.satisfaction = doctordetailresult.optString("satisfaction");
			bean.active = doctordetailresult.optString("active");
			
			// The reply array is nested inside doctordetail, not at the top level of the response;
			// a missing key makes the JSONArray constructor throw after bean has already been
			// replaced.
			JSONArray arrayObject = new JSONArray(doctordetailresult.optString("replylist"));
			replylist = new ArrayList<FindDoctorReplyList>();
			for (int i = 0; i < arrayObject.length(); i++) {
				String itemJson = arrayObject.optString(i);
				replybean = new FindDoctorReplyList();
				JSONObject ao = new JSONObject(itemJson);
				// tid is the only reply field read as a number; it becomes 0 when absent or not
				// numeric.
				replybean.tid = ao.optInt("tid");
				replybean.content = ao.optString("content");
				replybean.replyconten = ao.optString("replyconten");
				replybean.stateid = ao.optString("stateid");
				replybean.memberid = ao.optString("memberid");
				replybean.votecount = ao.optString("votecount");
				replybean.bannercount = ao.optString("bannercount");
				replybean.createon = ao.optString("createon");
				replybean.replycount = ao.optString("replycount");
				replylist.add(replybean);
			}
			// Shares the same list object with the receiver's replylist, so a change made through
			// one is seen through the other.
			bean.replylist = replylist;
			setBean(bean);
	}
	
	public String getDoctorname() {
		return doctorname;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}
	public String getIntroduct() {
		return introduct;
	}
	public void setIntroduct(String introduct) {
		this.introduct = introduct;
	}
	public String getGoodat() {
		return goodat;
	}
	public void setGoodat(String goodat) {
		this.goodat = goodat;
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
	public String getKeshiname() {
		return keshiname;
	}
	public void setKeshiname(String keshiname) {
		this.keshiname = keshiname;
	}
	public String getCommetcount() {
		return commetcount;
	}
	public void setCommetcount(String commetcount) {
		this.commetcount = commetcount;
	}
	public String getResolvecount() {
		return resolvecount;
	}
	public void setResolvecount(String resolvecount) {
		this.resolvecount = resolvecount;
	}
	public String getBestcount() {
		return bestcount;
	}
	public void setBestcount(String bestcount) {
		this.bestcount = bestcount;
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
	public List<FindDoctorReplyList> getReplylist() {
		return replylist;
	}
	public void setReplylist(List<FindDoctorReplyList> replylist) {
		this.replylist = replylist;
	}
	public FindDoctorInfoList getBean() {
		return bean;
	}
	public void setBean(FindDoctorInfoList bean) {
		this.bean = bean;
	}
	
	
	

}
