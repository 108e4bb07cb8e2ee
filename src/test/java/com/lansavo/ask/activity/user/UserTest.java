/*
 * Robolectric tests of the user centre and the screens it leads to: the version check, profile
 * edits, binding and changing a mobile, push and logout, feedback, sharing and the static pages.
 * Each test logs a member in on the stub server with loggedIn, opens the centre with centre and
 * walks on by clicking views. It checks both the screen and the member record in server.store,
 * which the app's requests change. Waiting helpers cover the server round trips, and Robolectric
 * shadows read started intents, dialogs and WebView content.
 */
package com.lansavo.ask.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.lansavo.ask.R;
import com.lansavo.ask.AppTest;
import com.lansavo.ask.activity.user.gesturepwd.GesturePwdActivity;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** User centre, profile, mobile, push, log out, feedback, share, pages. */
public class UserTest extends AppTest {

	@Test
	public void userCentreShowsTheMemberAndOpensItsRows() {
		Store.Member m = loggedIn("13812345678", "secret1");
		Constant.LOCAL_VER_CODE = 2.1f; // as Splash sets it from versionName 2.1, the server's version
		UserMainActivity same = centre();
		// Waits until the page's versionMsg field is set before checking that an equal version
		// hides the update icon.
		waitFor(() -> ReflectionHelpers.getField(same, "versionMsg") != null);
		assertEquals(View.GONE, same.findViewById(R.id.updateIv).getVisibility());
		assertEquals("当前版本 V2.1", text(same, R.id.updateNewestTv));
		// A higher server version makes a freshly opened centre show the update icon.
		server.store.version = "9.9";
		UserMainActivity c = centre();
		assertEquals(View.VISIBLE, c.findViewById(R.id.loginOkLayout).getVisibility());
		assertEquals(m.nickname, text(c, R.id.nickNameTv));
		assertEquals("未锁定", text(c, R.id.gestureLockTv));
		waitFor(() -> c.findViewById(R.id.updateIv).getVisibility() == View.VISIBLE);
		UpdateActivity up = open(c, R.id.updateLayout, UpdateActivity.class);
		assertEquals("发现新版本 V9.9", text(up, R.id.updateTitleTv));
		up.findViewById(R.id.updateBtn).performClick();
		// The update button is expected to start a view intent for the apk under the stub server's
		// base URL.
		assertEquals(server.baseUrl() + "download/ask.apk", shadowOf(up).getNextStartedActivity().getDataString());
		// rows and screens are parallel: the row at index i must start the screen at index i, so
		// both arrays need the same length and order.
		int[] rows = { R.id.myAskTv, R.id.myBannerTv, R.id.myCollecTv, R.id.myMedicalTv, R.id.gestureLockLayout,
				R.id.editUserMsgIv, R.id.feedBackLayout, R.id.applyLayout, R.id.sharLayout, R.id.aboutLayout, R.id.disclaimerLayout };
		Class<?>[] screens = { ConsultActivity.class, BannerTakeNoteActivity.class, CollectActivity.class, OnLineMedActivity.class,
				GesturePwdActivity.class, UserEditctivity.class, FeedBackActivity.class, AppRecommendActivity.class,
				MyShareActivity.class, AboutActivity.class, ServicesClauseActivity.class };
		for (int i = 0; i < rows.length; i++) {
			// All clicks go to the same centre, and started checks the target of the intent each
			// click produced.
			click(c, rows[i]);
			started(c, screens[i]);
		}
	}

	@Test
	public void editNicknameFromTheProfile() {
		Store.Member m = loggedIn("13812345678", "secret1");
		UserEditctivity edit = open(centre(), R.id.editUserMsgIv, UserEditctivity.class);
		EditNickNameActivity nick = open(edit, R.id.userEditNickNameLayout, EditNickNameActivity.class);
		// Empty first, then a name the screen refuses, then a padded name that it accepts.
		type(nick, R.id.nickNameEt, "");
		click(nick, R.id.tbOtherBtn);
		assertEquals("请输入昵称", toast());
		type(nick, R.id.nickNameEt, "abc");
		click(nick, R.id.tbOtherBtn);
		assertEquals("昵称输入不正确," + nick.getString(R.string.edit_nickname_hint), toast());
		type(nick, R.id.nickNameEt, " 小明同学 ");
		click(nick, R.id.tbOtherBtn);
		waitToast(nick.getString(R.string.edit_nickname_ok));
		// The saved nickname is trimmed both on the server and in the local copy.
		assertEquals("小明同学", m.nickname);
		assertEquals("小明同学", new PrefrencesDataUtil(nick).getStrValue("nick_name", ""));
		assertTrue(nick.isFinishing());
	}

