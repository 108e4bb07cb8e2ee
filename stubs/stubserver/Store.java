/*
 * Part of the backend stand-in (see StubServer): the server's in-memory data and its seed.
 * Each API module keeps its own rules; the entities they share live here.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	/** The version the server offers (index 223); the app compares it with its own versionName. */
	public String version = "2.1";
	public String versionNotice = "修复了若干问题";
	public String versionUrl = "download/ask.apk";
	/** Start image (101) and carousel items (239): {image name, title, page path}; paths are on this server. */
	public String startImage = "start";
	public final List<String[]> focus = new ArrayList<String[]>();

	public final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
	public final Map<Integer, Doctor> doctors = new LinkedHashMap<Integer, Doctor>();
	public final Map<Integer, Question> questions = new LinkedHashMap<Integer, Question>();
	/** Members' patient records (病历, indices 226-229, 252); a question names one by its mhid. */
	public final Map<Integer, Patient> patients = new LinkedHashMap<Integer, Patient>();
	/** Uploaded question photos by image name, as listed in Question.images. */
	public final Map<String, byte[]> photos = new LinkedHashMap<String, byte[]>();
	/** Verification codes last issued per mobile (212, 249); a user of the stand-in reads them here or on stdout. */
	public final Map<String, String> codes = new java.util.HashMap<String, String>();
	/** Feedback texts received (221). */
	public final List<String> feedback = new ArrayList<String>();
	private int nextId = 1000;

	public static class Member {
		public int id;
		public String mobile, pwd, nickname, token, qqOpenid;
		public String picture = "";
		public int pushopen = 1;
		public int coins;
		/** Shares reported (89). */
		public int shares;
		public final List<Integer> favourites = new ArrayList<Integer>();
	}

	public static class Doctor {
		public int id;
		/** Department id, as in the app's subjects_id array. */
		public int fid;
		public String name, title, hospital, keshi, goodat, intro, picture;
		public int satisfaction = 8;
		public String online = "1";
	}

	public static class Question {
		public int id, memberId, doctorId, fid, stateid = 1, reward, samecount, mhid, istreat;
		public String title, content, createon, duration = "", treatresult = "";
		public final List<String> images = new ArrayList<String>();
		public final List<Reply> replies = new ArrayList<Reply>();
		public final List<String[]> replenish = new ArrayList<String[]>();
	}

	public static class Patient {
		public int id, memberId, gender, isbear, issex, ismarry, menstrualcycle, menstrualperiod;
		public String nickname, birthday, medicalhistory = "", historyofdrugallergy = "";
	}

	public static class Reply {
		public int id, doctorId, votecount, isappraise;
		public String mainbody, createon;
	}

	public Store() {
		focus.add(new String[] { "focus1", "春季养生指南", "page/1" });
		focus.add(new String[] { "focus2", "儿童发热怎么办", "page/2" });
		focus.add(new String[] { "focus3", "名医在线答疑", "page/3" });
	}

	public synchronized int newId() {
		return nextId++;
	}

	/** A new member with a fresh token. */
	public synchronized Member addMember(String mobile, String pwd) {
		Member m = new Member();
		m.id = newId();
		m.mobile = mobile;
		m.pwd = pwd;
		m.nickname = "用户" + m.id;
		m.token = java.util.UUID.randomUUID().toString();
		members.put(m.id, m);
		return m;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
