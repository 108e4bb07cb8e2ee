/*
 * Holds one reply entry for a doctor, filled by FindDoctorInfoList.setJson through its public
 * fields; the getters and setters do nothing beyond reading and writing those fields.
 */
package com.lansavo.ask.bean;

public class FindDoctorReplyList  {
	
	/**
	 * The only numeric field: setJson stores 0 when the key is absent, while every other field
	 * holds the raw string, which is empty when its key is absent.
	 */
	public int tid;
	public String replycount;
	public String content;
	public String replyconten;
	public String stateid;
	public String memberid;
	public String votecount;
	public String bannercount;
	public String createon;
	
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	
	public String getReplycount() {
		return replycount;
	}
	public void setReplycount(String replycount) {
		this.replycount = replycount;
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