	@Test
	public void bindAMobileToAQqAccount() {
		// A member with no mobile, as a QQ account would be; clearing user_mobile_true makes the
		// profile show the unbound state.
		Store.Member m = loggedIn(null, null);
		new PrefrencesDataUtil(context()).putStrValue("user_mobile_true", "");
		UserEditctivity edit = open(centre(), R.id.editUserMsgIv, UserEditctivity.class);
		assertEquals("未绑定", text(edit, R.id.userEditTelTv));
		FirstBindMobileActivity bind = open(edit, R.id.userEditTelLayout, FirstBindMobileActivity.class);
		// Seven digits are refused here, unlike at login.
		type(bind, R.id.mobileET, "1360000");
		click(bind, R.id.verilyTV1);
		assertEquals("请填写正确的手机号码", toast());
		type(bind, R.id.mobileET, "13600002222");
		click(bind, R.id.verilyTV1);
		waitFor(() -> "验证码已发送到以上手机号码".equals(text(bind, R.id.mobileTv)));
		// Submitting with no code is refused before any request.
		click(bind, R.id.submitBtn);
		assertEquals("请填写验证码", toast());
		type(bind, R.id.verilyET, "x");
		click(bind, R.id.submitBtn);
		waitToast("验证码错误");
		type(bind, R.id.verilyET, server.store.codes.get("13600002222"));
		click(bind, R.id.submitBtn);
		waitToast("绑定成功");
		// The server record holds the full number, and preferences hold the masked form.
		assertEquals("13600002222", m.mobile);
		assertEquals("136****2222", new PrefrencesDataUtil(bind).getStrValue("user_mobile", ""));
		assertTrue(bind.isFinishing());
	}

	@Test
	public void changeTheMobileAfterCheckingTheOldOne() {
		Store.Member m = loggedIn("13812345678", "secret1");
		// other already owns the number the member moves to, which brings up the confirmation
		// dialog below.
		Store.Member other = server.store.addMember("13900001111", "other11");
		// The mobile screen shows the masked number taken from preferences.
		new PrefrencesDataUtil(context()).putStrValue("user_mobile", "138****5678");
		UserEditctivity edit = open(centre(), R.id.editUserMsgIv, UserEditctivity.class);
		EditMobileActivity em = open(edit, R.id.userEditTelLayout, EditMobileActivity.class);
		assertEquals("138****5678", text(em, R.id.mobileTv));
		SecondBindMobileActivity second = open(em, R.id.changeMobileBtn, SecondBindMobileActivity.class);
		// The second-bind screen first verifies the current number with its own code.
		click(second, R.id.verflyCountBtn);
		waitFor(() -> server.store.codes.containsKey("13812345678"));
		type(second, R.id.verflyEt, "x");
		click(second, R.id.tbOtherBtn);
		waitToast("验证码错误");
		type(second, R.id.verflyEt, server.store.codes.get("13812345678"));
		click(second, R.id.tbOtherBtn);
		waitFor(second::isFinishing);
		// Passing that check leads on to the first-bind screen for the new number.
		FirstBindMobileActivity bind = next(second, FirstBindMobileActivity.class);
		type(bind, R.id.mobileET, "13812345678");
		click(bind, R.id.verilyTV1);
		assertEquals("您输入的手机号和原手机号相同", toast());
		type(bind, R.id.mobileET, "13900001111");
		click(bind, R.id.verilyTV1);
		// Waits until the latest dialog carries msgTv, so the confirmation is the one read rather
		// than a dialog shown earlier.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.msgTv) != null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(bind.getString(R.string.bind_mobile_hint), text(confirm.getWindow().getDecorView(), R.id.msgTv));
		// Confirming is what sends the code to the number another member holds.
		confirm.findViewById(R.id.okBtn).performClick();
		waitFor(() -> server.store.codes.containsKey("13900001111"));
		type(bind, R.id.verilyET, server.store.codes.get("13900001111"));
		click(bind, R.id.submitBtn);
		waitFor(bind::isFinishing);
		next(bind, UserMainActivity.class);
		assertEquals("13900001111", m.mobile);
		// Binding moves the number, so the other member's record loses it.
		assertEquals(null, other.mobile);
	}

