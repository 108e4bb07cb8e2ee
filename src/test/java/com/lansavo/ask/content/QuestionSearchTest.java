package com.lansavo.ask.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.ask.AskRelateActivity;
import com.lansavo.ask.activity.question.AskQuestionActivoty;

import org.junit.Test;

import stubserver.Store;

/** Job 26: search stored questions by keyword, page by page; no result leads to asking. */
public class QuestionSearchTest extends ContentBase {
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void searchPagesThroughTheMatches() {
		Store.Member m = server.store.members.values().iterator().next();
		for (int i = 0; i < 12; i++) {
			question(m, 3, 0, 60 + i, 6).title = "宝宝腹泻第" + i + "天";
		}
		AskRelateActivity search = open(AskRelateActivity.class,
				new Intent(context(), AskRelateActivity.class).putExtra("ask_keyword", "腹泻"));
		ListView list = search.findViewById(R.id.ask_listview);
		waitFor(() -> rows(list) == 10);
		search.onLoadMore();
		waitFor(() -> rows(list) == 12);
		((EditText) search.findViewById(R.id.searchEt)).setText("");
		click(search, R.id.searchTv);
		assertEquals("请填写要搜索的内容", toast());
	}

	@Test
	public void noResultOffersToAsk() {
		AskRelateActivity search = open(AskRelateActivity.class,
				new Intent(context(), AskRelateActivity.class).putExtra("ask_keyword", "头痛"));
		waitFor(() -> search.findViewById(R.id.ask_listview).getVisibility() == View.VISIBLE);
		((EditText) search.findViewById(R.id.searchEt)).setText("骨质疏松");
		click(search, R.id.searchTv);
		waitFor(() -> search.findViewById(R.id.notDataLayout).getVisibility() == View.VISIBLE);
		assertEquals("没有找到相关问题", toast());
		click(search, R.id.askQuestionTv);
		started(search, AskQuestionActivoty.class);
		assertTrue(search.isFinishing());
	}
}
