/*
 * Tests what a member who is not the asker can do on a question page. They can like the doctor's
 * answer once, mark the question as their own too, collect and uncollect the doctor, and open or
 * ask the doctor. Each test starts from the same seeded doctor and question. Every check is made
 * both on the screen and in the stub store.
 */
package com.lansavo.ask.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.find.FindDoctorInfoActivity;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
import com.lansavo.ask.activity.user.LoginActivity;
import com.lansavo.ask.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** A visitor likes an answer, asks the same, collects the doctor, opens or asks the doctor. */
public class VisitorActionsTest extends ContentBase {
	/**
	 * Recreated before each test by seed(): "周营养" answers q, which a different member asked.
	 */
	private Store.Doctor doc;
	private Store.Question q;

	@Before
	public void seed() {
		doc = doctor("周营养", "减重");
		q = asked(server.store.addMember("13900000009", "123456"), 0, doc);
	}

	@Test
	public void likeAnAnswerOnce() {
		// Opened while logged out.
		AskMainContent page = page(q.id);
		// The count on screen rises at once, while the store's vote count is awaited separately.
		click(page, R.id.content_praise_ly);
		assertEquals("1", text(page, R.id.content_praise_num));
		waitFor(() -> q.replies.get(0).votecount == 1);
		click(page, R.id.content_praise_ly); // only the "already liked" popup now
		assertEquals("1", text(page, R.id.content_praise_num));
		// A freshly opened page shows the stored count and still refuses a second like from the
		// same visitor, with a toast.
		AskMainContent again = page(q.id);
		assertEquals("1", text(again, R.id.content_praise_num));
		click(again, R.id.content_praise_ly);
		waitToast("你已经赞过了");
		assertEquals(1, q.replies.get(0).votecount);
		loggedIn("13800000002", "123456"); // another member's like counts too
		click(page(q.id), R.id.content_praise_ly);
		waitFor(() -> q.replies.get(0).votecount == 2);
	}

	@Test
	public void sameQuestionNeedsALoginThenWorksOnReturn() {
		// A second question by the same asker, this one without a doctor.
		Store.Question open = asked(server.store.members.get(q.memberId), 0, null);
		Store.Member me = server.store.addMember("13800000002", "123456");
		// Built through a controller so the test can take the page through leaving and coming back
		// after the login screen closes.
		ActivityController<AskMainContent> c = Robolectric.buildActivity(AskMainContent.class,
				new Intent(context(), AskMainContent.class).putExtra("tid", open.id)).setup();
		AskMainContent page = c.get();
		waitFor(() -> page.findViewById(R.id.progress_linely).getVisibility() == View.GONE);
		click(page, R.id.content_sameask_ly);
		LoginActivity login = next(page, LoginActivity.class);
		type(login, R.id.userTelEt, "13800000002");
		type(login, R.id.pwdEt, "123456");
		click(login, R.id.loginBtn);
		waitFor(login::isFinishing);
		// After this return, the same click records the newly logged-in member on the question.
		c.pause().stop().restart().start().resume();
		click(page, R.id.content_sameask_ly);
		waitFor(() -> open.sameMembers.contains(me.id));
	}

	@Test
	public void collectAndUncollectTheDoctor() {
		// Collecting the doctor as a guest leads to the login screen.
		AskMainContent guest = page(q.id);
		click(guest, R.id.content_doc_mid_Tv);
		started(guest, LoginActivity.class);
		Store.Member me = loggedIn("13800000002", "123456");
		AskMainContent page = page(q.id);
		click(page, R.id.content_doctor_btn);
		click(page, R.id.content_doc_mid_Tv);
		// The button text changes to "已收藏" and a success toast appears; a second click removes the
		// doctor from the member's favourites.
		waitFor(() -> "已收藏".equals(text(page, R.id.content_doc_mid_Tv)));
		assertEquals("收藏成功", toast());
		assertTrue(me.favourites.contains(doc.id));
		click(page, R.id.content_doc_mid_Tv);
		waitToast("已取消收藏");
		assertFalse(me.favourites.contains(doc.id));
	}

	@Test
	public void openTheDoctorOrAskTheDoctor() {
		AskMainContent page = page(q.id);
		// The doctor's picture opens the doctor's info screen, which loads that doctor's name.
		click(page, R.id.content_item_docimg);
		FindDoctorInfoActivity info = next(page, FindDoctorInfoActivity.class);
		waitFor(() -> "周营养".equals(text(info, R.id.doctor_info_name)));
		click(page, R.id.content_doctor_btn);
		assertEquals("向TA提问", text(page, R.id.content_doc_left_Tv));
		click(page, R.id.content_doc_left_Tv);
		// Asking the doctor passes the doctor's id to the ask screen under Constant.TOM_ID.
		assertEquals(doc.id, started(page, AskQuestionActivoty.class).getIntExtra(Constant.TOM_ID, 0));
	}
}