	@Test
	public void togglePushThenLogOut() {
		Store.Member m = loggedIn("13812345678", "secret1");
		UserMainActivity c = centre();
		// Each toggle goes to the server and flips pushopen on the member record.
		click(c, R.id.onOrOffIv);
		waitToast("已关闭推送");
		assertEquals(0, m.pushopen);
		click(c, R.id.onOrOffIv);
		waitToast("开启成功");
		assertEquals(1, m.pushopen);
		// The token before logout; the wait below proves the server record's token changed.
		String token = m.token;
		click(c, R.id.exitUserTv);
		PrefrencesDataUtil sp = new PrefrencesDataUtil(c);
		// Logout clears the local session, and the member id falls back to 0.
		waitFor(() -> !sp.getBoolValue("is_login", true));
		waitFor(() -> !token.equals(m.token));
		assertEquals(View.VISIBLE, c.findViewById(R.id.loginNotLayout).getVisibility());
		assertEquals(0, sp.getIntValue("member_id", -1));
		// Logged out, the toggle writes 0 to sp_outlogin_ispush.
		click(c, R.id.onOrOffIv);
		assertEquals(0, sp.getIntValue("sp_outlogin_ispush", 1));
		// After a failed logout, a new session's push toggle is read as a toggle, not as a logout.
		server.register("95", r -> {
			throw new IllegalStateException("down");
		});
		loggedIn("13812345679", "secret2");
		click(c, R.id.exitUserTv);
		waitFor(() -> !sp.getBoolValue("is_login", true));
		Store.Member n = loggedIn("13812345670", "secret3");
		click(c, R.id.onOrOffIv);
		waitToast("已关闭推送");
		// The toggle must not end the new session.
		assertTrue(sp.getBoolValue("is_login", false));
		assertEquals(0, n.pushopen);
	}

	@Test
	public void feedbackIsSent() {
		loggedIn("13812345678", "secret1");
		FeedBackActivity fb = open(centre(), R.id.feedBackLayout, FeedBackActivity.class);
		// Content of only spaces counts as empty.
		type(fb, R.id.contentEt, "   ");
		click(fb, R.id.tbOtherBtn);
		assertEquals("请留下您的反馈意见", toast());
		type(fb, R.id.contentEt, "回答很及时");
		// The counter shows the typed length out of 200: five characters give 5/200.
		assertEquals("5/200", text(fb, R.id.countTv));
		type(fb, R.id.qqEt, "12345");
		click(fb, R.id.tbOtherBtn);
		waitToast("提交成功，谢谢你的反馈");
		assertTrue(fb.isFinishing());
		// The stored feedback starts with the content followed by a separator.
		assertTrue(server.store.feedback.get(0).startsWith("回答很及时 | "));
	}

	@Test
	public void shareToWechatIsReported() {
		Store.Member m = loggedIn("13812345678", "secret1");
		MyShareActivity share = open(centre(), R.id.sharLayout, MyShareActivity.class);
		click(share, R.id.friend_tv);
		// Sharing to friends passes through WXEntryActivity, which toasts and finishes.
		WXEntryActivity wx = next(share, WXEntryActivity.class);
		assertEquals("分享成功", toast());
		assertTrue(wx.isFinishing());
		// The share report reaches the server record asynchronously, so it is awaited.
		waitFor(() -> m.shares == 1);
	}

	@Test
	public void aboutRecommendAndTermsPages() {
		// These pages are opened with no member logged in.
		UserMainActivity c = centre();
		AboutActivity about = open(c, R.id.aboutLayout, AboutActivity.class);
		assertTrue(text(about, R.id.noticeTv).startsWith(about.getString(R.string.about_notice_hint)));
		about.findViewById(R.id.gradeBtn).performClick();
		// Rating opens the store page for the app's package.
		assertEquals("market://details?id=com.lansavo.ask", shadowOf(about).getNextStartedActivity().getDataString());
		assertPage(open(c, R.id.applyLayout, AppRecommendActivity.class), "问医生");
		assertPage(open(c, R.id.disclaimerLayout, ServicesClauseActivity.class), "服务条款");
	}

	/**
	 * Checks that the page loaded content containing part into its WebView through
	 * loadDataWithBaseURL and stayed open.
	 */
	private static void assertPage(Activity a, String part) {
		WebView web = a.findViewById(R.id.webView);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(part));
		assertFalse(a.isFinishing());
	}
}
