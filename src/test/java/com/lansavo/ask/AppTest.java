package com.lansavo.ask;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.PrefrencesDataUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** Base of the tests: a fresh stub server per test, with the app's server setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		Constant.SERVER_URL = server.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until cond holds (NetTask replies arrive from a background thread). */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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

	/** A member on the server, logged in on the device the way LoginActivity stores a session. */
	protected Store.Member loggedIn(String mobile, String pwd) {
		Store.Member m = server.store.addMember(mobile, pwd);
		PrefrencesDataUtil sp = new PrefrencesDataUtil(context());
		sp.putIntValue("member_id", m.id);
		sp.putStrValue("token_id", m.token);
		sp.putStrValue("user_mobile_true", m.mobile);
		sp.putStrValue("nick_name", m.nickname);
		sp.putBoolValue("is_login", true);
		return m;
	}
}
