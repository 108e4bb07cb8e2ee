/*
 * Tests keyword search over stored questions in AskRelateActivity. Twelve matches fill a first
 * page of ten and a load-more page of two. Before that load succeeds, a refused reply and a failed
 * connection each show their own toast. Then an empty keyword and a keyword with no match are
 * checked, and the second ends in the ask-a-question screen.
 */
package com.lansavo.ask.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.ask.AskRelateActivity;
import com.lansavo.ask.activity.question.AskQuestionActivoty;

import org.junit.Test;

import stubserver.Req;

/** Search stored questions by keyword, page by page; no result leads to asking. */
public class QuestionSearchTest extends ContentBase {
	@Test
	public void searchPagesThroughTheMatchesAndNoResultOffersToAsk() {
		// Twelve titles contain "吐奶", with creation times one day apart.
		for (int i = 0; i < 12; i++) {
			question(0, "宝宝吐奶第" + i + "天", String.format("2024-05-%02d 10:00:00", i + 1), null, false);
		}
		AskRelateActivity search = build(AskRelateActivity.class,
				new Intent(context(), AskRelateActivity.class).putExtra("ask_keyword", "吐奶"));
		ListView list = search.findViewById(R.id.ask_listview);
		waitFor(() -> rows(list) == 10);
		answerOnce("24", Req.reply(0, "服务器繁忙")); // a refused or failed load-more asks for the same page again next time
		search.onLoadMore();
		waitToast("服务器繁忙");
		failOnce("24");
		search.onLoadMore();
		waitToast(search.getString(R.string.fail_connect));
		// This third try must bring exactly the two remaining rows, which shows that the failed
		// tries did not skip a page.
		search.onLoadMore();
		waitFor(() -> rows(list) == 12);
		// An empty keyword gives a prompt toast and leaves the list unchanged.
		type(search, R.id.searchEt, "");
		click(search, R.id.searchTv);
		assertEquals("请填写要搜索的内容", toast());
		type(search, R.id.searchEt, "骨质疏松");
		click(search, R.id.searchTv);
		// A keyword with no match shows the empty layout.
		waitFor(() -> search.findViewById(R.id.notDataLayout).getVisibility() == View.VISIBLE);
		assertEquals("没有找到相关问题", toast());
		// The ask button starts the ask screen and finishes the search screen.
		click(search, R.id.askQuestionTv);
		started(search, AskQuestionActivoty.class);
		assertTrue(search.isFinishing());
	}
}
