/*
 * Holds one of the user's own questions parsed from a JSON object by setJson. When a key is
 * missing, integers default to 0 and strings to an empty string, so text fields are empty rather
 * than null.
 */
package com.lansavo.ask.vo;

import org.json.JSONObject;

/**
 * 我的提问单项实体类
 */
public class MineQuestion extends BaseBean {
	private static final String TAG = "MineQusetion";
	private int tId;//帖子Id
	private int isRead;//状态值 0未读, 1已读
	private String title;//问题
	private String createOn;//提问时间
	private int state;//1 未支付, 2等待中 ,3进行中 ,4已结束
	private int isPay;//0未付酬金, 1已付酬金
	private int bannerCount;//付费次数
	private int replyCount;//查看次数
	private int answerType;//提问方式
	private String statedeTail;//状态详情

	public void setJson(JSONObject json) {
		tId = json.optInt("tid", 0);
		// A missing state gives 0, a value outside the 1 to 4 range listed on the field.
		state = json.optInt("state", 0);
		isRead = json.optInt("isread", 0);
		isPay = json.optInt("ispay", 0);
		bannerCount = json.optInt("bannercount", 0);
		replyCount = json.optInt("replycount", 0);
		answerType = json.optInt("answertype", 0);
		// Unlike the doctor and topic items, text fields here fall back to empty strings.
		title = json.optString("title", "");
		createOn = json.optString("createon", "");
		// The key read is statedetail, while the field keeps the spelling statedeTail.
		statedeTail = json.optString("statedetail", "");
	}

	public int gettId() {
		return tId;
	}

	public void settId(int tId) {
		this.tId = tId;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateOn() {
		return createOn;
	}

	public void setCreateOn(String createOn) {
		this.createOn = createOn;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public int getBannerCount() {
		return bannerCount;
	}

	public void setBannerCount(int bannerCount) {
		this.bannerCount = bannerCount;
	}

	public int getAnswerType() {
		return answerType;
	}

	public void setAnswerType(int answerType) {
		this.answerType = answerType;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getStatedeTail() {
		return statedeTail;
	}

	public void setStatedeTail(String statedeTail) {
		this.statedeTail = statedeTail;
	}


}
