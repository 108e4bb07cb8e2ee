/*
 * Holds one doctor reply inside a question detail: the replier's identity and department, the
 * reply text and time, rating and vote data, per-doctor collect, appraise and complain flags, and
 * the follow-up exchanges attached to the reply. The JSON constructor reads every scalar with opt
 * lookups, so absent keys give 0 or an empty string. It then builds the inquire list from
 * AskContentInquire objects, one per object entry. AskContentMain creates one of these for each
 * object in its doctorreply field.
 */
package com.lansavo.ask.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 医生回复
 */
public class AskContentDocReply extends BaseBean{

	private static final long serialVersionUID = 6956632827117047704L;
	private int memberid;
	private String realname;
	private String imageurl;
	private String mainbody;
	private String createon;
	private String appraise;
	private String keshi;
	private int isappraise;// 是否含有评论 0：无 1：有
	private int replyid;// 回复ID
	private int votecount;// 投票计数
	private ArrayList<AskContentInquire> inquireList;
	private String goodat; // 擅长
	private int iscollectdoctor; // 1已收藏，0-未收藏
	private int isappraisedoctor; // 1已评论，0-未评论
	private int iscomplaindoctor; // 1已举报，0-未举报
	private String clinicaltitle; //职称
	
	/**
	 * Leaves every field at its default, including a null inquire list, until the setters run.
	 */
	public AskContentDocReply() {
		super();
	}
	
	public AskContentDocReply(JSONObject jsonObject) throws JSONException {
		memberid =jsonObject.optInt("memberid");
		realname =jsonObject.optString("realname");
		imageurl =jsonObject.optString("imageurl");
		mainbody =jsonObject.optString("mainbody");
		createon =jsonObject.optString("createon");
		isappraise =jsonObject.optInt("isappraise");
		replyid =jsonObject.optInt("replyid");
		appraise =jsonObject.optString("appraise");
		votecount =jsonObject.optInt("votecount");
		// The department name is read from the keshiname key, not from a key called keshi.
		keshi =jsonObject.optString("keshiname");
		// These flags use 1 for yes and 0 for no, as noted on the fields; an absent key reads as
		// 0, the same as no.
		iscollectdoctor = jsonObject.optInt("iscollectdoctor");
		isappraisedoctor = jsonObject.optInt("isappraisedoctor");
		iscomplaindoctor = jsonObject.optInt("iscomplaindoctor");
		clinicaltitle = jsonObject.optString("clinicaltitle"); 
		goodat = jsonObject.optString("goodat"); 

		// The list is created before the branch, so after JSON construction getInquire returns an
		// empty list, never null, when no follow-ups arrive.
		JSONArray arrayResults = jsonObject.optJSONArray("inquire");
		inquireList = new ArrayList<AskContentInquire>();
		if (arrayResults != null) {
			int resultsLength = arrayResults.length();
			for (int i = 0; i < resultsLength; i++) {
				JSONObject item = arrayResults.optJSONObject(i);
				// Non-object entries are dropped: an inquire array of three items where one is a
				// plain string yields two AskContentInquire entries.
				if (item != null) {
					inquireList.add(new AskContentInquire(item));
				}
			}
		} else {
			JSONObject item = jsonObject.optJSONObject("results");
			if (item != null) {
				inquireList.add(new AskContentInquire(item));
			}
		}
		
	}
	
	/**
	 * Returns the stored list itself, so a caller adding to it changes this reply's contents.
	 */
	public ArrayList<AskContentInquire> getInquire() {
		return inquireList;
	}


	public void setInquire(ArrayList<AskContentInquire> inquireList) {
		this.inquireList = inquireList;
	}
	
	public int getVotecount() {
		return votecount;
	}

	public void setVotecount(int votecount) {
		this.votecount = votecount;
	}


	public int getMemberid() {
		return memberid;
	}

	public void setMemberid(int memberid) {
		this.memberid = memberid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}
	

	public String getGoodat() {
		return goodat;
	}

	public void setGoodat(String goodat) {
		this.goodat = goodat;
	}

	public int getIsappraise() {
		return isappraise;
	}

	public void setIsappraise(int isappraise) {
		this.isappraise = isappraise;
	}

	public int getIscollectdoctor() {
		return iscollectdoctor;
	}

	public void setIscollectdoctor(int iscollectdoctor) {
		this.iscollectdoctor = iscollectdoctor;
	}
	
	public int getIsappraisedoctor() {
		return isappraisedoctor;
	}

	public void setIsappraisedoctor(int isappraisedoctor) {
		this.isappraisedoctor = isappraisedoctor;
	}
	
	public int getIscomplaindoctor() {
		return iscomplaindoctor;
	}

	public void setIscomplaindoctor(int iscomplaindoctor) {
		this.iscomplaindoctor = iscomplaindoctor;
	}
	
	public String getClinicaltitle() {
		return clinicaltitle;
	}

	public void setClinicaltitle(String clinicaltitle) {
		this.clinicaltitle = clinicaltitle;
	}
	

	public int getReplyid() {
		return replyid;
	}

	public void setReplyid(int replyid) {
		this.replyid = replyid;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getMainbody() {
		return mainbody;
	}

	public void setMainbody(String mainbody) {
		this.mainbody = mainbody;
	}

	public String getCreateon() {
		return createon;
	}

	public void setCreateon(String createon) {
		this.createon = createon;
	}

	public String getAppraise() {
		return appraise;
	}

	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}

	public String getKeshi() {
		return keshi;
	}

	public void setKeshi(String keshi) {
		this.keshi = keshi;
	}

}
