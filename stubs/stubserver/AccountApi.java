/*
 * Part of the backend stand-in (see StubServer): accounts, codes, profile, push, feedback, share.
 */
package stubserver;

import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

class AccountApi {
	private static final Random RANDOM = new Random();

	static void install(StubServer s) {
		// 214 log in with mobile and password
		s.register("214", r -> {
			Store.Member m = byMobile(r.store, r.str("mobile"));
			if (m == null) {
				return Req.reply(0, "该手机号尚未注册");
			}
			if (m.pwd == null || !m.pwd.equals(r.str("pwd"))) {
				return Req.reply(0, "密码错误");
			}
			m.token = UUID.randomUUID().toString();
			return user(Req.reply(1, "登录成功"), m);
		});
		// 218 log in with the QQ openid: finds or creates that member
		s.register("218", r -> {
			String openid = r.str("openid");
			if (openid == null || openid.isEmpty()) {
				return Req.reply(0, "QQ授权失败");
			}
			Store.Member m = null;
			for (Store.Member x : r.store.members.values()) {
				if (openid.equals(x.qqOpenid)) {
					m = x;
				}
			}
			if (m == null) {
				m = r.store.addMember(null, null);
				m.qqOpenid = openid;
				m.nickname = "QQ用户" + m.id;
			}
			m.token = UUID.randomUUID().toString();
			return user(Req.reply(1, "登录成功"), m);
		});
		// 212 send a code: stateid 1 registration (number must be new), 2 password reset (number must exist)
		s.register("212", r -> {
			String mobile = r.str("mobile", "");
			boolean known = byMobile(r.store, mobile) != null;
			if ("1".equals(r.str("stateid")) && known) {
				return Req.reply(0, "该手机号已注册");
			}
			if ("2".equals(r.str("stateid")) && !known) {
				return Req.reply(0, "该手机号尚未注册");
			}
			return issue(r.store, mobile);
		});
		// 213 register with mobile, code and password
		s.register("213", r -> {
			String mobile = r.str("mobile", "");
			if (byMobile(r.store, mobile) != null) {
				return Req.reply(0, "该手机号已注册");
			}
			if (!takeCode(r.store, mobile, r.str("mcode"))) {
				return Req.reply(0, "验证码错误");
			}
			return user(Req.reply(1, "注册成功"), r.store.addMember(mobile, r.str("pwd")));
		});
		// 215 reset the password with mobile and code
		s.register("215", r -> {
			Store.Member m = byMobile(r.store, r.str("mobile"));
			if (m == null) {
				return Req.reply(0, "该手机号尚未注册");
			}
			if (!takeCode(r.store, m.mobile, r.str("mcode"))) {
				return Req.reply(0, "验证码错误");
			}
			m.pwd = r.str("pwd");
			return Req.reply(1, "密码重置成功，请用新密码登录");
		});
		// 221 feedback
		s.register("221", r -> {
			r.store.feedback.add(r.str("content", "") + " | " + r.str("memberid", "0") + " | " + r.str("telphone", "")
					+ " | " + r.str("qq", "") + " | " + r.str("email", ""));
			return Req.reply(1, "提交成功");
		});
		// 249 bind a mobile: typeid 3 checks the number (1 = bound to another account), 2 sends a code,
		// 1 checks a code sent to the number (SecondBindMobileActivity: the old number)
		s.register("249", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "登录已失效，请重新登录");
			}
			String mobile = r.str("mobile", "");
			String type = r.str("typeid", "");
			if ("3".equals(type)) {
				Store.Member other = byMobile(r.store, mobile);
				return other != null && other != m ? Req.reply(1, "该手机号已绑定其他账号") : Req.reply(0, "该手机号可以绑定");
			}
			if ("1".equals(type)) {
				return takeCode(r.store, mobile, r.str("mcode")) ? Req.reply(1, "验证成功") : Req.reply(0, "验证码错误");
			}
			return issue(r.store, mobile);
		});
		// 251 change the nickname (nickname) or bind the mobile (mobile, mcode)
		s.register("251", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "登录已失效，请重新登录");
			}
			String nickname = r.str("nickname");
			if (nickname != null) {
				m.nickname = nickname.trim();
				return user(Req.reply(1, "修改成功"), m);
			}
			String mobile = r.str("mobile", "").trim();
			if (!takeCode(r.store, mobile, r.str("mcode"))) {
				return Req.reply(0, "验证码错误");
			}
			Store.Member other = byMobile(r.store, mobile);
			if (other != null) {
				other.mobile = null;
			}
			m.mobile = mobile;
			return user(Req.reply(1, "绑定成功"), m);
		});
		// 90 push on or off
		s.register("90", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "登录已失效，请重新登录");
			}
			m.pushopen = r.integer("isopen", m.pushopen);
			return Req.reply(1, "");
		});
		// 95 log out: the token stops working
		s.register("95", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "登录已失效");
			}
			m.token = UUID.randomUUID().toString();
			return Req.reply(1, "退出成功");
		});
		// 89 a share was made
		s.register("89", r -> {
			Store.Member m = r.member();
			if (m == null) {
				return Req.reply(0, "登录已失效");
			}
			m.shares++;
			return Req.reply(1, "分享成功");
		});
	}

	static Store.Member byMobile(Store store, String mobile) {
		for (Store.Member m : store.members.values()) {
			if (m.mobile != null && m.mobile.equals(mobile == null ? null : mobile.trim())) {
				return m;
			}
		}
		return null;
	}

	/** Issues a fresh code for the mobile, keeps it on the store and prints it for whoever types it in. */
	static JSONObject issue(Store store, String mobile) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		store.codes.put(mobile, code);
		System.out.println("[stub server] verification code for " + mobile + ": " + code);
		return Req.reply(1, "验证码已发送");
	}

	/** True, and the code is used up, when it is the one last issued for the mobile. */
	static boolean takeCode(Store store, String mobile, String code) {
		if (code == null || !code.trim().equals(store.codes.get(mobile))) {
			return false;
		}
		store.codes.remove(mobile);
		return true;
	}

	/** Adds the "appuser" object that UserPassinfo.setJson reads. */
	static JSONObject user(JSONObject reply, Store.Member m) throws Exception {
		return reply.put("appuser", new JSONObject().put("memberid", m.id).put("tokenid", m.token)
				.put("username", m.mobile != null ? m.mobile : m.nickname).put("picture", m.picture)
				.put("telphone", m.mobile != null ? m.mobile : "").put("pushopen", m.pushopen)
				.put("nickname", m.nickname));
	}
}
