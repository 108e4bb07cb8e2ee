/*
 * Follows what happens after a question is submitted. Declining a reward leads to the OK screen
 * and its links. Choosing a reward spends the member's coins, records the reward on the question
 * and shows the rewarded OK screen. Each test logs in a member with a set coin balance and asks
 * through the home tile. The member is kept in a field so its balance can be changed mid-test and
 * checked afterward.
 */
package com.lansavo.ask.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.ask.AskRelateActivity;
import com.lansavo.ask.activity.user.BuyBannerActivity;
import com.lansavo.ask.content.AskMainContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** After asking, no reward (OK screen) or a reward (240 balance, 231) and buying coins. */
public class SubmitQuestionActivityTest extends AskBase {
	private static final String TEXT = "孩子咳嗽一周了，晚上咳得更厉害";
	private Store.Member m;

	/**
	 * Each call replaces m, so the field always refers to the member logged in by the current
	 * test.
	 */
	private Intent asked(int coins) {
		m = loggedIn("13900000001", "pw");
		m.coins = coins;
		patient(m, "小明", 1, "1990-5");
		return ask(TEXT);
	}

	private Store.Question asked() {
		return server.store.questions.values().stream().reduce((a, b) -> b).get();
	}

	private ActivityController<WantRewardActivity> reward(SubmitQuestionActivity sq) {
		sq.findViewById(R.id.yArawdBtn).performClick();
		ActivityController<WantRewardActivity> c = Robolectric.buildActivity(WantRewardActivity.class,
				started(sq, WantRewardActivity.class)).setup();
		// The reward screen hides its progress bar once the balance has loaded, so later reads see
		// the server's number.
		waitFor(() -> c.get().findViewById(R.id.progressBarBanner).getVisibility() == View.GONE);
		return c;
	}

	@Test
	public void submitWithoutRewardShowsTheOkScreenAndItsLinks() {
		SubmitQuestionActivity sq = build(SubmitQuestionActivity.class, asked(30));
		// The balance sentence appears only after the server reply, which is why it is waited on.
		waitFor(() -> text(sq, R.id.arawdTv).equals("你当前有30枚健康币,"));
		sq.findViewById(R.id.nArawdBtn).performClick();
		assertTrue(sq.isFinishing());
		SubmitQuestionOKActivity ok = next(sq, SubmitQuestionOKActivity.class);
		assertEquals(View.VISIBLE, ok.findViewById(R.id.noShangLayout).getVisibility());
		assertEquals(View.GONE, ok.findViewById(R.id.yesShangLayout).getVisibility());
		assertEquals(View.VISIBLE, ok.findViewById(R.id.perfectLayout).getVisibility());
		assertEquals("小明", text(ok, R.id.nickNameTv));
		ok.findViewById(R.id.questionBtn).performClick();
		AskMainContent page = next(ok, AskMainContent.class);
		waitFor(() -> TEXT.equals(text(page, R.id.content_ask_describ)));
		ok.findViewById(R.id.withBtn).performClick();
		assertEquals(TEXT, started(ok, AskRelateActivity.class).getStringExtra("ask_keyword"));
	}

	@Test
	public void rewardSpendsCoinsAndShowsTheRewardedOkScreen() {
		SubmitQuestionActivity sq = build(SubmitQuestionActivity.class, asked(30));
		WantRewardActivity wr = reward(sq).get();
		assertEquals("30", text(wr, R.id.bannerCountTV));
		// The reward defaults to 5 coins before the wheel is touched.
		assertEquals("5枚", text(wr, R.id.rewardBannerBtn));
		wr.findViewById(R.id.rewardBannerBtn).performClick();
		pickOnWheel(2);
		assertEquals("20枚", text(wr, R.id.rewardBannerBtn));
		wr.findViewById(R.id.tbOtherBtn).performClick();
		waitFor(() -> wr.isFinishing());
		// Wheel item 2 sets a reward of 20, so 30 - 20 leaves 10 coins, and the question stores
		// 20.
		assertEquals(10, m.coins);
		assertEquals(20, asked().reward);
		Intent okIntent = started(wr, SubmitQuestionOKActivity.class);
		assertTrue(okIntent.getBooleanExtra("isShang", false));
		SubmitQuestionOKActivity ok = build(SubmitQuestionOKActivity.class, okIntent);
		assertEquals(View.VISIBLE, ok.findViewById(R.id.yesShangLayout).getVisibility());
		assertEquals(View.GONE, ok.findViewById(R.id.noShangLayout).getVisibility());
		// Asks the reward flow's screens to close (SubmitQuestionActivity listens for it).
		assertEquals("com.lansavo.ask.close", shadowOf(ok.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void rewardBeyondTheBalanceIsRefused() {
		WantRewardActivity wr = reward(build(SubmitQuestionActivity.class, asked(30))).get();
		wr.findViewById(R.id.rewardBannerBtn).performClick();
		// Wheel item 3 exceeds the displayed 30 coins and is refused at once with want_reward.
		pickOnWheel(3);
		wr.findViewById(R.id.tbOtherBtn).performClick();
		assertEquals(wr.getString(R.string.want_reward), toast());
		// The screen still shows 30, so a reward of 20 passes its own check. The server, holding
		// only 5, refuses it, leaving both the reward and the balance unchanged.
		m.coins = 5;
		wr.findViewById(R.id.rewardBannerBtn).performClick();
		pickOnWheel(2);
		wr.findViewById(R.id.tbOtherBtn).performClick();
		waitToast("健康币不足，请先购买");
		assertEquals(0, asked().reward);
		assertEquals(5, m.coins);
	}

	@Test
	public void buyCoinsOpensBuyBannerAndTheBalanceReloadsOnReturn() {
		ActivityController<WantRewardActivity> c = reward(build(SubmitQuestionActivity.class, asked(0)));
		c.get().findViewById(R.id.buyBannerBtn).performClick();
		started(c.get(), BuyBannerActivity.class);
		m.coins = 80;
		// A full restart refetches the balance, so the raised 80 appears.
		c.pause().stop().restart().start().resume();
		waitFor(() -> text(c.get(), R.id.bannerCountTV).equals("80"));
		// confirmed before the refetched balance arrives (the server is held until both are sent)
		server.register("240", r -> "{\"code\":1,\"typeid\":90}");
		c.pause().stop();
		// Holding the store's lock keeps the server from answering until both the balance refetch
		// and the confirm have been sent.
		synchronized (server.store) {
			c.restart().start().resume();
			click(c.get(), R.id.tbOtherBtn);
		}
		waitFor(() -> c.get().isFinishing() && text(c.get(), R.id.bannerCountTV).equals("90"));
		// The default reward of 5 is taken from the 80 the server held, giving 75, even though the
		// screen then shows 90.
		assertEquals(75, m.coins);
	}
}
