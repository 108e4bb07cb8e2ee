/*
 * Parses the full detail reply for one question: the result code and tip, then the question's own
 * fields from the nested apptopic object, plus three lists built from its topicsimg, replenish and
 * doctorreply entries. Each list element becomes an AskContentImg, AskContentReAsk or
 * AskContentDocReply, so reading one detail also parses every doctor reply and that reply's
 * follow-ups. Only a code of 1 triggers this reading; any other code leaves the question fields at
 * their defaults and the lists empty. Most remaining members are plain accessors, and two of them
 * turn coded integers into display text.
 */
package com.lansavo.ask.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详情，含医生回复、补充内容和问题图片
 */
public class AskContentMain extends BaseBean {
	private static final long serialVersionUID = -3372322742221274521L;
	private int tid;
	private int memberid;
	private String realname;
	private String title;
	private int sex;
	private String age;
	private int isanonymous;// 1 为匿名，0为不匿名
	private int isyunfu;
	private int istreat;// 1 为是，0为否
	private int stateid;// 状态类型，比如作为抢答型的boolen
	private int isbest;// 是否最佳 0：无 1：是
	private String createon;// 创建时间
	private int isread;// 查看记录 0：未看 1：看
	private String mainbody;// 主体内容
	private String duration;
	private String servicetime;
	private int samecount; 
	private ArrayList<AskContentImg> imgList;
	private ArrayList<AskContentDocReply> docReplyList;
	private ArrayList<AskContentReAsk> replenishList;
	private int fid;
	private int typeid;
	private int bannercount;
	private int userbanner; 
	private String treatresult;
	/**
	 * bannercount is read from apptopic; like every payload field it stays 0 when the reply code
	 * is not 1.
	 */
	public int getBannercount() {
		return bannercount;
	}

	public void setBannercount(int bannercount) {
		this.bannercount = bannercount;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	/**
	 * Unlike the JSON constructor, this one leaves the three lists null until their setters are
	 * called.
	 */
	public AskContentMain() {
		super();
	}

	public AskContentMain(JSONObject jsonObject) throws JSONException {
		// The lists are created before the code check, so after JSON construction they are never
		// null, even when the reply reports failure.
		replenishList = new ArrayList<AskContentReAsk>();
		docReplyList = new ArrayList<AskContentDocReply>();
		imgList = new ArrayList<AskContentImg>();
		code = jsonObject.optInt("code");
		tips = jsonObject.optString("tip");
		// Only a success code reads the payload; with code 0 the object carries just code, tips
		// and three empty lists.
		if (code == 1) {
			// getJSONObject, unlike the opt calls, throws JSONException when apptopic is absent or
			// not an object, so a success reply without it fails construction.
			JSONObject apptopicObject = jsonObject.getJSONObject("apptopic");
			// From here on every field uses opt lookups: an absent number becomes 0 and an absent
			// string becomes an empty string.
			tid = apptopicObject.optInt("tid");
			title = apptopicObject.optString("title");
			memberid = apptopicObject.optInt("memberid");
			realname = apptopicObject.optString("realname");
			sex = apptopicObject.optInt("sex");
			age = apptopicObject.optString("age");
			isanonymous = apptopicObject.optInt("isanonymous");
			isyunfu = apptopicObject.optInt("isyunfu");
			istreat = apptopicObject.optInt("istreat");
			stateid = apptopicObject.optInt("stateid");
			isbest = apptopicObject.optInt("isbest");
			createon = apptopicObject.optString("createon");
			isread = apptopicObject.optInt("isread");
			mainbody = apptopicObject.optString("mainbody");
			duration = apptopicObject.optString("duration");
			bannercount = apptopicObject.optInt("bannercount");
			typeid = apptopicObject.optInt("typeid");
			samecount = apptopicObject.optInt("samecount");
			servicetime = apptopicObject.optString("servicetime");
			fid = apptopicObject.optInt("fid");
			userbanner = apptopicObject.optInt("userbanner");
			treatresult = apptopicObject.optString("treatresult");
			// optJSONArray gives null when "topicsimg" is absent or one object, so the fallback reads
			// that object or none. The same holds for "replenish" and "doctorreply" below.
			JSONArray arrayResults = apptopicObject.optJSONArray("topicsimg");
			if (arrayResults != null) {
				int resultsLength = arrayResults.length();
				for (int i = 0; i < resultsLength; i++) {
					// Entries that are not objects are skipped, so the image list can be shorter
					// than the topicsimg array; the same holds for the two loops below.
					JSONObject item = arrayResults.optJSONObject(i);
					if (item != null) {
						imgList.add(new AskContentImg(item));
					}
				}
			} else {
				JSONObject item = apptopicObject.optJSONObject("topicsimg");
				if (item != null) {
					imgList.add(new AskContentImg(item));
				}
			}
			JSONArray replenishResults = apptopicObject.optJSONArray("replenish");
			if (replenishResults != null) {
				int resultsLength = replenishResults.length();
				for (int i = 0; i < resultsLength; i++) {
					JSONObject item = replenishResults.optJSONObject(i);
					if (item != null) {
						replenishList.add(new AskContentReAsk(item));
					}
				}
			} else {
				JSONObject item = apptopicObject.optJSONObject("replenish");
				if (item != null) {
					replenishList.add(new AskContentReAsk(item));
				}
			}
			JSONArray doctorreplyResults = apptopicObject.optJSONArray("doctorreply");
			if (doctorreplyResults != null) {
				int resultsLength = doctorreplyResults.length();
				for (int i = 0; i < resultsLength; i++) {
					JSONObject item = doctorreplyResults.optJSONObject(i);
					if (item != null) {
						// Each reply builds its own follow-up list from its inquire field while
						// this list is being filled.
						docReplyList.add(new AskContentDocReply(item));
					}
				}
			} else {
				JSONObject item = apptopicObject.optJSONObject("doctorreply");
				if (item != null) {
					docReplyList.add(new AskContentDocReply(item));
				}
			}
		}
	}

	public ArrayList<AskContentDocReply> getDocReplyList() {
		return docReplyList;
	}

	public void setDocReplyList(ArrayList<AskContentDocReply> docReplyList) {
		this.docReplyList = docReplyList;
	}


	public ArrayList<AskContentImg> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<AskContentImg> imgList) {
		this.imgList = imgList;
	}

