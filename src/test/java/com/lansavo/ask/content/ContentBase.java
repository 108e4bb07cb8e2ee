package com.lansavo.ask.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lansavo.ask.AppTest;
import com.lansavo.ask.R;
import com.lansavo.ask.util.PrefrencesDataUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Helpers of the question-page tests: a member's session, questions on the server, screens. */
abstract class ContentBase extends AppTest {
	/** Writes the login prefs for a member already on the server. */
	Store.Member login(Store.Member m) {
		PrefrencesDataUtil sp = new PrefrencesDataUtil(context());
		sp.putIntValue("member_id", m.id);
		sp.putStrValue("token_id", m.token);
		sp.putBoolValue("is_login", true);
		return m;
	}

	/** A question asked secondsAgo by owner in department 4, answered by the given doctors. */
	Store.Question question(Store.Member owner, int state, int reward, long secondsAgo, int... doctors) {
		Store.Question q = new Store.Question();
		q.id = server.store.newId();
		q.memberId = owner.id;
		q.fid = 4;
		q.stateid = state;
		q.reward = reward;
		q.title = q.content = "孩子咳嗽三天了晚上加重怎么办";
		q.createon = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new java.util.Date(System.currentTimeMillis() - secondsAgo * 1000));
		for (int d : doctors) {
			Store.Reply r = new Store.Reply();
			r.id = server.store.newId();
			r.doctorId = d;
			r.mainbody = "注意保暖，多喝水。";
			r.createon = q.createon;
			q.replies.add(r);
		}
		server.store.questions.put(q.id, q);
		return q;
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The question page for tid (and title), once its content has loaded. */
	AskMainContent page(int tid, String title) {
		Intent i = new Intent(context(), AskMainContent.class).putExtra("tid", tid).putExtra("title", title);
		AskMainContent a = open(AskMainContent.class, i);
		waitFor(() -> a.findViewById(R.id.progress_linely).getVisibility() == View.GONE);
		return a;
	}

	/** The activity `from` started last, checked to be cls, then started itself. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		return open(cls, started(from, cls));
	}

	/** The intent `from` started last, checked to name cls. */
	static Intent started(Activity from, Class<?> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
