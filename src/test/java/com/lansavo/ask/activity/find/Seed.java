package com.lansavo.ask.activity.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.activity.user.UserMainActivity;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Test data on the stub server's store, and small readers of list rows. */
public class Seed {
	public static Store.Doctor doctor(Store store, int fid, String name, String goodat) {
		Store.Doctor d = new Store.Doctor();
		d.id = store.newId();
		d.fid = fid;
		d.name = name;
		d.title = "主治医师";
		d.hospital = "测试医院";
		d.keshi = "营养科";
		d.goodat = goodat;
		d.intro = name + "的简介";
		d.picture = "doctor";
		store.doctors.put(d.id, d);
		return d;
	}

	/** A question of fid by member (0: none), answered by the doctor when given (accepted if asked). */
	public static Store.Question question(Store store, int memberId, int fid, String title, String createon, Store.Doctor by, boolean accepted) {
		Store.Question q = new Store.Question();
		q.id = store.newId();
		q.memberId = memberId;
		q.fid = fid;
		q.title = q.content = title;
		q.createon = createon;
		q.stateid = by == null ? 1 : accepted ? 4 : 3;
		if (by != null) {
			Store.Reply r = new Store.Reply();
			r.id = store.newId();
			r.doctorId = by.id;
			r.mainbody = "回答" + title;
			r.createon = createon;
			r.isappraise = accepted ? 1 : 0;
			q.replies.add(r);
		}
		store.questions.put(q.id, q);
		return q;
	}

	/** Row position (after the list's header rows) built by the list's adapter. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Rows of data, without the XListView's header and footer. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Clicks the view and starts the screen it opens (cls). */
	public static <T extends Activity> T open(Activity a, int id, Class<T> cls) {
		a.findViewById(id).performClick();
		return start(a, cls);
	}

	public static <T extends Activity> T start(Activity a, Class<T> cls) {
		Intent i = next(a);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The user centre, from MainActivity's header user button. */
	public static UserMainActivity centre() {
		return open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tbOtherBtn, UserMainActivity.class);
	}

	/** DBHelper keeps one instance for the process; each test has its own application. */
	public static void freshDb() throws Exception {
		Field f = DBHelper.class.getDeclaredField("dbHelper");
		f.setAccessible(true);
		f.set(null, null);
		DBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	public static ListView popupList(int id) {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}
}