	public ArrayList<AskContentReAsk> getReplenishList() {
		return replenishList;
	}

	public void setReplenishList(ArrayList<AskContentReAsk> replenishList) {
		this.replenishList = replenishList;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}
	
	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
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
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public int getSex() {
		return sex;
	}
	/**
	 * Maps sex code 1 to 男 and 2 to 女; 0, the default for an absent key, and any other value give
	 * an empty string.
	 */
	public String getSexString() {
		if (sex == 1) {
			return "男";
		} else if (sex == 2) {
			return "女";
		}
		return "";
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
	
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
	
	public int getIsanonymous() {
		return isanonymous;
	}

	public void setIsanonymous(int isanonymous) {
		this.isanonymous = isanonymous;
	}
	
	public String getCreateon() {
		return createon;
	}

	public void setCreateon(String createon) {
		this.createon = createon;
	}

	public int getIsbest() {
		return isbest;
	}

	public void setIsbest(int isbest) {
		this.isbest = isbest;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public int getStateid() {
		return stateid;
	}

	public void setStateid(int stateid) {
		this.stateid = stateid;
	}

	public int getIstreat() {
		return istreat;
	}
	/**
	 * Only the value 1 gives 是; 0 and every other value give 否, so an absent istreat key displays
	 * as 否.
	 */
	public String getIstreatString() {
		if (istreat == 1) {
			return "是";
		} else {
			return "否";
		}
	}

	public void setIstreat(int istreat) {
		this.istreat = istreat;
	}
	
	public int getSamecount() {
		return samecount;
	}

	public void setSamecount(int samecount) {
		this.samecount = samecount;
	}

	public String getMainbody() {
		return mainbody;
	}

	public void setMainbody(String mainbody) {
		this.mainbody = mainbody;
	}

	public int getIsyunfu() {
		return isyunfu;
	}

	public void setIsyunfu(int isyunfu) {
		this.isyunfu = isyunfu;
	}

	public String getServicetime() {
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}

	public int getUserbanner() {
		return userbanner;
	}

	public void setUserbanner(int userbanner) {
		this.userbanner = userbanner;
	}

	public String getTreatresult() {
		return treatresult;
	}

	public void setTreatresult(String treatresult) {
		this.treatresult = treatresult;
	}


}
