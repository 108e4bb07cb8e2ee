/*
 * Part of the backend stand-in (see StubServer): asking a question, patients, coins and rewards.
 * 226 patients of a member, 227 one record, 228 new record, 229 update, 252 delete; 209 a new
 * question (multipart, photos file0..2); 240 coin balance; 231 a reward on one's own question.
 */
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

class AskApi {
	/** Text of the durations the app sends as symptomdate (its array symptom_last_time_id: 1..5). */
	static final String[] DURATIONS = { "", "一天内", "一周内", "一个月内", "半年内", "半年以上" };

	static void install(StubServer s) {
		s.register("226", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "请先登录");
			}
			JSONArray data = new JSONArray();
			for (Store.Patient p : r.store.patients.values()) {
				if (p.memberId == m.id) {
					data.put(new JSONObject().put("mhid", p.id).put("nickname", enc(p.nickname))
							.put("gender", p.gender).put("intact", intact(p) ? 1 : 0));
				}
			}
			return Req.reply(1, "").put("data", data);
		});
		s.register("227", r -> {
			Store.Patient p = patient(r);
			if (p == null) {
				return Req.reply(0, "病历不存在");
			}
			JSONObject o = new JSONObject().put("mhid", p.id).put("nickname", enc(p.nickname)).put("gender", p.gender)
					.put("birthday", p.birthday).put("isbear", p.isbear).put("issex", p.issex).put("ismarry", p.ismarry)
					.put("menstrualcycle", p.menstrualcycle).put("menstrualperiod", p.menstrualperiod)
					.put("medicalhistory", p.medicalhistory).put("historyofdrugallergy", p.historyofdrugallergy);
			return Req.reply(1, "").put("data", new JSONArray().put(o));
		});
		s.register("228", r -> r.member() == null ? Req.reply(0, "请先登录") : save(r, new Store.Patient()));
		s.register("229", r -> {
			Store.Patient p = patient(r);
			return p == null ? Req.reply(0, "病历不存在") : save(r, p);
		});
		s.register("252", r -> {
			Store.Patient p = patient(r);
			if (p == null) {
				return Req.reply(0, "病历不存在");
			}
			r.store.patients.remove(p.id);
			return Req.reply(1, "删除成功");
		});
		s.register("209", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "请先登录");
			}
			Store.Patient p = patient(r);
			if (p == null) {
				return Req.reply(0, "请选择就诊人");
			}
			String content = r.str("content", "").trim();
			if (content.length() < 10) {
				return Req.reply(0, "描述不能少于10个字");
			}
			Store.Question q = new Store.Question();
			q.doctorId = r.integer("tomid", 0);
			Store.Doctor d = r.store.doctors.get(q.doctorId);
			if (q.doctorId != 0 && d == null) {
				return Req.reply(0, "医生不存在");
			}
			q.id = r.store.newId();
			q.memberId = m.id;
			q.mhid = p.id;
			q.fid = d == null ? 0 : d.fid;
			q.istreat = r.integer("istreat", 0);
			q.content = content;
			q.title = content.length() > 20 ? content.substring(0, 20) : content;
			q.createon = Store.now();
			q.treatresult = r.str("newkeyname", "");
			int dur = Req.parseInt(r.str("symptomdate"));
			q.duration = dur > 0 && dur < DURATIONS.length ? DURATIONS[dur] : r.str("symptomdate", "");
			for (int i = 0; i < 3; i++) {
				byte[] photo = r.files.get("file" + i);
				if (photo != null) {
					String name = "q" + q.id + "_" + i;
					r.store.photos.put(name, photo);
					q.images.add(name);
				}
			}
			r.store.questions.put(q.id, q);
			return Req.reply(1, "提交成功").put("tid", q.id);
		});
		s.register("240", r -> {
			Store.Member m = r.member();
			return m == null ? Req.reply(0, "请先登录") : Req.reply(1, "").put("typeid", m.coins);
		});
		s.register("231", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "请先登录");
			}
			Store.Question q = r.store.questions.get(r.integer("tid", 0));
			int count = r.integer("count", 0);
			if (q == null || q.memberId != m.id) {
				return Req.reply(0, "问题不存在");
			} else if (count <= 0) {
				return Req.reply(0, "悬赏数量有误");
			} else if (count > m.coins) {
				return Req.reply(0, "健康币不足，请先购买");
			}
			r.store.coins(m, -count, "悬赏提问");
			q.reward += count;
			return Req.reply(1, "悬赏成功");
		});
	}

	/** The member's own record named by mhid; null when not logged in or not theirs. */
	static Store.Patient patient(Req r) {
		Store.Member m = r.member();
		Store.Patient p = r.store.patients.get(Req.parseInt(r.str("mhid")));
		return m == null || p == null || p.memberId != m.id ? null : p;
	}

	/** Fills a new (228) or existing (229) record from the form; replies with its id in data[0]. */
	static JSONObject save(Req r, Store.Patient p) throws Exception {
		String nick = r.str("nickname", "").trim(), birthday = r.str("birthday", "").trim();
		if (nick.isEmpty() || nick.length() > 12) {
			return Req.reply(0, "昵称输入不正确");
		} else if (!birthday.matches("\\d{4}-\\d{1,2}")) {
			return Req.reply(0, "请输入出生年月");
		}
		if (p.id == 0) {
			p.id = r.store.newId();
			p.memberId = r.member().id;
			r.store.patients.put(p.id, p);
		}
		p.nickname = nick;
		p.birthday = birthday;
		p.gender = r.integer("gender", 2);
		p.isbear = r.integer("isbear", 0);
		p.issex = r.integer("issex", 0);
		p.ismarry = r.integer("ismarry", 0);
		p.menstrualcycle = r.integer("menstrualcycle", 0);
		p.menstrualperiod = r.integer("menstrualperiod", 0);
		p.medicalhistory = r.str("medicalhistory", "");
		p.historyofdrugallergy = r.str("historyofdrugallergy", "");
		return Req.reply(1, "提交成功").put("data", new JSONArray().put(p.id));
	}

	/** A record counts as complete once both histories are written down. */
	static boolean intact(Store.Patient p) {
		return !p.medicalhistory.isEmpty() && !p.historyofdrugallergy.isEmpty();
	}

	/** The app URL-decodes patient nicknames. */
	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
