/*
 * Tests the question page (AskMainContent) against the stub server's in-memory store. Each test
 * seeds members, doctors, patients and questions, then opens the page either through the app's own
 * screens or directly by id. It then checks the page's fields and the intents its clicks start. A
 * reply registered for request "71" replaces the stored topic, so the page can be tested on a
 * topic given in a sparser shape.
 */
package com.lansavo.ask.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.ask.AskRelateActivity;
import com.lansavo.ask.activity.kit.KitActivity;
import com.lansavo.ask.activity.kit.KitSearchActivity;
import com.lansavo.ask.activity.question.LookPictureActivity;

import java.util.Calendar;

import org.junit.Test;

import stubserver.Store;

/** Open a question from a library search row; answers, related questions, photos. */
public class QuestionPageTest extends ContentBase {
	@Test
	public void librarySearchRowOpensThePageWithAnswersAndRelatedQuestions() {
		Store.Member asker = server.store.addMember("13900000009", "123456");
		asker.nickname = "小明妈妈";
		// Carries a doctor, and its title contains the keyword searched for below; "other" is
		// created a day earlier and has no doctor.
		Store.Question q = question(asker.id, "鼻窦炎术后嗅觉减退怎么恢复？", "2024-05-02 10:00:00", doctor("周营养", "鼻窦炎"), true);
		q.istreat = 1;
		q.treatresult = "慢性鼻窦炎";
		Store.Patient p = new Store.Patient(); // the patient the question was asked for (209's mhid)
		p.id = server.store.newId();
		p.gender = 1;
		// The birthday is this year minus 30 with month 1, so if the year is Y it reads
		// "(Y-30)-1"; the page is expected to show "30岁". Gender 1 is expected to show as "男".
		p.birthday = (Calendar.getInstance().get(Calendar.YEAR) - 30) + "-1";
		server.store.patients.put(p.id, p);
		q.mhid = p.id;
		Store.Question other = question(asker.id, "鼻窦炎术后嗅觉减退多久能恢复", "2024-05-01 10:00:00", null, false);
		// Reaches the related-question list the way a user does: the kit screen's search icon, the
		// keyword, then the search button.
		KitSearchActivity ks = open(build(KitActivity.class, null), R.id.searchIv, KitSearchActivity.class);
		type(ks, R.id.search_edit, "嗅觉");
		AskRelateActivity search = open(ks, R.id.searchTv, AskRelateActivity.class);
		ListView list = search.findViewById(R.id.ask_listview);
		// More than two children means the header plus both matching questions.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 2);
		list.getChildAt(1).performClick(); // row 0 is the header
		AskMainContent page = next(search, AskMainContent.class);
		// The load counts as finished only once the progress bar is gone and the "ask the same"
		// button is shown.
		waitFor(() -> page.findViewById(R.id.progress_linely).getVisibility() == View.GONE
				&& page.findViewById(R.id.content_question_tv).getVisibility() == View.VISIBLE);
		assertEquals(q.title, text(page, R.id.content_ask_describ));
		// istreat 1 is expected to read "是", and treatresult is expected to fill the duration
		// field.
		assertEquals("是", text(page, R.id.content_is_seedoc));
		assertEquals("慢性鼻窦炎", text(page, R.id.content_keep_time));
		assertEquals("周营养", text(page, R.id.content_item_docname));
		assertEquals(View.VISIBLE, page.findViewById(R.id.content_doctor_accept).getVisibility());
		// a visitor sees the asker's name, sex and age; the related list leads with the nearest other question
		assertEquals("小明妈妈", text(page, R.id.content_guest_name));
		assertEquals("男", text(page, R.id.content_guest_sex));
		assertEquals("30岁", text(page, R.id.content_guest_age));
		ListView related = page.findViewById(R.id.content_listview);
		assertEquals(other.title, text(related.getChildAt(0), R.id.content_quest_title));
		// Clicking a related row opens another question page for that question's tid.
		related.performItemClick(related.getChildAt(0), 0, 0);
		assertEquals(other.id, started(page, AskMainContent.class).getIntExtra("tid", 0));
		click(page, R.id.content_question_tv);
		assertTrue(started(page, AskRelateActivity.class).getBooleanExtra("isWithAsk", false));
		// a topic without photo and supplement arrays, its one answer given as an object
		server.register("71", r -> "{\"code\":1,\"apptopic\":{\"tid\":" + q.id + ",\"title\":\"" + q.title
				+ "\",\"stateid\":3,\"doctorreply\":{\"realname\":\"周营养\",\"mainbody\":\"多喝水\"}}}");
		assertEquals("周营养", text(page(q.id), R.id.content_item_docname));
	}

	@Test
	public void ownerSeesPhotosAndOpensThem() {
		// The asker is the logged-in member, so the page shows the photo grid and hides the guest
		// header.
		Store.Question q = asked(loggedIn("13800000001", "123456"), 0, null);
		q.images.add("question1");
		AskMainContent page = page(q.id);
		GridView grid = page.findViewById(R.id.ask_image_gv);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.content_title_guest).getVisibility());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent look = started(page, LookPictureActivity.class);
		// The stored name "question1" is expected to become a URL ending in "/img/question1.png".
		assertTrue(look.getStringArrayListExtra("imagePath").get(0).endsWith("/img/question1.png"));
		assertFalse(look.getBooleanExtra("isShowDelete", true));
		// Opening the viewer with that intent shows position and count, here one photo of one.
		assertEquals("1/1", text(build(LookPictureActivity.class, look), R.id.tbTitleTv));
	}

	@Test
	public void unknownQuestionShowsTheServerTip() {
		// A fresh id belongs to no stored question, so the server's own "not found" text is
		// expected as a toast.
		page(server.store.newId());
		assertEquals("问题不存在", toast());
	}
}
