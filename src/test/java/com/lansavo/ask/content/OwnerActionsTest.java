package com.lansavo.ask.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.question.WantRewardActivity;
import com.lansavo.ask.vo.AskDoctor;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Job 24: the asker's actions on the question page and the screens they lead to. */
public class OwnerActionsTest extends ContentBase {
	private void send(Activity page, String text) {
		((EditText) page.findViewById(R.id.content_bottom_edit)).setText(text);
		click(page, R.id.content_bottom_comit);
	}

	private static void waitStarted(Activity a) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	@Test
	public void supplementAndFollowUp() {
		Store.Member me = loggedIn("13800000001", "123456");
		Store.Question open = question(me, 1, 0, 60);
		AskMainContent page = page(open.id, null);
		click(page, R.id.content_supply_Iv);
		assertEquals(View.VISIBLE, page.findViewById(R.id.content_bottom_menu).getVisibility());
		send(page, "咳得厉害");
		assertEquals("补充提问不能少于10个汉字", toast());
		// a picture picked from the gallery goes with the supplement as file0
		java.io.File png = new java.io.File(context().getCacheDir(), "pick.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
			android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		page.onActivityResult(1, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(png)));
		send(page, "咳嗽有痰，夜里咳得更厉害，没有发烧");
		waitFor(() -> page.findViewById(R.id.content_supply_num) != null);
		assertEquals(1, open.images.size());
		assertEquals("咳嗽有痰，夜里咳得更厉害，没有发烧", open.replenish.get(0)[0]);
		assertEquals("补充1：", ((TextView) page.findViewById(R.id.content_supply_num)).getText().toString());

		Store.Question answered = question(me, 3, 0, 60, 5);
		AskMainContent page2 = page(answered.id, null);
		click(page2, R.id.continue_ask_Iv);
		send(page2, "要吃药吗");
		assertEquals("追问内容不能少于5个汉字", toast());
		send(page2, "需要吃止咳药吗");
		waitFor(() -> "你还有2次追问机会".equals(toast()));
		assertEquals("需要吃止咳药吗", answered.replies.get(0).inquire.get(0)[1]);
		waitFor(() -> page2.findViewById(R.id.content_reply_num) != null);
		assertEquals("Q1：", ((TextView) page2.findViewById(R.id.content_reply_num)).getText().toString());
	}

	@Test
	public void acceptTheAnswerThenCollectTheDoctor() {
		Store.Member me = loggedIn("13800000001", "123456");
		Store.Question q = question(me, 3, 0, 60, 5);
		AskMainContent page = page(q.id, null);
		click(page, R.id.evaluate_Iv);
		waitStarted(page);
		ContentRewardAfter after = next(page, ContentRewardAfter.class);
		assertEquals(4, q.stateid);
		assertTrue(((TextView) after.findViewById(R.id.content_doc_remind)).getText().toString().contains("陈静"));
		click(after, R.id.content_collect_Iv);
		waitFor(() -> me.favourites.contains(5));
		waitFor(() -> !after.findViewById(R.id.content_collect_Iv).isClickable());
	}

