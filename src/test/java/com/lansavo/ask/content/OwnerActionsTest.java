/*
 * Robolectric tests of what the asker can do on a question page: supplement, follow up, accept,
 * mark unhelpful, invite another doctor, ask for a refund, cancel a reward, and comment on or
 * complain about the doctor. Before each test a member is logged in and two doctors are created on
 * the stub server. asked puts a question owned by that member on the server, and page opens it
 * once loaded. Each test then clicks through the page and the screens it leads to, and checks the
 * question, member and doctor records in server.store.
 */
package com.lansavo.ask.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.question.WantRewardActivity;
import com.lansavo.ask.vo.AskDoctor;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The asker's actions on the question page and the screens they lead to. */
public class OwnerActionsTest extends ContentBase {
	/**
	 * The logged-in asker, replaced before each test by seed.
	 */
	private Store.Member me;
	/**
	 * chen answers every question that has an answer; zhao is used only as the doctor invited
	 * instead.
	 */
	private Store.Doctor chen, zhao;

	@Before
	public void seed() {
		me = loggedIn("13800000001", "123456");
		chen = doctor("陈静", "小儿发热、咳嗽");
		zhao = doctor("赵强", "小儿腹泻");
	}

	/**
	 * Types into the bottom input and presses its submit button; both supplement and follow-up use
	 * it.
	 */
	private void send(Activity page, String text) {
		type(page, R.id.content_bottom_edit, text);
		click(page, R.id.content_bottom_comit);
	}

	@Test
	public void supplementAndFollowUp() throws Exception {
		Store.Question open = asked(me, 0, null);
		AskMainContent page = page(open.id);
		// Opening the supplement shows the bottom input.
		click(page, R.id.content_supply_Iv);
		assertEquals(View.VISIBLE, page.findViewById(R.id.content_bottom_menu).getVisibility());
		// Refused as too short before any request is sent.
		send(page, "咳得厉害");
		assertEquals("补充提问不能少于10个汉字", toast());
		// a picture picked from the gallery goes with the supplement as file0
		File png = photo(new File(context().getCacheDir(), "pick.png"), 0);
		// Fed in directly as a gallery result with request code 1, the form a picker would return.
		page.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		send(page, "咳嗽有痰，夜里咳得更厉害，没有发烧");
		// The label appears once the page reloads with the supplement.
		waitFor(() -> page.findViewById(R.id.content_supply_num) != null);
		assertEquals(1, open.images.size());
		// The text sits at index 0 of the stored supplement entry.
		assertEquals("咳嗽有痰，夜里咳得更厉害，没有发烧", open.replenish.get(0)[0]);
		assertEquals("补充1：", text(page, R.id.content_supply_num));

		Store.Question answered = asked(me, 0, chen);
		AskMainContent page2 = page(answered.id);
		click(page2, R.id.continue_ask_Iv);
		// Four characters are too short for a follow-up.
		send(page2, "要吃药吗");
		assertEquals("追问内容不能少于5个汉字", toast());
		send(page2, "需要吃止咳药吗");
		// After one follow-up the toast reports two left.
		waitToast("你还有2次追问机会");
		// The follow-up text is kept at index 1 of the first inquiry on the first reply.
		assertEquals("需要吃止咳药吗", answered.replies.get(0).inquire.get(0)[1]);
		waitFor(() -> page2.findViewById(R.id.content_reply_num) != null);
		assertEquals("Q1：", text(page2, R.id.content_reply_num));
	}

	@Test
	public void acceptTheAnswerThenCollectTheDoctor() {
		Store.Question q = asked(me, 0, chen);
		AskMainContent page = page(q.id);
		// Accepting moves the question to state 4 and opens the after-accept screen, which names
		// the doctor.
		click(page, R.id.evaluate_Iv);
		ContentRewardAfter after = next(page, ContentRewardAfter.class);
		assertEquals(4, q.stateid);
		assertTrue(text(after, R.id.content_doc_remind).contains("陈静"));
		click(after, R.id.content_collect_Iv);
		waitFor(() -> me.favourites.contains(chen.id));
		// Once the doctor is collected, the button stops being clickable.
		waitFor(() -> !after.findViewById(R.id.content_collect_Iv).isClickable());
	}

