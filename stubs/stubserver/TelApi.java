/*
 * Part of the backend stand-in (see StubServer): phone consultation doctors, bookings, orders, coin purchase.
 * 301 departments, 306/302 phone doctors (paged), 26/29 detail, 303 phone order, 309 provinces and cities,
 * 255 coin order, 241 coin records. The 3xx replies use PascalCase keys and code 0 = ok; 26/29 too.
 * Orders stay unpaid: the Alipay stand-in pays nothing.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TelApi {
	/** Big departments {DeptSn, DeptName} with their small ones {DeptId, DeptName}. */
	static final String[][] DEPTS = { { "1", "内科", "101", "心血管内科", "102", "消化内科" },
			{ "2", "外科", "201", "骨科", "202", "普外科" }, { "3", "儿科", "301", "小儿内科" } };
	/** Provinces and their cities: {id, name, cityId, cityName, ...}. */
	static final String[][] AREAS = { { "11", "北京", "1101", "北京市" },
			{ "44", "广东", "4401", "广州", "4403", "深圳" }, { "33", "浙江", "3301", "杭州", "3302", "宁波" } };

	static void install(StubServer s) {
		seed(s.store);
		s.register("301", r -> {
			JSONArray data = new JSONArray();
			for (String[] d : DEPTS) {
				JSONArray small = new JSONArray();
				for (int i = 2; i < d.length; i += 2) {
					small.put(new JSONObject().put("DeptId", d[i]).put("DeptName", d[i + 1]));
				}
				data.put(new JSONObject().put("DeptSn", d[0]).put("DeptName", d[1]).put("SmallDeptList", small));
			}
			return Req.reply(0, "").put("data", data);
		});
		s.register("306", r -> page(s, r, d -> r.str("deptSn", "").equals(d.telDept)));
		s.register("302", r -> page(s, r, d -> d.name.contains(r.str("doctorNameLike", ""))));
		s.register("26", r -> detail(s, r, null));
		s.register("29", r -> {
			Store.Member m = r.member();
			return m == null ? Req.reply(2, "登录已失效，请重新登录") : detail(s, r, m);
		});
		s.register("255", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "请先登录");
			}
			double amount = Double.parseDouble(r.str("amount", "0"));
			if (amount <= 0) {
				return Req.reply(0, "金额有误");
			}
			Store.Order o = order(r.store, m.id, amount);
			return Req.reply(1, "").put("payInfo", payInfo(o, "健康币" + (int) amount + "个"));
		});
		s.register("303", r -> {
			Store.Member m = r.member();
			Store.Doctor d = r.store.doctors.get(Req.parseInt(r.str("doctorUid")));
			if (d == null || d.phoneService == 0) {
				return Req.reply(1, "此医生未开通电话预约");
			}
			if (!r.str("phoneNo", "").matches("1\\d{10}") || r.str("cityId", "").isEmpty()) {
				return Req.reply(1, "请填写正确的手机号码和城市");
			}
			if (!d.workTimes.contains(r.str("orderTime"))) {
				return Req.reply(1, "请选择可电话咨询的时间段");
			}
			Store.Order o = order(r.store, m == null ? 0 : m.id, d.phonePrice);
			o.doctorId = d.id;
			o.phone = r.str("phoneNo");
			o.cityId = Req.parseInt(r.str("cityId"));
			o.time = r.str("orderTime");
			return Req.reply(0, "").put("data", new JSONObject().put("payInfo", payInfo(o, "电话咨询" + d.name))
					.put("phonePrice", o.amount).put("orderNum", o.orderNum).toString());
		});
		s.register("309", r -> {
			JSONArray data = new JSONArray();
			for (String[] a : AREAS) {
				JSONArray cities = new JSONArray();
				for (int i = 2; i < a.length; i += 2) {
					cities.put(new JSONObject().put("CityId", Integer.parseInt(a[i])).put("CityName", a[i + 1]));
				}
				data.put(new JSONObject().put("ProvinceId", Integer.parseInt(a[0])).put("ProvinceName", a[1]).put("CityList", cities));
			}
			return Req.reply(0, "").put("data", data);
		});
		s.register("241", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "请先登录");
			}
			JSONArray data = new JSONArray();
			for (int i = m.coinLog.size() - 1; i >= 0; i--) {
				Store.CoinRecord c = m.coinLog.get(i);
				data.put(new JSONObject().put("typename", c.typeName).put("amount", c.amount).put("createon", c.createon));
			}
			return Req.reply(1, "").put("data", data);
		});
	}

	interface Match {
		boolean test(Store.Doctor d);
	}

	/** One page (pageIndex from 1, pageSize) of the phone doctors that match. */
	static JSONObject page(StubServer s, Req r, Match match) throws Exception {
		List<Store.Doctor> found = new ArrayList<Store.Doctor>();
		for (Store.Doctor d : r.store.doctors.values()) {
			if (d.telDept != null && match.test(d)) {
				found.add(d);
			}
		}
		JSONArray data = new JSONArray();
		for (Store.Doctor d : KitApi.page(found, r.integer("pageIndex", 1), r.integer("pageSize", 10))) {
			data.put(new JSONObject().put("DoctorUid", d.id).put("DoctorName", d.name).put("LczcName", d.title)
					.put("PhonePirce", d.phonePrice).put("Pirce", d.phonePrice).put("PhotoUri", StartApi.img(s, d.picture))
					.put("Skill", d.goodat).put("HosName", d.hospital).put("LoveLevel", d.loveLevel));
		}
		return Req.reply(0, "").put("data", data);
	}

	/** The doctor's detail with work times; for a member, whether a paid booking with him is open. */
	static JSONObject detail(StubServer s, Req r, Store.Member m) throws Exception {
		Store.Doctor d = r.store.doctors.get(Req.parseInt(r.str("doctorUid")));
		if (d == null || d.telDept == null) {
			return Req.reply(1, "该医生不存在");
		}
		boolean booked = false;
		for (Store.Order o : r.store.orders) {
			booked |= m != null && o.memberId == m.id && o.doctorId == d.id && o.paid;
		}
		JSONArray times = new JSONArray();
		for (String t : d.workTimes) {
			times.put(new JSONObject().put("DateName", t));
		}
		return Req.reply(0, "").put("data", new JSONObject().put("DoctorUid", d.id).put("DoctorName", d.name)
				.put("LczcName", d.title).put("Pirce", d.phonePrice).put("PhotoUri", StartApi.img(s, d.picture))
				.put("LoveLevel", d.loveLevel).put("HosName", d.hospital).put("Skill", d.goodat).put("Intro", d.intro)
				.put("WorkTimes", times).put("DoctorService_phone", d.phoneService).put("IsConsult", booked));
	}

	static Store.Order order(Store store, int memberId, double amount) {
		Store.Order o = new Store.Order();
		o.orderNum = "T" + store.newId();
		o.memberId = memberId;
		o.amount = amount;
		o.createon = Store.now();
		store.orders.add(o);
		return o;
	}

	/** Alipay's order string: what the client hands to the Alipay SDK. */
	static String payInfo(Store.Order o, String subject) {
		// The order string holds only out_trade_no, subject and total_fee, unlike a real Alipay
		// order string, which also carries the partner and seller ids and a sign with its
		// sign_type for the Alipay SDK to check.
		return "out_trade_no=\"" + o.orderNum + "\"&subject=\"" + subject + "\"&total_fee=\"" + o.amount + "\"";
	}

	/** Phone doctors: 12 in 心血管内科 (so its list has two pages), a few elsewhere; one without phone service (马骏). */
	static void seed(Store store) {
		String[] names = { "王志远", "李明", "张华", "刘洋", "陈晓燕", "杨帆", "赵磊", "黄丽", "周强", "吴敏", "徐涛", "孙婷" };
		for (int i = 0; i < 16; i++) {
			Store.Doctor d = new Store.Doctor();
			d.id = store.newId();
			d.name = i < 12 ? names[i] : new String[] { "郑伟", "冯雪", "何平", "马骏" }[i - 12];
			d.telDept = i < 12 ? "101" : new String[] { "102", "201", "301", "301" }[i - 12];
			d.fid = 0; // phone-only: in no text-consult department list
			d.title = i % 2 == 0 ? "主任医师" : "副主任医师";
			d.hospital = "北京协和医院";
			d.keshi = "内科";
			d.goodat = "高血压、冠心病";
			d.intro = "从事临床工作二十余年。";
			d.picture = "doctor" + i;
			d.phonePrice = 50 + i;
			d.workTimes.add("周一 09:00-11:00");
			d.workTimes.add("周三 14:00-16:00");
			d.phoneService = i == 15 ? 0 : 1;
			store.doctors.put(d.id, d);
		}
	}
}