	@Test
	public void notHelpfulThenInviteAnotherDoctorAndAskForTheRefund() {
		Store.Member me = loggedIn("13800000001", "123456");
		Store.Question q = question(me, 3, 20, 60, 5);
		AskMainContent page = page(q.id, null);
		click(page, R.id.content_unhelpful_btn);
		waitStarted(page);
		ContentNohelpAfter nohelp = next(page, ContentNohelpAfter.class);
		assertEquals(5, q.stateid);
		assertEquals(View.VISIBLE, nohelp.findViewById(R.id.return_flag_ly).getVisibility());

		click(nohelp, R.id.nohelp_selectdoc_ly);
		ContentDocSelect select = next(nohelp, ContentDocSelect.class);
		ListView list = select.findViewById(R.id.doctor_listview);
		waitFor(() -> list.getChildCount() == 2);
		assertTrue(((TextView) select.findViewById(R.id.doctor_remind_tv)).getText().toString().contains("2位医生"));
		((RadioButton) list.getChildAt(1).findViewById(1)).setChecked(true); // the adapter ids each radio by its row
		click(select, R.id.tbOtherBtn);
		waitFor(() -> "你已成功邀请了赵强医生".equals(toast()));
		assertEquals(6, q.invitedDoctor);
		assertEquals(q.id, next(select, AskMainContent.class).getIntent().getIntExtra("tid", 0));

		click(nohelp, R.id.return_flag_Iv);
		ContentReturnBanner refund = next(nohelp, ContentReturnBanner.class);
		click(refund, R.id.tbOtherBtn);
		assertEquals("请输入原因", toast());
		((EditText) refund.findViewById(R.id.content_return_et)).setText("医生没有解答我的问题");
		click(refund, R.id.tbOtherBtn);
		waitFor(refund::isFinishing);
		assertEquals("操作成功", toast());
		assertEquals(20, me.coins);
		assertEquals(0, q.reward);
	}

	@Test
	public void notHelpfulWithoutARewardOffersOne() {
		Store.Member me = loggedIn("13800000001", "123456");
		me.coins = 12;
		Store.Question q = question(me, 3, 0, 60, 5);
		AskMainContent page = page(q.id, null);
		click(page, R.id.content_unhelpful_btn);
		waitStarted(page);
		ContentNohelpAfter nohelp = next(page, ContentNohelpAfter.class);
		assertEquals("您当前有12枚健康币，悬赏可以获得VIP服务:",
				((TextView) nohelp.findViewById(R.id.content_reward_tv)).getText().toString());
		click(nohelp, R.id.content_reward_Iv);
		AskDoctor ask = (AskDoctor) started(nohelp, WantRewardActivity.class).getSerializableExtra("askQueKey");
		assertEquals(q.id, ask.gettId());
	}

	@Test
	public void cancelTheRewardOfAnOpenQuestion() {
		Store.Member me = loggedIn("13800000001", "123456");
		Store.Question q = question(me, 1, 30, 700);
		AskMainContent page = page(q.id, null);
		click(page, R.id.content_remind_return);
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		waitFor(() -> "操作成功".equals(toast()));
		assertEquals(30, me.coins);
		waitFor(() -> page.findViewById(R.id.content_reward_Iv) != null); // reloaded without a reward
	}

	@Test
	public void commentAndComplainAboutTheDoctor() {
		Store.Member me = loggedIn("13800000001", "123456");
		Store.Question q = question(me, 3, 0, 60, 5);
		AskMainContent page = page(q.id, null);
		click(page, R.id.content_doctor_btn);
		click(page, R.id.content_doc_left_Tv);
		ContentDocComment comment = next(page, ContentDocComment.class);
		assertEquals("擅长：小儿发热、咳嗽", ((TextView) comment.findViewById(R.id.content_comment_doc_goodat)).getText().toString());
		click(comment, R.id.comment_mid_btn);
		((EditText) comment.findViewById(R.id.comment_input_text)).setText("回答很及时");
		click(comment, R.id.tbOtherBtn);
		waitFor(comment::isFinishing);
		assertEquals("[陈静 2 回答很及时]", String.format("[%s %s %s]", server.store.doctors.get(5).name,
				server.store.doctors.get(5).comments.get(0)[1], server.store.doctors.get(5).comments.get(0)[2]));

		click(page, R.id.complain_Iv);
		ContentComplaint complaint = next(page, ContentComplaint.class);
		click(complaint, R.id.complaint_cross_btn);
		((EditText) complaint.findViewById(R.id.complaint_edit_text)).setText("答非所问");
		click(complaint, R.id.tbOtherBtn);
		waitFor(complaint::isFinishing);
		assertTrue(q.replies.get(0).complained);
		AskMainContent again = page(q.id, null);
		assertFalse(again.findViewById(R.id.complain_Iv).isClickable());
		assertEquals("已点评", ((TextView) again.findViewById(R.id.content_doc_left_Tv)).getText().toString());
	}
}