	@Test
	public void notHelpfulThenInviteAnotherDoctorAndAskForTheRefund() {
		Store.Question q = asked(me, 20, chen);
		AskMainContent page = page(q.id);
		// Unhelpful moves the question to state 5, and with a reward of 20 the refund row is
		// shown.
		click(page, R.id.content_unhelpful_btn);
		ContentNohelpAfter nohelp = next(page, ContentNohelpAfter.class);
		assertEquals(5, q.stateid);
		assertEquals(View.VISIBLE, nohelp.findViewById(R.id.return_flag_ly).getVisibility());

		click(nohelp, R.id.nohelp_selectdoc_ly);
		ContentDocSelect select = next(nohelp, ContentDocSelect.class);
		ListView list = select.findViewById(R.id.doctor_listview);
		// Both doctors are listed, so two rows are awaited.
		waitFor(() -> list.getChildCount() == 2);
		assertTrue(text(select, R.id.doctor_remind_tv).contains("2位医生"));
		((RadioButton) list.getChildAt(1).findViewById(1)).setChecked(true); // the adapter ids each radio by its row
		list.getAdapter().getView(0, null, list); // a redraw binds another row
		// The invite goes to the checked row's doctor, zhao, then returns to the question page for
		// the same tid.
		click(select, R.id.tbOtherBtn);
		waitToast("你已成功邀请了赵强医生");
		assertEquals(zhao.id, q.invitedDoctor);
		assertEquals(q.id, next(select, AskMainContent.class).getIntent().getIntExtra("tid", 0));

		click(nohelp, R.id.return_flag_Iv);
		ContentReturnBanner refund = next(nohelp, ContentReturnBanner.class);
		// An empty reason is refused.
		click(refund, R.id.tbOtherBtn);
		assertEquals("请输入原因", toast());
		type(refund, R.id.content_return_et, "医生没有解答我的问题");
		click(refund, R.id.tbOtherBtn);
		waitFor(refund::isFinishing);
		assertEquals("操作成功", toast());
		// The refund moves the 20 reward coins back to the member and zeroes the reward.
		assertEquals(20, me.coins);
		assertEquals(0, q.reward);
	}

	@Test
	public void notHelpfulWithoutARewardOffersOne() {
		// The coin count on the unhelpful screen comes from this member record.
		me.coins = 12;
		Store.Question q = asked(me, 0, chen);
		AskMainContent page = page(q.id);
		click(page, R.id.content_unhelpful_btn);
		ContentNohelpAfter nohelp = next(page, ContentNohelpAfter.class);
		assertEquals("您当前有12枚健康币，悬赏可以获得VIP服务:", text(nohelp, R.id.content_reward_tv));
		click(nohelp, R.id.content_reward_Iv);
		// The reward screen receives the question as an AskDoctor under askQueKey.
		AskDoctor ask = (AskDoctor) started(nohelp, WantRewardActivity.class).getSerializableExtra("askQueKey");
		assertEquals(q.id, ask.gettId());
	}

	@Test
	public void cancelTheRewardOfAnOpenQuestion() {
		Store.Question q = asked(me, 30, null);
		AskMainContent page = page(q.id);
		click(page, R.id.content_remind_return);
		// Cancelling asks for confirmation in a dialog, and OK sends it.
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		waitToast("操作成功");
		// The 30 reward coins return to the member.
		assertEquals(30, me.coins);
		waitFor(() -> page.findViewById(R.id.content_reward_Iv) != null); // reloaded without a reward
	}

	@Test
	public void commentAndComplainAboutTheDoctor() {
		Store.Question q = asked(me, 0, chen);
		AskMainContent page = page(q.id);
		// The doctor button reveals the row whose left text opens the comment screen.
		click(page, R.id.content_doctor_btn);
		click(page, R.id.content_doc_left_Tv);
		ContentDocComment comment = next(page, ContentDocComment.class);
		assertEquals("擅长：小儿发热、咳嗽", text(comment, R.id.content_comment_doc_goodat));
		// The middle rating is stored as 2, next to the text.
		click(comment, R.id.comment_mid_btn);
		type(comment, R.id.comment_input_text, "回答很及时");
		click(comment, R.id.tbOtherBtn);
		waitFor(comment::isFinishing);
		assertEquals("2 回答很及时", chen.comments.get(0)[1] + " " + chen.comments.get(0)[2]);

		click(page, R.id.complain_Iv);
		ContentComplaint complaint = next(page, ContentComplaint.class);
		// Picks the cross option before typing the reason.
		click(complaint, R.id.complaint_cross_btn);
		type(complaint, R.id.complaint_edit_text, "答非所问");
		click(complaint, R.id.tbOtherBtn);
		waitFor(complaint::isFinishing);
		assertTrue(q.replies.get(0).complained);
		// A fresh page shows both results: the complain button is disabled and the comment row
		// shows its commented label.
		AskMainContent again = page(q.id);
		assertFalse(again.findViewById(R.id.complain_Iv).isClickable());
		assertEquals("已点评", text(again, R.id.content_doc_left_Tv));
	}
}
