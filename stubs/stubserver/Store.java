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
	public final List<Order> orders = new ArrayList<Order>();
	/** Members' patient records (病历, indices 226-229, 252); a question names one by its mhid. */
	public final Map<Integer, Patient> patients = new LinkedHashMap<Integer, Patient>();
	/** Uploaded question photos by image name, as listed in Question.images. */
	public final Map<String, byte[]> photos = new LinkedHashMap<String, byte[]>();
	/** Verification codes last issued per mobile (212, 249); a user of the stand-in reads them here or on stdout. */
	public final Map<String, String> codes = new java.util.HashMap<String, String>();
	/** Feedback texts received (221). */
	public final List<String> feedback = new ArrayList<String>();
	/** The member who last opened a question page (71), 0 for a guest: 76 names no member, so a like is theirs. */
	public int pageViewer;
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
		/** Coin records, newest last (index 241); changes made through coins(...) add one. */
		public final List<CoinRecord> coinLog = new ArrayList<CoinRecord>();
	}

	public static class CoinRecord {
		public String typeName, createon;
		public int amount;
	}

	/** A payment order (phone booking or coin purchase); the Alipay stand-in never pays it. */
	public static class Order {
		public String orderNum, createon, time, phone;
		public int memberId, doctorId, cityId;
		public double amount;
		public boolean paid;
	}

	public static class Doctor {
		public int id;
		/** Department id, as in the app's subjects_id array. */
		public int fid;
		public String name, title, hospital, keshi, goodat, intro, picture;
		public int satisfaction = 8;
		public String online = "1";
		/** Phone consultation: small department id (null = no phone service listed), price, slots. */
		public String telDept;
		public int phonePrice, loveLevel = 4, phoneService = 1;
		public final List<String> workTimes = new ArrayList<String>();
		/** Patients' comments (83): {name, ratestar 1-3, content, createon}. */
		public final List<String[]> comments = new ArrayList<String[]>();
	}

	public static class Question {
		public int id, memberId, doctorId, fid, stateid = 1, reward, samecount, mhid, istreat;
		public String title, content, createon, duration = "", treatresult = "";
		public final List<String> images = new ArrayList<String>();
		public final List<Reply> replies = new ArrayList<Reply>();
		public final List<String[]> replenish = new ArrayList<String[]>();
		/** Members who asked the same (92); doctors the asker commented (83); invited doctor (91). */
		public final java.util.Set<Integer> sameMembers = new java.util.HashSet<Integer>();
		public final java.util.Set<Integer> commented = new java.util.HashSet<Integer>();
		public int invitedDoctor;
	}

	public static class Patient {
		public int id, memberId, gender, isbear, issex, ismarry, menstrualcycle, menstrualperiod;
		public String nickname, birthday, medicalhistory = "", historyofdrugallergy = "";
	}

	public static class Reply {
		public int id, doctorId, votecount, isappraise;
		public String mainbody, createon;
		/** Follow-ups on this answer: {typeid 1 patient / 2 doctor, text, createon}. */
		public final List<String[]> inquire = new ArrayList<String[]>();
		/** Members who liked this answer (76); 0 stands for a guest. */
		public final java.util.Set<Integer> likers = new java.util.HashSet<Integer>();
		public boolean complained;
	}

	public Store() {
		focus.add(new String[] { "focus1", "春季养生指南", "page/1" });
		focus.add(new String[] { "focus2", "儿童发热怎么办", "page/2" });
		focus.add(new String[] { "focus3", "名医在线答疑", "page/3" });
		seedQuestions();
	}

	/** Departments by fid (= the app's subjects_id values 1..N). */
	public static final String[] KESHI = { "", "内科", "外科", "妇产科", "儿科", "五官科", "皮肤科", "骨科", "神经科", "心理科",
			"中医科", "肿瘤科", "传染科", "营养科" };

	/** Seed: doctors (ids 1..7, picture = placeholder name) and answered questions by one asker. */
	private void seedQuestions() {
		String[][] docs = { { "1", "王建国", "主任医师", "北京协和医院", "高血压、头痛、失眠" },
				{ "1", "李秀英", "副主任医师", "北京朝阳医院", "胃肠疾病、消化不良" },
				{ "2", "张伟", "主治医师", "北京积水潭医院", "骨折、关节扭伤" },
				{ "3", "刘芳", "主任医师", "北京妇产医院", "孕期保健、妇科炎症" },
				{ "4", "陈静", "主任医师", "北京儿童医院", "小儿发热、咳嗽" },
				{ "4", "赵强", "主治医师", "首都儿科研究所", "小儿腹泻、湿疹" },
				{ "5", "孙丽", "副主任医师", "同仁医院", "鼻炎、咽喉炎" } };
		for (int i = 0; i < docs.length; i++) {
			Doctor d = new Doctor();
			d.id = i + 1;
			d.fid = Integer.parseInt(docs[i][0]);
			d.keshi = KESHI[d.fid];
			d.name = docs[i][1];
			d.title = docs[i][2];
			d.hospital = docs[i][3];
			d.goodat = docs[i][4];
			d.intro = d.hospital + d.keshi + d.title + "，从医二十年。";
			d.picture = "doctor" + d.id;
			doctors.put(d.id, d);
		}
		Member asker = addMember("13900000001", "123456");
		asker.nickname = "小明妈妈";
		Question q = seedQuestion(asker, 4, 3, "宝宝发烧38度5，精神还可以，需要马上去医院吗？", "2024-03-01 09:20:00");
		q.duration = "1-3天";
		q.images.add("question1");
		seedReply(q, 5, "体温38.5度以下可以先物理降温，多喝水，观察精神状态。", "2024-03-01 10:02:00",
				"需要吃退烧药吗？", "超过38.5度可以用布洛芬混悬液。");
		q = seedQuestion(asker, 1, 4, "经常头痛失眠是什么原因？晚上很难入睡，白天头痛。", "2024-02-20 21:10:00");
		q.istreat = 1;
		q.treatresult = "神经性头痛";
		seedReply(q, 1, "多与精神紧张有关，建议规律作息，必要时做头颅CT。", "2024-02-20 22:00:00").isappraise = 1;
		seedReply(q, 2, "可以先做睡眠卫生调整，避免睡前使用手机。", "2024-02-21 08:30:00");
		seedQuestion(asker, 1, 1, "头痛伴有恶心呕吐需要做什么检查？", "2024-03-05 15:00:00");
		q = seedQuestion(asker, 3, 3, "怀孕三个月感冒了，可以吃感冒药吗？", "2024-03-03 11:00:00");
		seedReply(q, 4, "孕早期尽量不用药，多休息多喝水，发热超过38度请就医。", "2024-03-03 11:40:00");
		q = seedQuestion(asker, 2, 6, "膝盖扭伤后肿痛怎么处理？", "2024-01-15 18:00:00");
		seedReply(q, 3, "48小时内冰敷、抬高患肢，之后热敷，疼痛加重拍片检查。", "2024-01-15 19:00:00").isappraise = 1;
	}

	private Question seedQuestion(Member m, int fid, int state, String text, String createon) {
		Question q = new Question();
		q.id = newId();
		q.memberId = m.id;
		q.fid = fid;
		q.stateid = state;
		q.title = text;
		q.content = text;
		q.createon = createon;
		questions.put(q.id, q);
		return q;
	}

	/** A doctor's answer; extra texts alternate patient / doctor follow-ups. */
	private Reply seedReply(Question q, int doctorId, String text, String createon, String... inquire) {
		Reply r = new Reply();
		r.id = newId();
		r.doctorId = doctorId;
		r.mainbody = text;
		r.createon = createon;
		for (int i = 0; i < inquire.length; i++) {
			r.inquire.add(new String[] { String.valueOf(i % 2 + 1), inquire[i], createon });
		}
		q.replies.add(r);
		return r;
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

	/** Changes a member's coins by amount and records it in the coin log under typeName. */
	public void coins(Member m, int amount, String typeName) {
		m.coins += amount;
		CoinRecord c = new CoinRecord();
		c.typeName = typeName;
		c.amount = amount;
		c.createon = now();
		m.coinLog.add(c);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
