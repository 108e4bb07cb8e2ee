/*
 * Holds one topic post parsed from a JSON object by setJson, which reads each field from a key
 * spelled exactly like it, including replyconten and doctorpiture. When a key is missing, numeric
 * fields fall back to 0 and text fields to null, and the getters and setters give plain access
 * afterwards.
 */
package com.lansavo.ask.vo;

import org.json.JSONObject;

public class KikInfoItem extends BaseBean {
	private static final String TAG = "KikInfoItem";
	private int tid; //帖子id
	private String content; //（贴子信息）
	private String replyconten; //(最新回复的内容)
	private int stateid;//（是否有最新回复，0为无回复，1为有回复）,
	private int memberid;//（发贴用户ID）,
	private String doctorname; //（发帖用户名称）
	private String doctorpiture;//（发帖用户 头像url）
	private String createon;//（发贴时间）
	private int replycount; //查看个数
	private int votecount;//（点赞个数 )',
	private int bannercount;//（付费个数 ，）

	/**
	 * Expects a non-null object, since every read is called on it directly; calling it again
	 * overwrites all eleven fields.
	 */
	public void setJson(JSONObject json) {
		tid = json.optInt("tid", 0);
		content = json.optString("content", null);
		replyconten = json.optString("replyconten", null);
		// stateid is taken as sent, so values other than 0 or 1 pass through unchecked.
		stateid = json.optInt("stateid", 0);
		memberid = json.optInt("memberid", 0);
		doctorname = json.optString("doctorname", null);
		doctorpiture = json.optString("doctorpiture", null);
		// createon stays the raw server string; no date parsing happens here.
		createon = json.optString("createon", null);
		replycount = json.optInt("replycount", 0);
		votecount = json.optInt("votecount", 0);
		bannercount = json.optInt("bannercount", 0);
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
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

	public int getStateid() {
		return stateid;
	}

	public void setStateid(int stateid) {
		this.stateid = stateid;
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

	public String getDoctorpiture() {
		return doctorpiture;
	}

	public void setDoctorpiture(String doctorpiture) {
		this.doctorpiture = doctorpiture;
	}

	public String getCreateon() {
		return createon;
	}

	public void setCreateon(String createon) {
		this.createon = createon;
	}

	public int getReplycount() {
		return replycount;
	}

	public void setReplycount(int replycount) {
		this.replycount = replycount;
	}

	public int getVotecount() {
		return votecount;
	}

	public void setVotecount(int votecount) {
		this.votecount = votecount;
	}

	public int getBannercount() {
		return bannercount;
	}

	public void setBannercount(int bannercount) {
		this.bannercount = bannercount;
	}
}
