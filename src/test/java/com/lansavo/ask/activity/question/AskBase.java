package com.lansavo.ask.activity.question;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansavo.ask.AppTest;
import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.view.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Helpers shared by the ask-area tests: seeded patients, device photos, popups, started screens. */
abstract class AskBase extends AppTest {
	protected Store.Patient patient(Store.Member m, String nick, int gender, String birthday) {
		Store.Patient p = new Store.Patient();
		p.id = server.store.newId();
		p.memberId = m.id;
		p.nickname = nick;
		p.gender = gender;
		p.birthday = birthday;
		server.store.patients.put(p.id, p);
		return p;
	}

	/** Asks from the home tile for the logged-in member (one patient): the SubmitQuestionActivity intent. */
	protected Intent ask(String content) {
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.ask_lin).performClick();
		AskQuestionActivoty aq = open(AskQuestionActivoty.class, started(main, AskQuestionActivoty.class));
		waitFor(() -> !text(aq, R.id.userNameTv).isEmpty());
		((EditText) aq.findViewById(R.id.contentET)).setText(content);
		aq.findViewById(R.id.tbOtherBtn).performClick();
		waitFor(() -> aq.isFinishing());
		return started(aq, SubmitQuestionActivity.class);
	}

	/** A picture file in the app's cache dir, as a gallery or camera leaves one. */
	protected static File photo(File file, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Turns the popup wheel (choose_one / choose_two) to the items and confirms. */
	protected static void pickOnWheel(int... items) {
		PopupWindow p = popup();
		((WheelView) p.getContentView().findViewById(R.id.wheelView1)).setCurrentItem(items[0]);
		if (items.length > 1) {
			((WheelView) p.getContentView().findViewById(R.id.wheelView2)).setCurrentItem(items[1]);
		}
		p.getContentView().findViewById(R.id.okBtn).performClick();
	}

	protected static Intent started(Activity a, Class<?> target) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(target.getName(), i.getComponent().getClassName());
		return i;
	}

	protected static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
