package com.lansavo.ask.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lansavo.ask.AppTest;
import com.lansavo.ask.vo.VersionMsg;

import java.util.HashMap;

import org.junit.Test;

/** NetTask: a parsed result, and its error codes. */
public class NetTaskTest extends AppTest {
	private Message reply;

	private Message send(String index) {
		reply = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", index);
		new NetTask(context(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply = Message.obtain(msg);
			}
		}).go(params);
		waitFor(() -> reply != null);
		return reply;
	}

	@Test
	public void parsesTheIndexResultClass() {
		Message m = send("223");
		assertEquals(1, m.what);
		assertEquals("2.1", ((VersionMsg) m.obj).getVersion());
	}

	@Test
	public void errorCodes() {
		server.register("223", r -> "<html>not json</html>");
		assertEquals(7, send("223").what);
		server.register("223", r -> {
			throw new IllegalStateException("boom");
		});
		assertEquals(3, send("223").what);
		server.stop();
		assertEquals(3, send("223").what);
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(2, send("223").what);
	}
}
