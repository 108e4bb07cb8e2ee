package com.lansavo.ask.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.ask.AskRelateActivity;
import com.lansavo.ask.activity.kit.KitActivity;
import com.lansavo.ask.activity.kit.KitSearchActivity;
import com.lansavo.ask.activity.question.LookPictureActivity;

import org.junit.Test;

import stubserver.Store;

/** Jobs 23, 26: open a question from a library search row; answers, related questions, photos. */
public class QuestionPageTest extends ContentBase {
	@Test
	public void librarySearchRowOpensThePageWithAnswersAndRelatedQuestions() {
		KitActivity kit = open(KitActivity.class, null);
		click(kit, R.id.searchIv);
		KitSearchActivity ks = next(kit, KitSearchActivity.class);
		((EditText) ks.findViewById(R.id.search_edit)).setText("失眠");
		click(ks, R.id.searchTv);
		AskRelateActivity search = next(ks, AskRelateActivity.class);
		ListView list = search.findViewById(R.id.ask_listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 2);
		list.getChildAt(1).performClick(); // row 0 is the header
		AskMainContent page = next(search, AskMainContent.class);
		waitFor(() -> page.findViewById(R.id.progress_linely).getVisibility() == View.GONE
				&& page.findViewById(R.id.content_question_tv).getVisibility() == View.VISIBLE);
		assertEquals("经常头痛失眠是什么原因？晚上很难入睡，白天头痛。",
				((TextView) page.findViewById(R.id.content_ask_describ)).getText().toString());
		assertEquals("是", ((TextView) page.findViewById(R.id.content_is_seedoc)).getText().toString());
		assertEquals("神经性头痛", ((TextView) page.findViewById(R.id.content_keep_time)).getText().toString());
		assertEquals("王建国", ((TextView) page.findViewById(R.id.content_item_docname)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.content_doctor_accept).getVisibility());
		// a visitor sees the asker's name; the related list holds the other headache question
		assertEquals("小明妈妈", ((TextView) page.findViewById(R.id.content_guest_name)).getText().toString());
		ListView related = page.findViewById(R.id.content_listview);
		assertEquals("头痛伴有恶心呕吐需要做什么检查？", ((TextView) related.getChildAt(0)
				.findViewById(R.id.content_quest_title)).getText().toString());
		related.performItemClick(related.getChildAt(0), 0, 0);
		Intent other = started(page, AskMainContent.class);
		assertFalse(other.getIntExtra("tid", 0) == page.getIntent().getIntExtra("tid", 0));
		click(page, R.id.content_question_tv);
		assertTrue(started(page, AskRelateActivity.class).getBooleanExtra("isWithAsk", false));
	}

	@Test
	public void ownerSeesPhotosAndOpensThem() {
		Store.Member asker = login(server.store.members.values().iterator().next());
		Store.Question q = server.store.questions.values().iterator().next();
		AskMainContent page = page(q.id, null);
		GridView grid = page.findViewById(R.id.ask_image_gv);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.content_title_guest).getVisibility());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent look = started(page, LookPictureActivity.class);
		assertTrue(look.getStringArrayListExtra("imagePath").get(0).endsWith("/img/question1.png"));
		assertFalse(look.getBooleanExtra("isShowDelete", true));
		assertEquals("1/1", ((TextView) open(LookPictureActivity.class, look).findViewById(R.id.tbTitleTv)).getText().toString());
		assertEquals(asker.id, q.memberId);
	}

	@Test
	public void unknownQuestionShowsTheServerTip() {
		page(1, null);
		assertEquals("问题不存在", toast());
	}
}
