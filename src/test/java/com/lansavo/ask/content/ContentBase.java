package com.lansavo.ask.content;

import android.content.Intent;
import android.view.View;

import com.lansavo.ask.AppTest;
import com.lansavo.ask.R;

import stubserver.Store;

/** Helpers of the question-page tests: a member's question on the server, and its page. */
abstract class ContentBase extends AppTest {
	/** A question asked long ago by owner with the reward, open or answered (not accepted) by the doctor. */
	Store.Question asked(Store.Member owner, int reward, Store.Doctor by) {
		Store.Question q = question(owner.id, "孩子咳嗽三天了晚上加重怎么办", "2024-05-01 10:00:00", by, false);
		// question() takes no reward, so the reward is set on the created question.
		q.reward = reward;
		return q;
	}

	/** The question page for tid, once its content has loaded. */
	AskMainContent page(int tid) {
		AskMainContent a = build(AskMainContent.class, new Intent(context(), AskMainContent.class).putExtra("tid", tid));
		// The progress bar is hidden once the content has loaded.
		waitFor(() -> a.findViewById(R.id.progress_linely).getVisibility() == View.GONE);
		return a;
	}
}
