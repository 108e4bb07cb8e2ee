/*
 * Part of the backend stand-in (see StubServer): the question page and its actions, question search.
 * Question states: 1 open, 2 expired, 3 answered, 4 accepted, 5 marked not helpful, 6 accepted after that.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class QuestionApi {
	static void install(StubServer s) {
		s.register("71", r -> page(s, r));
		s.register("73", r -> { // typeid 1 accept the answer rid, 2 not helpful
			Store.Question q = owned(r);
			if (q == null) {
				return Req.reply(0, "只有提问者可以评价");
			}
			if (r.integer("typeid", 0) == 2) {
				if (q.stateid != 3) {
					return Req.reply(0, "当前状态不能评价");
				}
				q.stateid = 5;
				return Req.reply(1, "");
			}
			Store.Reply rep = reply(q, r);
			if (rep == null || (q.stateid != 3 && q.stateid != 5)) {
				return Req.reply(0, "当前状态不能采纳");
			}
			rep.isappraise = 1;
			q.stateid = q.stateid == 3 ? 4 : 6;
			return Req.reply(1, "");
		});
		s.register("74", r -> { // supplement: text and at most one photo, while open
			Store.Question q = owned(r);
			if (q == null || q.stateid != 1) {
				return Req.reply(0, q == null ? "只有提问者可以补充" : "问题已不能补充");
			}
			if (r.str("content", "").trim().isEmpty()) {
				return Req.reply(0, "补充内容不能为空");
			}
			q.replenish.add(new String[] { r.str("content"), Store.now() });
			for (byte[] photo : r.files.values()) {
				String name = "question" + q.id + "_" + q.images.size();
				r.store.photos.put(name, photo);
				q.images.add(name);
			}
			return Req.reply(1, "补充成功");
		});
		s.register("75", r -> { // follow-up on one answer, three per answer, while answered or accepted
			Store.Question q = owned(r);
			Store.Reply rep = q == null ? null : reply(q, r);
			if (rep == null || (q.stateid != 3 && q.stateid != 4)) {
				return Req.reply(0, "当前不能追问");
			}
			int asked = 0;
			for (String[] i : rep.inquire) {
				asked += "1".equals(i[0]) ? 1 : 0;
			}
			if (asked >= 3) {
				return Req.reply(0, "追问次数已用完");
			}
			rep.inquire.add(new String[] { "1", r.str("content", ""), Store.now() });
			return Req.reply(1, "追问成功");
		});
		s.register("76", r -> { // like an answer, once
			Store.Question q = r.store.questions.get(r.integer("tid", 0));
			Store.Reply rep = q == null ? null : reply(q, r);
			if (rep == null) {
				return Req.reply(0, "回答不存在");
			}
			if (!rep.likers.add(r.store.pageViewer)) {
				return Req.reply(0, "你已经赞过了");
			}
			rep.votecount++;
			return Req.reply(1, "");
		});
		s.register("81", r -> { // related questions by keyword, other than tid
			List<Store.Question> found = search(r.store, r.str("keyword", ""), r.integer("tid", 0));
			JSONArray data = new JSONArray();
			for (Store.Question q : KitApi.page(found, r)) {
				data.put(new JSONObject().put("tid", q.id).put("title", q.title).put("replycount", q.replies.size()));
			}
			return data.length() == 0 ? Req.reply(0, "暂无相关问题") : Req.reply(1, "").put("data", data);
		});
		s.register("82", r -> DoctorApi.favourite(r, true));
		s.register("87", r -> DoctorApi.favourite(r, false));
		s.register("83", r -> { // comment a doctor once per question
			Store.Member m = r.member();
			Store.Doctor d = r.store.doctors.get(r.integer("doctorid", 0));
			Store.Question q = r.store.questions.get(r.integer("tid", 0));
			if (m == null || d == null || q == null) {
				return Req.reply(0, m == null ? "请先登录" : "参数错误");
			}
			if (!q.commented.add(d.id)) {
				return Req.reply(0, "你已点评过该医生");
			}
			int star = Math.max(1, Math.min(3, r.integer("ratestar", 3)));
			d.comments.add(new String[] { m.nickname, String.valueOf(star), unescape(r.str("content", "")), Store.now() });
			return Req.reply(1, "点评成功");
		});
		s.register("84", r -> { // recommended doctors of the question's department
			JSONArray data = new JSONArray();
			int count = r.integer("count", 3);
			for (Store.Doctor d : r.store.doctors.values()) {
				if (d.fid == r.integer("fid", 0) && data.length() < count) {
					data.put(new JSONObject().put("doctorid", d.id).put("dname", d.name).put("forumname", d.keshi)
							.put("clinicaltitle", d.title).put("hospitalname", d.hospital).put("goodat", d.goodat)
							.put("satisfaction", d.satisfaction / 2).put("picurl", StartApi.img(s, d.picture)));
				}
			}
			return data.length() == 0 ? Req.reply(0, "暂无可邀请的医生") : Req.reply(1, "").put("data", data);
		});
		s.register("91", r -> { // invite one more doctor
			Store.Question q = owned(r);
			Store.Doctor d = r.store.doctors.get(r.integer("doctorid", 0));
			if (q == null || d == null) {
				return Req.reply(0, q == null ? "只有提问者可以邀请" : "医生不存在");
			}
			if (q.invitedDoctor != 0) {
				return Req.reply(0, "你已邀请过医生");
			}
			q.invitedDoctor = d.id;
			return Req.reply(1, "邀请成功").put("tid", q.id);
		});
		s.register("86", r -> { // typeid 5 refund after no help, 6 cancel the reward of an open question
			Store.Question q = owned(r);
			if (q == null || q.reward <= 0) {
				return Req.reply(0, q == null ? "只有提问者可以操作" : "该问题没有悬赏");
			}
			boolean refund = r.integer("typeid", 0) == 5;
			if (refund ? q.stateid != 5 : q.stateid != 1 || seconds(q.createon) < 600) {
				return Req.reply(0, refund ? "当前不能申请返还" : "提问10分钟后才能取消悬赏");
			}
			Store.Member m = r.member();
			r.store.coins(m, q.reward, refund ? "返还悬赏" : "取消悬赏");
			q.reward = 0;
			return Req.reply(1, "操作成功").put("typeid", 1).put("totalnum", m.coins);
		});
		s.register("88", r -> { // complain about an answer, once
			Store.Question q = owned(r);
			Store.Reply rep = q == null ? null : reply(q, r);
			int type = r.integer("typeid", 0);
			if (rep == null || type < 1 || type > 5) {
				return Req.reply(0, q == null ? "只有提问者可以投诉" : "参数错误");
			}
			if (rep.complained) {
				return Req.reply(0, "你已投诉过该回答");
			}
			rep.complained = true;
			return Req.reply(1, "投诉成功");
		});
		s.register("92", r -> { // same question, once per member, while open
			Store.Member m = r.member();
			Store.Question q = r.store.questions.get(r.integer("tid", 0));
			if (m == null || q == null) {
				return Req.reply(0, m == null ? "请先登录" : "问题不存在");
			}
			if (q.memberId == m.id || !q.sameMembers.add(m.id)) {
				return Req.reply(0, q.memberId == m.id ? "这是你自己的问题" : "你已同问了");
			}
			q.samecount++;
			return Req.reply(1, "");
		});
		s.register("24", r -> { // keyword search over stored questions, paged pn / ps
			List<Store.Question> found = KitApi.page(search(r.store, r.str("keyword", ""), 0), r);
			if (found.isEmpty() && r.integer("pn", 1) == 1) {
				return Req.reply(0, "没有找到相关问题");
			}
			JSONArray data = new JSONArray();
			for (Store.Question q : found) {
				data.put(KitApi.topic(s, r.store, q));
			}
			return Req.reply(1, "").put("tagtopics", data);
		});
	}

	/** 71: the question with its photos, supplements and answers, seen by the member who asks. */
	static JSONObject page(StubServer s, Req r) throws Exception {
		Store.Question q = r.store.questions.get(r.integer("tid", 0));
		if (q == null) {
			return Req.reply(0, "问题不存在");
		}
		Store.Member viewer = r.member();
		r.store.pageViewer = viewer == null ? 0 : viewer.id;
		Store.Member asker = r.store.members.get(q.memberId);
		Store.Patient patient = r.store.patients.get(q.mhid);
		JSONArray imgs = new JSONArray();
		for (String i : q.images) {
			imgs.put(new JSONObject().put("smallimg", StartApi.img(s, i)).put("imageurl", StartApi.img(s, i)));
		}
		JSONArray replenish = new JSONArray();
		for (String[] p : q.replenish) {
			replenish.put(new JSONObject().put("content", p[0]).put("createon", p[1]));
		}
		JSONArray replies = new JSONArray();
		for (Store.Reply rep : q.replies) {
			Store.Doctor d = r.store.doctors.get(rep.doctorId);
			JSONArray inquire = new JSONArray();
			for (String[] i : rep.inquire) {
				inquire.put(new JSONObject().put("replyid", rep.id).put("postid", q.id).put("typeid", Integer.parseInt(i[0]))
						.put("mainbody", i[1]).put("createon", i[2]));
			}
			replies.put(new JSONObject().put("memberid", d.id).put("realname", d.name).put("imageurl", StartApi.img(s, d.picture))
					.put("mainbody", rep.mainbody).put("createon", rep.createon).put("isappraise", rep.isappraise)
					.put("replyid", rep.id).put("votecount", rep.votecount).put("keshiname", d.keshi)
					.put("clinicaltitle", d.title).put("goodat", d.goodat)
					.put("iscollectdoctor", viewer != null && viewer.favourites.contains(d.id) ? 1 : 0)
					.put("isappraisedoctor", q.commented.contains(d.id) ? 1 : 0)
					.put("iscomplaindoctor", rep.complained ? 1 : 0).put("inquire", inquire));
		}
		JSONObject topic = new JSONObject().put("tid", q.id).put("title", q.title).put("memberid", q.memberId)
				.put("realname", asker == null ? "" : asker.nickname).put("sex", patient == null ? 0 : patient.gender)
				.put("age", patient == null ? "" : age(patient.birthday))
				.put("istreat", q.istreat).put("stateid", q.stateid).put("createon", q.createon)
				.put("mainbody", q.content).put("duration", q.duration).put("treatresult", q.treatresult)
				.put("bannercount", q.reward).put("typeid", q.reward > 0 ? 1 : 0).put("samecount", q.samecount)
				.put("servicetime", Store.now()).put("fid", q.fid).put("userbanner", viewer == null ? 0 : viewer.coins)
				.put("topicsimg", imgs).put("replenish", replenish).put("doctorreply", replies);
		return Req.reply(1, "").put("apptopic", topic);
	}

	/** Whole years from a birth month "yyyy-M" to now, as the question page shows them. */
	static String age(String birthday) {
		String[] ym = birthday.split("-");
		Calendar now = Calendar.getInstance();
		int years = now.get(Calendar.YEAR) - Integer.parseInt(ym[0]);
		if (now.get(Calendar.MONTH) + 1 < Integer.parseInt(ym[1])) {
			years--;
		}
		return years + "岁";
	}

	/** The question named by tid when the logged-in member asked it; else null. */
	static Store.Question owned(Req r) {
		Store.Member m = r.member();
		Store.Question q = r.store.questions.get(r.integer("tid", 0));
		return m != null && q != null && q.memberId == m.id ? q : null;
	}

	static Store.Reply reply(Store.Question q, Req r) {
		for (Store.Reply rep : q.replies) {
			if (rep.id == r.integer("rid", 0)) {
				return rep;
			}
		}
		return null;
	}

	/**
	 * Questions matching the keyword (the app appends "_"): those holding most of its two-character
	 * pieces first, newest first among equals.
	 */
	static List<Store.Question> search(Store store, String keyword, int except) {
		String kw = keyword.endsWith("_") ? keyword.substring(0, keyword.length() - 1) : keyword;
		kw = kw.trim();
		List<Store.Question> found = new ArrayList<Store.Question>();
		List<Integer> scores = new ArrayList<Integer>();
		for (Store.Question q : store.questions.values()) {
			int score = 0;
			for (int i = 0; i + Math.min(2, kw.length()) <= kw.length() && !kw.isEmpty(); i++) {
				score += (q.title + q.content).contains(kw.substring(i, i + Math.min(2, kw.length()))) ? 1 : 0;
			}
			if (score > 0 && q.id != except) {
				int at = 0;
				while (at < found.size() && (scores.get(at) > score
						|| scores.get(at) == score && found.get(at).createon.compareTo(q.createon) >= 0)) {
					at++;
				}
				found.add(at, q);
				scores.add(at, score);
			}
		}
		return found;
	}

	/** Seconds since a "yyyy-MM-dd HH:mm:ss" time. */
	static long seconds(String time) throws Exception {
		return (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 1000;
	}

	/** Undoes the app's Escape.escape (%XX and %uXXXX). */
	static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
				b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 5;
			} else if (c == '%' && i + 2 < s.length()) {
				b.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}
}
