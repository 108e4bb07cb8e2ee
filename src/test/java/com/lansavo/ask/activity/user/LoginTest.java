/*
 * Robolectric tests of the login, QQ login, register and password reset screens against the stub
 * server held in server. Each test seeds members through server.store, fills fields with type and
 * presses buttons with click. It then reads the toast and the preferences that a successful login
 * writes. Checks made before a request is sent are read at once with toast, while server replies
 * are awaited with waitToast or waitFor.
 */
package com.lansavo.ask.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.lansavo.ask.AppTest;
import com.lansavo.ask.R;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.tencent.tauth.Tencent;

import java.time.Duration;

import org.junit.Test;

import stubserver.Store;

/** Log in (214; its input, server, JSON and network errors), QQ log in (218), register (212, 213), reset password (212, 215). */
public class LoginTest extends AppTest {

	private LoginActivity login() {
		return open(build(UserMainActivity.class, null), R.id.loginBtn, LoginActivity.class);
	}

	@Test
	public void logInWithMobileAndPasswordKeepsTheSession() {
		Store.Member m = server.store.addMember("13812345678", "secret1");
		LoginActivity login = login();
		// The padded number still logs in, and the stored full mobile below is the trimmed one.
		type(login, R.id.userTelEt, " 13812345678 ");
		type(login, R.id.pwdEt, "secret1");
		click(login, R.id.loginBtn);
		waitToast("登录成功");
		PrefrencesDataUtil sp = new PrefrencesDataUtil(login);
		assertTrue(sp.getBoolValue("is_login", false));
		assertEquals(m.id, sp.getIntValue("member_id", 0));
		assertEquals(m.token, sp.getStrValue("token_id", ""));
		// An 11-digit number is stored masked in user_mobile and in full in user_mobile_true.
		assertEquals("138****5678", sp.getStrValue("user_mobile", ""));
		assertEquals("13812345678", sp.getStrValue("user_mobile_true", ""));
		assertEquals(m.nickname, sp.getStrValue("nick_name", ""));
		assertTrue(login.isFinishing());
		// A number shorter than 11 characters logs in too, shown as it is.
		server.store.addMember("1381234", "secret2");
		LoginActivity again = login();
		type(again, R.id.userTelEt, "1381234");
		type(again, R.id.pwdEt, "secret2");
		click(again, R.id.loginBtn);
		// Finishing is awaited here because this second login checks no toast.
		waitFor(again::isFinishing);
		assertEquals("1381234", sp.getStrValue("user_mobile", ""));
	}

	@Test
	public void logInInputAndServerErrors() {
		server.store.addMember("13812345678", "secret1");
		LoginActivity login = login();
		// Each check runs on the fields filled so far, in order: empty name first, then empty
		// password, then a space inside the password.
		click(login, R.id.loginBtn);
		assertEquals("用户名不能为空", toast());
		type(login, R.id.userTelEt, "13812345678");
		click(login, R.id.loginBtn);
		assertEquals("密码不能为空", toast());
		type(login, R.id.pwdEt, "sec ret1");
		click(login, R.id.loginBtn);
		assertEquals("密码中不能有空格", toast());
		// From here the input passes, so each click reaches the server and its reply is awaited.
		type(login, R.id.pwdEt, "wrong11");
		click(login, R.id.loginBtn);
		waitToast("密码错误");
		type(login, R.id.userTelEt, "13900000000");
		click(login, R.id.loginBtn);
		waitToast("该手机号尚未注册");
		// Replacing the handler for 214 with a non-JSON body makes the reply fail to parse.
		server.register("214", r -> "<html>");
		click(login, R.id.loginBtn);
		waitToast(login.getString(R.string.fail_json));
		// With the server stopped, the request fails to connect.
		server.stop();
		click(login, R.id.loginBtn);
		waitToast(login.getString(R.string.fail_connect));
		// With no active network the screen answers at once, so toast is read without waiting.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(login, R.id.loginBtn);
		assertEquals(login.getString(R.string.no_connect), toast());
		// None of the failures may mark the session as logged in.
		assertTrue(!new PrefrencesDataUtil(login).getBoolValue("is_login", false));
	}

