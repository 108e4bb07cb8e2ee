package com.lansavo.ask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.baidu.android.pushservice.PushManager;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.activity.find.FindDoctorInfoActivity;
import com.lansavo.ask.activity.user.LoginActivity;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.err.ExitAppUtils;
import com.lansavo.ask.util.CommonService;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Base of the tests: a fresh stub server per test, with the app's server setting pointed at it. After each
 * test the static state of the app (Constant's settings and flags, single instances, kept contexts, listeners)
 * and of the stand-ins (QQ, Alipay, WeChat, push) is put back as a new process starts, so no test sees another's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Classes whose assignable static fields are recorded and put back after each test. A class
	 * that keeps new static state must be listed here, or its state leaks into later tests.
	 */
	private static final Class<?>[] STATIC_STATE = { Constant.class, DBHelper.class, FindDoctorInfoActivity.class,
			ImageManager.class, PublicUtils.class, CommonService.class, ExitAppUtils.class, LoginActivity.class,
			Tencent.class, AliPay.class, IWXAPI.class, PushManager.class };
	private static Map<Field, Object> statics;
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Recorded once, at the first test's start, before that test's server address is written.
		// Every later test is reset to these values.
		if (statics == null) {
			statics = new HashMap<Field, Object>();
			for (Class<?> c : STATIC_STATE) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.isSynthetic()) {
						f.setAccessible(true);
						// Only the reference is kept. A collection held in a static comes back as
						// the same object, so changes made inside it are not undone.
						statics.put(f, f.get(null));
					}
				}
			}
		}
		server = new StubServer();
		// Each test gets its own server address. The restore step after the test puts the previous
		// setting back along with the other statics.
		Constant.SERVER_URL = server.start(0);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		for (Map.Entry<Field, Object> e : statics.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until cond holds (NetTask replies arrive from a background thread). */
	protected static void waitFor(BooleanSupplier cond) {
		waitFor(cond, true);
	}

	/** Waits until cond holds, running the main looper between checks when runLooper is set. */
	protected static void waitFor(BooleanSupplier cond, boolean runLooper) {
		// Gives up after 10 seconds, checking every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			if (runLooper) {
				// idle runs only what is already queued on the main looper. Replies posted from
				// background threads are picked up on a later pass.
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The server fails the next call of index (the app gets msg.what 3), then answers as before. */
	protected void failOnce(String index) {
		// A null reply makes the handler throw, which is how the call is made to fail.
		answerOnce(index, null);
	}

	/** The server answers the next call of index with reply (null: fails it), then answers as before. */
	protected void answerOnce(String index, Object reply) {
		// The current handler is taken before it is replaced, so later calls go back to it. Two
		// answerOnce calls on one index chain in order.
		StubServer.Api api = server.api(index);
		AtomicBoolean used = new AtomicBoolean();
		server.register(index, r -> {
			// getAndSet lets only the first call get the special answer, even if two calls race.
			if (used.getAndSet(true)) {
				return api.handle(r);
			}
			if (reply == null) {
				throw new IllegalStateException("down");
			}
			return reply;
		});
	}

	/** A member on the server, logged in on the device the way LoginActivity stores a session. */
	protected Store.Member loggedIn(String mobile, String pwd) {
		Store.Member m = server.store.addMember(mobile, pwd);
		PrefrencesDataUtil sp = new PrefrencesDataUtil(context());
		// Keys and values must match what the app reads to decide it is logged in.
		sp.putIntValue("member_id", m.id);
		sp.putStrValue("token_id", m.token);
		sp.putStrValue("user_mobile_true", m.mobile);
		sp.putStrValue("nick_name", m.nickname);
		sp.putBoolValue("is_login", true);
		return m;
	}

	/** A doctor of department 13 (营养科, where the seed has none). */
	protected Store.Doctor doctor(String name, String goodat) {
		Store.Doctor d = new Store.Doctor();
		d.id = server.store.newId();
		// Department 13 has no seeded doctors, so list counts there come only from the test's own
		// doctors.
		d.fid = 13;
		d.name = name;
		d.title = "主治医师";
		d.hospital = "测试医院";
		d.keshi = "营养科";
		d.goodat = goodat;
		d.intro = name + "的简介";
		d.picture = "doctor";
		server.store.doctors.put(d.id, d);
		return d;
	}

	/** A question of department 13 by memberId (0: none), answered by the doctor when given (accepted if asked). */
	protected Store.Question question(int memberId, String title, String createon, Store.Doctor by, boolean accepted) {
		Store.Question q = new Store.Question();
		q.id = server.store.newId();
		q.memberId = memberId;
		q.fid = 13;
		q.title = q.content = title;
		q.createon = createon;
		// stateid is 1 for no answer, 3 for answered and 4 for accepted. Reply isappraise follows
		// accepted, as 1 or 0.
		q.stateid = by == null ? 1 : accepted ? 4 : 3;
		if (by != null) {
			Store.Reply r = new Store.Reply();
			r.id = server.store.newId();
			r.doctorId = by.id;
			r.mainbody = "回答" + title;
			r.createon = createon;
			r.isappraise = accepted ? 1 : 0;
			q.replies.add(r);
		}
		server.store.questions.put(q.id, q);
		return q;
	}

	protected static <T extends Activity> T build(Class<T> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The intent a started last (waiting for it), checked to open cls. */
	protected static Intent started(Activity a, Class<?> cls) {
		// A start can come only after a server reply, so this waits for it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// getNextStartedActivity takes the intent off the queue, so a second call waits for a
		// later start.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The screen a started last, checked to be cls, built from that intent. */
	protected static <T extends Activity> T next(Activity a, Class<T> cls) {
		return build(cls, started(a, cls));
	}

	/** Clicks the view id in a and builds the screen cls it opens. */
	protected static <T extends Activity> T open(Activity a, int id, Class<T> cls) {
		click(a, id);
		return next(a, cls);
	}

	/** The user centre, from MainActivity's header user button. */
	protected static UserMainActivity centre() {
		return open(build(MainActivity.class, null), R.id.tbOtherBtn, UserMainActivity.class);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs what the click posted, such as a started screen or a dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Rows of data, without the XListView's header and footer. */
	protected static int rows(ListView list) {
		// 0 before the adapter is set. For example, 12 adapter items with one header and one
		// footer give 10 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Row position (after the list's header rows) built by the list's adapter. */
	protected static View row(ListView list, int position) {
		// Passing null as convertView builds a fresh view each time. Clicks on it run its
		// listeners but do not touch the view on screen.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	/** A picture file, as a gallery or camera leaves one. */
	protected static File photo(File file, int color) throws Exception {
		// Small 40x30 image in one colour, saved as PNG.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
