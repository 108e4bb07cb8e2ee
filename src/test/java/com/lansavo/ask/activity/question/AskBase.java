package com.lansavo.ask.activity.question;

import android.content.Intent;
import android.widget.PopupWindow;

import com.lansavo.ask.AppTest;
import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.view.wheel.WheelView;

import stubserver.Store;

/** Helpers shared by the ask-area tests: patients, asking, the popup wheel. */
abstract class AskBase extends AppTest {
	/**
	 * Stores a patient under a fresh id, owned by the given member. The birthday is year-month,
	 * such as "1990-5".
	 */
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
		// The name appears only after the patient list has loaded. The form finishes once the
		// server accepts the question, so started() is read after that.
		AskQuestionActivoty aq = open(build(MainActivity.class, null), R.id.ask_lin, AskQuestionActivoty.class);
		waitFor(() -> !text(aq, R.id.userNameTv).isEmpty());
		type(aq, R.id.contentET, content);
		click(aq, R.id.tbOtherBtn);
		waitFor(() -> aq.isFinishing());
		return started(aq, SubmitQuestionActivity.class);
	}

	/** Turns the popup wheel (choose_one / choose_two) to the items and confirms. */
	protected static void pickOnWheel(int... items) {
		// The values are wheel positions, not the shown values. The second wheel is left untouched
		// when only one position is given.
		PopupWindow p = popup();
		((WheelView) p.getContentView().findViewById(R.id.wheelView1)).setCurrentItem(items[0]);
		if (items.length > 1) {
			((WheelView) p.getContentView().findViewById(R.id.wheelView2)).setCurrentItem(items[1]);
		}
		p.getContentView().findViewById(R.id.okBtn).performClick();
	}
}
