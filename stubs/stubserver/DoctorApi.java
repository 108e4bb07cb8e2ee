/*
 * Part of the backend stand-in (see StubServer): doctors, favourites, doctor answers and comments, my questions.
 * 22 doctors of a department (paged), 23 doctor search, 21 a doctor's profile and answers (paged),
 * 25 comments on a doctor (paged), 237/247 favourite on/off, 238 favourites (paged),
 * 233 the member's own questions (paged), 308 the member's phone orders (code 0 = ok, paged).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class DoctorApi {
	static void install(StubServer s) {
		s.register("22", r -> {
			Store.Member viewer = r.store.members.get(r.integer("memberid", 0));
			List<Store.Doctor> found = new ArrayList<Store.Doctor>();
			for (Store.Doctor d : r.store.doctors.values()) {
				if (d.fid == r.integer("fid", -1)) {
					found.add(d);
				}
			}
			return list(s, KitApi.page(found, r), viewer);
		});
		s.register("23", r -> {
			String q = QuestionApi.unescape(r.str("q", "")).trim();
			if (q.isEmpty()) {
				return Req.reply(0, "请输入关键字");
			}
			List<Store.Doctor> found = new ArrayList<Store.Doctor>();
			for (Store.Doctor d : r.store.doctors.values()) {
				if ((d.name + " " + d.goodat + " " + d.keshi + " " + d.hospital).contains(q)) {
					found.add(d);
				}
			}
			if (found.isEmpty()) {
				return Req.reply(0, "没有找到相关医生");
			}
			return list(s, found, r.store.members.get(r.integer("memberid", 0))).put("totalnum", found.size());
		});
		s.register("21", r -> {
			Store.Doctor d = r.store.doctors.get(r.integer("memberid", 0)); // the doctor's id
			if (d == null) {
				return Req.reply(0, "该医生不存在");
			}
			List<Store.Question> answered = new ArrayList<Store.Question>();
			int best = 0;
			for (Store.Question q : r.store.questions.values()) {
				for (Store.Reply rep : q.replies) {
					if (rep.doctorId == d.id && !answered.contains(q)) {
						answered.add(q);
						best += rep.isappraise;
					}
				}
			}
			KitApi.newestFirst(answered);
			JSONArray replies = new JSONArray();
			for (Store.Question q : KitApi.page(answered, r)) {
				String mine = "";
				for (Store.Reply rep : q.replies) {
					mine = rep.doctorId == d.id ? rep.mainbody : mine;
				}
				replies.put(new JSONObject().put("tid", q.id).put("content", q.title).put("replyconten", mine)
						.put("stateid", KitApi.accepted(q) ? "32" : String.valueOf(q.stateid)).put("memberid", q.memberId)
						.put("votecount", 0).put("bannercount", String.valueOf(q.reward)).put("createon", q.createon)
						.put("replycount", String.valueOf(q.replies.size())));
			}
			return Req.reply(1, "").put("doctordetail", new JSONObject().put("doctorname", d.name).put("introduct", d.intro)
					.put("goodat", d.goodat).put("clinicaltitle", d.title).put("doctorpicture", StartApi.img(s, d.picture))
					.put("hospitalname", d.hospital).put("keshiname", d.keshi).put("commetcount", d.comments.size())
					.put("resolvecount", answered.size()).put("bestcount", best).put("online", d.online)
					.put("satisfaction", String.valueOf(d.satisfaction)).put("active", "1").put("replylist", replies));
		});
		s.register("25", r -> {
			Store.Doctor d = r.store.doctors.get(r.integer("doctorid", 0));
			JSONArray list = new JSONArray();
			if (d == null) {
				return Req.reply(0, "该医生不存在").put("appraiselist", list);
			}
			List<String[]> comments = new ArrayList<String[]>(d.comments); // {name, ratestar, content, createon}
			Collections.reverse(comments);
			for (String[] c : KitApi.page(comments, r)) {
				list.put(new JSONObject().put("username", c[0]).put("ratestar", Integer.parseInt(c[1])).put("content", c[2])
						.put("createon", c[3]));
			}
			return Req.reply(1, "").put("appraiselist", list);
		});
		s.register("237", r -> favourite(r, true));
		s.register("247", r -> favourite(r, false));
		s.register("238", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "请先登录");
			}
			List<Store.Doctor> found = new ArrayList<Store.Doctor>();
			for (int i = m.favourites.size() - 1; i >= 0; i--) {
				Store.Doctor d = r.store.doctors.get(m.favourites.get(i));
				if (d != null) {
					found.add(d);
				}
			}
			return list(s, KitApi.page(found, r), m);
		});
		s.register("233", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "请先登录");
			}
			List<Store.Question> mine = new ArrayList<Store.Question>();
			for (Store.Question q : r.store.questions.values()) {
				if (q.memberId == m.id) {
					mine.add(q);
				}
			}
			KitApi.newestFirst(mine);
			JSONArray data = new JSONArray();
			for (Store.Question q : KitApi.page(mine, r)) {
				String state = KitApi.accepted(q) ? "已解决" : q.stateid == 2 ? "已过期" : q.stateid == 3 ? "待评价" : "待解决";
				data.put(new JSONObject().put("tid", q.id).put("state", q.stateid).put("isread", q.stateid == 3 ? 0 : 1)
						.put("ispay", q.reward > 0 ? 1 : 0).put("bannercount", q.reward).put("replycount", q.replies.size())
						.put("answertype", 1).put("title", q.title).put("createon", q.createon).put("statedetail", state));
			}
			return Req.reply(1, "").put("totalcount", mine.size()).put("data", data);
		});
		s.register("308", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(1, "请先登录");
			}
			List<Store.Order> orders = new ArrayList<Store.Order>();
			for (Store.Order o : r.store.orders) {
				if (o.memberId == m.id && r.store.doctors.containsKey(o.doctorId)) {
					orders.add(0, o);
				}
			}
			JSONArray data = new JSONArray();
			for (Store.Order o : KitApi.page(orders, r.integer("pageIndex", 1), r.integer("pageSize", 10))) {
				Store.Doctor d = r.store.doctors.get(o.doctorId);
				data.put(new JSONObject().put("DoctorUid", d.id).put("DoctorName", d.name).put("LczcName", d.title)
						.put("DateWeek", o.time).put("PhonePirce", (int) o.amount).put("Pirce", o.amount)
						.put("PhotoUri", StartApi.img(s, d.picture)).put("Skill", d.goodat).put("HosName", d.hospital)
						.put("PhoneNo", o.phone).put("CityID", o.cityId).put("LoveLevel", d.loveLevel)
						.put("PayState", o.paid ? 1 : 0).put("BusinessState", o.paid ? 3 : 0).put("OrderTime", o.createon));
			}
			return Req.reply(0, "").put("data", data);
		});
	}

	/** 237 / 82 add, 247 / 87 remove a favourite doctor of the member. */
	static JSONObject favourite(Req r, boolean on) {
		Store.Member m = r.member();
		if (m == null) {
			return Req.reply(0, "请先登录");
		}
		Integer id = r.integer("doctorid", 0);
		if (!r.store.doctors.containsKey(id)) {
			return Req.reply(0, "该医生不存在");
		}
		if (m.favourites.contains(id) == on) {
			return Req.reply(0, on ? "您已收藏过该医生" : "您未收藏该医生");
		}
		if (on) {
			m.favourites.add(id);
		} else {
			m.favourites.remove(id);
		}
		return Req.reply(1, on ? "收藏成功" : "已取消收藏");
	}

	/** Doctor rows as CollectList / FindDoctorRelateList read them ("data"); an empty page sends none. */
	static JSONObject list(StubServer s, List<Store.Doctor> doctors, Store.Member viewer) throws Exception {
		JSONArray data = new JSONArray();
		for (Store.Doctor d : doctors) {
			data.put(new JSONObject().put("memberid", d.id).put("doctorname", d.name).put("clinicaltitle", d.title)
					.put("doctorpicture", StartApi.img(s, d.picture)).put("keshiname", d.keshi).put("goodat", d.goodat)
					.put("online", d.online).put("satisfaction", d.satisfaction)
					.put("iscollectdoctor", viewer != null && viewer.favourites.contains(d.id) ? 1 : 0));
		}
		JSONObject reply = Req.reply(1, "");
		return data.length() == 0 ? reply : reply.put("data", data);
	}
}
