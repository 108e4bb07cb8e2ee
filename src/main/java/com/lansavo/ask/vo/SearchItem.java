/*
 * Carries one search result taken from a JSON object: setJson copies each key straight into the
 * field of the same name, with no checks, and plain getters and setters expose the values.
 */
package com.lansavo.ask.vo;

import org.json.JSONObject;

/**
 * 搜索结果
 * 
 *
 */
public class SearchItem extends BaseBean {


    private static final String TAG = "SearchItem";


	/**
	 * tid defaults to 0 when the key is missing, so 0 cannot be told apart from an absent id.
	 */
	private int tid;
	private String content;
	/**
	 * Named after the JSON key replyconten, which setJson reads exactly as spelled; changing the
	 * spelling in only one place would make this value read as null.
	 */
	private String replyconten;
	private int stateid;
	private int memberid;
	private String doctorname;
	private String doctorpiture;
	/**
	 * createon is kept as the raw text from the JSON; no date parsing happens here.
	 */
	private String createon;
	private int replycount;
	private int votecount;
	private int bannercount;

	/**
	 * Expects a non-null object, and every field is overwritten on each call. Missing integer keys
	 * become 0 and missing text keys become null, so null text means the key was absent.
	 */
	public void setJson(JSONObject json) {

        this.tid = json.optInt("tid",0);
		this.content = json.optString("content",null);
		this.replyconten = json.optString("replyconten",null);
        this.stateid = json.optInt("stateid",0);
        this.memberid = json.optInt("memberid",0);
		this.doctorname = json.optString("doctorname",null);
		this.doctorpiture = json.optString("doctorpiture",null);
		this.createon = json.optString("createon",null);
		this.replycount = json.optInt("replycount",0);
        this.votecount = json.optInt("votecount",0);
        this.bannercount = json.optInt("bannercount",0);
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