	@Test
	public void logInWithQqFindsOrCreatesTheMember() {
		// Counted before the first QQ login, so the final check proves exactly one member was
		// added across both logins.
		int before = server.store.members.size();
		LoginActivity login = login();
		click(login, R.id.qqLoginBtn);
		waitToast("登录成功");
		// The member is found by the open id the Tencent stub hands out.
		Store.Member m = server.store.members.values().stream().filter(x -> Tencent.nextOpenId.equals(x.qqOpenid)).findFirst().get();
		assertEquals(m.id, new PrefrencesDataUtil(login).getIntValue("member_id", 0));
		// A second login with the same open id must reuse that member rather than add one.
		LoginActivity again = build(LoginActivity.class, null);
		click(again, R.id.qqLoginBtn);
		waitFor(again::isFinishing);
		assertEquals(before + 1, server.store.members.size());
	}

	@Test
	public void registerWithCodeAndTermsOpensUserCentre() {
		RigsterActivity reg = open(login(), R.id.registerBtn, RigsterActivity.class);
		// An empty number is refused before any code is requested.
		click(reg, R.id.rigsterVerilyTV1);
		assertEquals("请填写正确的手机号码", toast());
		type(reg, R.id.rigsterMobileET, "13700001111");
		click(reg, R.id.rigsterVerilyTV1);
		waitFor(() -> reg.findViewById(R.id.rigsterMobileTVLayout).getVisibility() == View.VISIBLE);
		String code = server.store.codes.get("13700001111");
		// The countdown text appears once the code request succeeds; idling 27 s of fake time runs
		// it back to the request label.
		assertEquals("25 秒", text(reg, R.id.rigsterVerilyTV1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(27));
		assertEquals("获取验证码", text(reg, R.id.rigsterVerilyTV1));
		// A wrong code that surely differs from the real one: 111111 if the stored code happens to
		// be 000000.
		type(reg, R.id.rigsterVerilyET, "000000".equals(code) ? "111111" : "000000");
		type(reg, R.id.rigsterPwdEt, "newpass1");
		click(reg, R.id.rigsterBtn);
		// The register button is refused until the terms box is ticked.
		assertEquals("请查看勾选服务条款", toast());
		click(reg, R.id.rigsterCheckIv);
		click(reg, R.id.rigsterBtn);
		waitFor(() -> reg.findViewById(R.id.rigsterVerilyTVLayout).getVisibility() == View.VISIBLE);
		// A wrong code is reported in the verify row's text.
		assertEquals("验证码错误", text(reg, R.id.rigsterVerilyTV2));
		type(reg, R.id.rigsterVerilyET, code);
		click(reg, R.id.rigsterBtn);
		waitToast("注册成功");
		next(reg, UserMainActivity.class);
		// The new member is found by mobile, and its stored password must be the one typed.
		assertEquals("newpass1", server.store.members.values().stream().filter(x -> "13700001111".equals(x.mobile)).findFirst().get().pwd);
		assertTrue(new PrefrencesDataUtil(reg).getBoolValue("is_login", false));
		// The terms row opens the terms page from the register screen.
		open(reg, R.id.fwtkLayout, ServicesClauseActivity.class);
	}

	@Test
	public void resetPasswordWithCode() {
		Store.Member m = server.store.addMember("13812345678", "secret1");
		ForgetPwdActivity forget = open(login(), R.id.forgetPwdTv, ForgetPwdActivity.class);
		type(forget, R.id.mobileET, "13812345678");
		click(forget, R.id.verilyTV1);
		waitFor(() -> forget.findViewById(R.id.mobileTVLayout).getVisibility() == View.VISIBLE);
		type(forget, R.id.pwdEt, "changed1");
		// A wrong code is refused by the server before the password changes.
		type(forget, R.id.verilyET, "x");
		click(forget, R.id.rigsterBtn);
		waitToast("验证码错误");
		type(forget, R.id.verilyET, server.store.codes.get("13812345678"));
		click(forget, R.id.rigsterBtn);
		waitFor(forget::isFinishing);
		// The toast is read once the screen has finished.
		assertEquals("密码重置成功，请用新密码登录", toast());
		assertEquals("changed1", m.pwd);
	}
}
