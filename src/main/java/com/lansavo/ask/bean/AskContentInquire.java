/*
 * Holds one follow-up message attached to a doctor reply: its own id, the reply and post it
 * belongs to, the author's member id and name, a type code, the body and the creation time. Values
 * come from a JSON object through opt lookups, so any absent key yields 0 or an empty string, and
 * a partial object still constructs.
 */
package com.lansavo.ask.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 回复（专家）
 */
public class AskContentInquire implements Serializable{
 	
	private static final long serialVersionUID = -15116709223842806L;
	private int inquireid;
	private int replyid;// 回复ID
	private int postid;
	private int memberid;
	private int typeid;
	private String realname;
	private String mainbody;
	private String createon;
	
	/**
	 * Leaves the strings null and the numbers 0, unlike the JSON constructor, which gives empty
	 * strings.
	 */
	public AskContentInquire(){
	}
	public AskContentInquire(JSONObject jsonObject) {
		 inquireid = jsonObject.optInt("inquireid");
		 replyid = jsonObject.optInt("replyid");
		 postid = jsonObject.optInt("postid");
		 memberid = jsonObject.optInt("memberid");
		 realname = jsonObject.optString("realname");
		 mainbody = jsonObject.optString("mainbody");
		 // typeid is stored exactly as read; nothing in this class attaches a meaning to its
		 // values.
		 typeid = jsonObject.optInt("typeid");
		 createon = jsonObject.optString("createon");
	}

	public int getInquireid() {
		return inquireid;
	}

	public void setInquireid(int inquireid) {
		this.inquireid = inquireid;
	}

	public int getReplyid() {
		return replyid;
	}



	public void setReplyid(int replyid) {
		this.replyid = replyid;
	}



	public int getPostid() {
		return postid;
	}



	public void setPostid(int postid) {
		this.postid = postid;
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



	public String getMainbody() {
		return mainbody;
	}



	public void setMainbody(String mainbody) {
		this.mainbody = mainbody;
	}



	public int getTypeid() {
		return typeid;
	}



	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}



	public String getCreateon() {
		return createon;
	}



	public void setCreateon(String createon) {
		this.createon = createon;
	}




}
