/*
 * Part of the backend stand-in (see StubServer): question library categories and lists.
 * 256 categories of a department (the app's subjects_id) or a body part (buwei_id): a two-level
 * tree whose leaves are departments; 257 the questions of a department, newest first (sortid 1)
 * or only the accepted ones (sortid 2), paged (pn, ps).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class KitApi {
	/** Body parts {buwei_id, name, their department fids...}, as in the app's buwei / buwei_id arrays. */
	static final String[][] PARTS = { { "101", "头部", "8", "1", "9" }, { "102", "颈部", "7", "5", "2" },
			{ "103", "胸部", "1", "2", "11" }, { "104", "腹部", "1", "2", "3" }, { "105", "腰背部", "7", "10" },
			{ "106", "四肢", "7", "2" }, { "107", "皮肤", "6", "12" }, { "108", "生殖部位", "3", "2" },
			{ "109", "五官", "5" }, { "110", "全身", "1", "4", "10", "13" } };

	static void install(StubServer s) {
		s.register("256", r -> {
			int fid = Req.parseInt(r.str("fid"));
			int part = -1;
			for (int i = 0; i < PARTS.length; i++) {
				part = PARTS[i][0].equals(String.valueOf(fid)) ? i : part;
			}
			if (fid != 0 && part < 0 && (fid < 1 || fid >= Store.KESHI.length)) {
				return Req.reply(0, "没有该分类");
			}
			JSONArray fourms = new JSONArray();
			if (part >= 0) { // the chosen body part first, then the others; leaves are its departments
				for (int i = 0; i < PARTS.length; i++) {
					String[] p = PARTS[(part + i) % PARTS.length];
					JSONArray three = new JSONArray();
					for (int k = 2; k < p.length; k++) {
						three.put(leaf(Integer.parseInt(p[k])));
					}
					fourms.put(new JSONObject().put("fid", Integer.parseInt(p[0])).put("fourmname", p[1]).put("fourmthree", three));
				}
			} else { // the chosen department first, then the others
				int first = Math.max(fid, 1);
				for (int i = 0; i < Store.KESHI.length - 1; i++) {
					int d = (first - 1 + i) % (Store.KESHI.length - 1) + 1;
					fourms.put(leaf(d).put("fourmthree", new JSONArray().put(leaf(d))));
				}
			}
			return Req.reply(1, "").put("fourms", fourms);
		});
		s.register("257", r -> {
			int fid = r.integer("fid", 0);
			boolean acceptedOnly = "2".equals(r.str("sortid"));
			List<Store.Question> found = new ArrayList<Store.Question>();
			for (Store.Question q : r.store.questions.values()) {
				if (q.fid == fid && (!acceptedOnly || accepted(q))) {
					found.add(q);
				}
			}
			newestFirst(found);
			JSONArray topics = new JSONArray();
			for (Store.Question q : page(found, r)) {
				topics.put(topic(s, r.store, q));
			}
			return Req.reply(1, "").put("tagtopics", topics);
		});
	}

	/** A question row as KikInfoItem (257) and SearchItem (24) read it: its first answer and doctor. */
	static JSONObject topic(StubServer s, Store store, Store.Question q) throws Exception {
		Store.Reply first = q.replies.isEmpty() ? null : q.replies.get(0);
		Store.Doctor d = first == null ? null : store.doctors.get(first.doctorId);
		return new JSONObject().put("tid", q.id).put("content", q.title)
				.put("replyconten", first == null ? "" : first.mainbody).put("stateid", accepted(q) ? 32 : q.stateid)
				.put("memberid", q.memberId).put("doctorname", d == null ? "" : d.name)
				.put("doctorpiture", d == null ? "" : StartApi.img(s, d.picture)).put("createon", q.createon)
				.put("replycount", q.replies.size()).put("votecount", first == null ? 0 : first.votecount)
				.put("bannercount", q.reward);
	}

	static JSONObject leaf(int dept) throws Exception {
		return new JSONObject().put("fid", dept).put("fourmname", Store.KESHI[dept]);
	}

	/** An answer was accepted (question states 4 and 6, or an accepted reply). */
	static boolean accepted(Store.Question q) {
		for (Store.Reply rep : q.replies) {
			if (rep.isappraise == 1) {
				return true;
			}
		}
		return q.stateid == 4 || q.stateid == 6 || q.stateid == 32;
	}

	static void newestFirst(List<Store.Question> qs) {
		qs.sort(Comparator.comparing((Store.Question q) -> String.valueOf(q.createon)).thenComparingInt(q -> q.id).reversed());
	}

	/** Page pn (from 1) of ps items. */
	static <T> List<T> page(List<T> all, Req r) {
		return page(all, r.integer("pn", 1), r.integer("ps", 10));
	}

	static <T> List<T> page(List<T> all, int pn, int ps) {
		ps = Math.max(ps, 1);
		int from = (Math.max(pn, 1) - 1) * ps;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(from + ps, all.size()));
	}
}
