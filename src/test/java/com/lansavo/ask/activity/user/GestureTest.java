/*
 * Robolectric tests of the gesture lock: turning it on by drawing a pattern twice, reaching setup
 * through login, resetting it and turning it off, unlocking when the app starts, and the
 * forgotten-pattern path. Each test seeds the logged-in member or the stored key through AppTest
 * helpers and preferences. It then walks the screens by clicking views and checks screen texts,
 * toasts and the lock_key preference. draw turns cell numbers into touch events on the pattern
 * view, and lockKey reads back what the screens saved.
 */
package com.lansavo.ask.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lansavo.ask.AppTest;
import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.user.gesturepwd.GesturePwdActivity;
import com.lansavo.ask.activity.user.gesturepwd.GesturePwdGuideActivity;
import com.lansavo.ask.activity.user.gesturepwd.LockSetupActivity;
import com.lansavo.ask.util.PrefrencesDataUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Gesture lock on, off, reset, unlock at start, forgot. */
public class GestureTest extends AppTest {

	/** Draws through the cells (0..8, row by row) on the screen's pattern view. */
	static void draw(LockSetupActivity a, int... cells) {
		View v = a.findViewById(R.id.lock_pattern);
		// Each cell's centre comes from a third of the laid-out view. Cell 5 is column 5 % 3 = 2
		// and row 5 / 3 = 1, so on a 300 by 300 view it lands at x = 2.5 × 100 = 250 and y = 1.5 ×
		// 100 = 150. The view must already be laid out, or every point is 0, 0.
		float w = v.getWidth() / 3f, h = v.getHeight() / 3f, x = 0, y = 0;
		long t = SystemClock.uptimeMillis();
		for (int k = 0; k < cells.length; k++) {
			x = (cells[k] % 3 + 0.5f) * w;
			y = (cells[k] / 3 + 0.5f) * h;
			// The first cell starts the stroke with ACTION_DOWN and each later cell moves to it;
			// all events share one time stamp.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The stroke ends where the last cell was touched; with no cells it would end at 0, 0
		// without a down event.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// Advances the paused main looper by 500 ms of fake time, so work the screen posts with a
		// delay after the stroke runs before the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Null when no pattern is stored, which these tests treat as the lock being off.
	 */
	private String lockKey() {
		return new PrefrencesDataUtil(context()).getStrValue("lock_key", null);
	}

	private GesturePwdActivity gesturePage() {
		return open(build(UserMainActivity.class, null), R.id.gestureLockLayout, GesturePwdActivity.class);
	}

	@Test
	public void turnTheLockOnByDrawingTwice() {
		loggedIn("13812345678", "secret1");
		GesturePwdActivity g = gesturePage();
		assertEquals("开启密码锁定", text(g, R.id.isLockTv));
		GesturePwdGuideActivity guide = open(g, R.id.onOrOffIv, GesturePwdGuideActivity.class);
		LockSetupActivity lock = open(guide, R.id.button1, LockSetupActivity.class);
		assertEquals("绘制解锁图案", text(lock, R.id.guideTv));
		// Three cells are refused with a toast and setup stays on the first step; the four cells
		// below are taken as the first drawing.
		draw(lock, 0, 1, 2);
		assertEquals(lock.getString(R.string.lockpattern_recording_incorrect_too_short), toast());
		draw(lock, 0, 1, 2, 5);
		assertEquals("再次确认解锁图案", text(lock, R.id.guideTv));
		draw(lock, 0, 3, 6, 7);
		// A different second drawing shows the mismatch and saves no key.
		assertEquals("密码输入不一致", text(lock, R.id.guideTv));
		assertNull(lockKey());
		// The first pattern is still held after the mismatch, so one more matching drawing
		// completes setup.
		draw(lock, 0, 1, 2, 5);
		assertEquals("手势密码设置成功", toast());
		assertTrue(lock.isFinishing());
		assertTrue(lockKey() != null);
	}

	@Test
	public void notLoggedInGoesThroughLoginToTheGuide() {
		server.store.addMember("13812345678", "secret1");
		// Built directly with no member logged in, so the toggle leads to login instead of the
		// guide.
		ActivityController<GesturePwdActivity> gc = Robolectric.buildActivity(GesturePwdActivity.class).setup();
		GesturePwdActivity g = gc.get();
		LoginActivity login = open(g, R.id.onOrOffIv, LoginActivity.class);
		type(login, R.id.userTelEt, "13812345678");
		type(login, R.id.pwdEt, "secret1");
		click(login, R.id.loginBtn);
		waitToast("登录成功");
		// Cycling the controller through pause, stop and restart drives the page's restart path,
		// after which it is expected to start the guide for the now logged-in member.
		gc.pause().stop().restart();
		started(g, GesturePwdGuideActivity.class);
	}

	@Test
	public void resetThenTurnOff() {
		loggedIn("13812345678", "secret1");
		// A stored key makes the page show its lock-on state and the reset row.
		new PrefrencesDataUtil(context()).putStrValue("lock_key", "012");
		GesturePwdActivity g = gesturePage();
		assertEquals("关闭密码锁定", text(g, R.id.isLockTv));
		assertEquals(View.VISIBLE, g.findViewById(R.id.resetLayout).getVisibility());
		LockSetupActivity lock = open(g, R.id.resetLayoutS, LockSetupActivity.class);
		assertEquals("重置手势密码", text(lock, R.id.hintTv));
		draw(lock, 2, 4, 6, 7);
		draw(lock, 2, 4, 6, 7);
		assertEquals("手势密码设置成功", toast());
		// Reset replaces the preset key rather than keeping it.
		assertFalse("012".equals(lockKey()));
		// With a key stored, the toggle turns the lock off and removes the key.
		click(g, R.id.onOrOffIv);
		assertNull(lockKey());
		assertEquals("开启密码锁定", text(g, R.id.isLockTv));
	}

	/**
	 * Needs lock_key set beforehand. MainActivity is expected to start the lock screen with isOpen
	 * true, and the returned screen is built from that same intent.
	 */
	private LockSetupActivity lockedStart() {
		loggedIn("13812345678", "secret1");
		Intent i = started(build(MainActivity.class, null), LockSetupActivity.class);
		assertTrue(i.getBooleanExtra("isOpen", false));
		return build(LockSetupActivity.class, i);
	}

	@Test
	public void unlockAtStartWithWrongThenRightPattern() {
		new PrefrencesDataUtil(context()).putStrValue("lock_key", "lock");
		LockSetupActivity set = build(LockSetupActivity.class, null);
		// The two matching drawings store pattern 0, 4, 8, 5 in place of the preset value, and the
		// unlock below must match it.
		draw(set, 0, 4, 8, 5);
		draw(set, 0, 4, 8, 5);
		LockSetupActivity lock = lockedStart();
		// In unlock mode the setup header is hidden.
		assertEquals(View.GONE, lock.findViewById(R.id.lockSetupHead).getVisibility());
		draw(lock, 0, 1, 2, 5);
		assertEquals("密码错误", text(lock, R.id.guideTv));
		// A wrong pattern keeps the screen open.
		assertFalse(lock.isFinishing());
		draw(lock, 0, 4, 8, 5);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void forgotPatternLogsInAgainAndAnotherUserClearsTheLock() {
		new PrefrencesDataUtil(context()).putStrValue("lock_key", "012");
		LockSetupActivity lock = lockedStart();
		server.store.addMember("13900001111", "other11");
		// Tapping the hint on the lock screen opens login with its back button hidden.
		LoginActivity login = open(lock, R.id.hintTv, LoginActivity.class);
		assertEquals(View.GONE, login.findViewById(R.id.tbBackBtn).getVisibility());
		type(login, R.id.userTelEt, "13900001111");
		type(login, R.id.pwdEt, "other11");
		click(login, R.id.loginBtn);
		waitToast("登录成功");
		// Logging in as a different member clears the stored lock.
		assertNull(lockKey());
		next(login, MainActivity.class);
		// the lock screen's CloseActivityReceiver gets this broadcast (under Robolectric it cannot reach the screen)
		assertEquals("com.lansavo.ask.close", shadowOf(lock.getApplication()).getBroadcastIntents().get(0).getAction());
	}
}
