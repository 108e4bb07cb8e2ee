/*
 * Drives the question library and keyword search screens through Robolectric against the stub
 * server. The library grid opens a category's paged question list, whose filter popup and search
 * box hand off to other screens, and the search screen records the keywords it sends. Each test
 * seeds server.store first, then builds activities and reads their views, using waitFor wherever a
 * screen fills itself from a server reply.
 */
package com.lansavo.ask.activity.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lansavo.ask.AppTest;
import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.ask.AskRelateActivity;
import com.lansavo.ask.activity.find.FindDcotorActivity;
import com.lansavo.ask.activity.find.FindDoctorRelateActivity;
import com.lansavo.ask.content.AskMainContent;
import com.lansavo.ask.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Req;
import stubserver.Store;

/** The question library and the keyword search with its history. */
public class KitTest extends AppTest {
	@Test
	public void libraryTileOpensADepartmentsQuestionsNewestOrAcceptedPaged() {
		Store.Doctor d = doctor("周营养", "减重");
		// Eleven questions are one more than the first page of ten, so load-more has exactly one
		// row left to bring. Dates rise with i (2024-05-01 to 2024-05-11), so newest-first puts
		// 营养问题10 on top. Question 7 is the only one passed true for acceptance, and question 9 the
		// only one with a reward.
		for (int i = 0; i < 11; i++) {
			Store.Question q = question(0, "营养问题" + i, String.format("2024-05-%02d 10:00:00", i + 1), d, i == 7);
			q.reward = i == 9 ? 5 : 0;
		}
		KitActivity kit = open(build(MainActivity.class, null), R.id.askkit_lin, KitActivity.class);
		GridView grid = (GridView) kit.findViewById(R.id.GridView1);
		// The department tab shows 13 tiles, and the last one, at position 12, is 营养科, whose
		// extras carry the id "13" as a string.
		assertEquals(13, grid.getCount());
		grid.performItemClick(null, 12, 12);
		Intent open = started(kit, KitInfoActivity.class);
		assertEquals("营养科", open.getStringExtra("ask_keyword"));
		assertEquals("13", open.getStringExtra("ask_search_id"));

		KitInfoActivity info = build(KitInfoActivity.class, open);
		XListView list = (XListView) info.findViewById(R.id.kitInfoXListview);
		// Only ten of the eleven questions show, because the first page stops at ten.
		waitFor(() -> rows(list) == 10);
		assertEquals("营养科", text(info.findViewById(R.id.topLanLayout), R.id.radio1));
		assertEquals("营养问题10", text(row(list, 0), R.id.ask_content));
		assertEquals("未采纳", text(row(list, 0), R.id.ask_adopt));
		// Binding another question into an already used row view checks that recycling turns the
		// reward flag and its line on. The header count is added because adapter positions include
		// the list's header views.
		View recycled = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row(list, 0), list); // 营养问题9 with its reward
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.ask_flag).getVisibility());
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.flagLineIv).getVisibility());
		failOnce("257"); // a failed load-more asks for the same page again next time
		info.onLoadMore();
		waitToast(info.getString(R.string.fail_connect));
		// The second load-more must reach eleven rows, which proves the page that failed was not
		// skipped.
		info.onLoadMore();
		waitFor(() -> rows(list) == 11);

		// The filter popup's item 1 narrows the list to accepted questions, and only question 7
		// was seeded that way.
		info.findViewById(R.id.radio22).performClick();
		((ListView) popup().getContentView().findViewById(R.id.listView)).performItemClick(null, 1, 1);
		waitFor(() -> rows(list) == 1);
		assertEquals("已采纳", text(row(list, 0), R.id.ask_adopt));
		row(list, 0).performClick();
		assertEquals("营养问题7", started(info, AskMainContent.class).getStringExtra("title"));

		// This search box does not filter the list in place; it passes its keyword to
		// AskRelateActivity.
		type(info, R.id.searchEt, "减重");
		click(info, R.id.searchTv);
		assertEquals("减重", started(info, AskRelateActivity.class).getStringExtra("ask_keyword"));
	}

	@Test
	public void bodyPartWithoutQuestionsShowsTheEmptyViewAndAnUnknownCategoryTheServersTip() {
		KitActivity kit = build(KitActivity.class, null);
		// radio2 switches the grid to body parts, which has ten tiles; the first carries id "101"
		// and no seeded questions, so the empty layout appears.
		click(kit, R.id.radio2);
		GridView grid = (GridView) kit.findViewById(R.id.GridView1);
		assertEquals(10, grid.getCount());
		grid.performItemClick(null, 0, 0);
		Intent open = started(kit, KitInfoActivity.class);
		assertEquals("101", open.getStringExtra("ask_search_id"));
		KitInfoActivity info = build(KitInfoActivity.class, open);
		waitFor(() -> info.findViewById(R.id.notDataLayouts).getVisibility() == View.VISIBLE);
		assertEquals("神经科", text(info.findViewById(R.id.topLanLayout), R.id.radio1));
		// Code 0 with a message makes the list screen show that message as its error text.
		server.register("257", r -> Req.reply(0, "维护中")); // retry after a refused list loads the categories once
		KitInfoActivity refused = build(KitInfoActivity.class, open);
		waitFor(() -> "维护中".equals(text(refused.findViewById(R.id.kitInfoloadLayout), R.id.errText)));
		// Retrying against the same refusal leaves the error layout up, but the category popup
		// still holds its ten entries.
		click(refused, R.id.retryBtn);
		waitFor(() -> refused.findViewById(R.id.loadLayoutErr).getVisibility() == View.VISIBLE);
		click(refused, R.id.radio11);
		assertEquals(10, ((ListView) popup().getContentView().findViewById(R.id.secondListView)).getCount());

		// An id that matches no category is answered with the server's 没有该分类 tip in the error
		// area.
		open.putExtra("ask_search_id", "999");
		KitInfoActivity unknown = build(KitInfoActivity.class, open);
		waitFor(() -> "没有该分类".equals(text(unknown.findViewById(R.id.kitInfoloadLayout), R.id.errText)));
	}

	@Test
	public void searchKeepsAHistoryPerKindAndOpensItsResultScreen() {
		FindDcotorActivity find = build(FindDcotorActivity.class, null);
		click(find, R.id.search_Iv);
		// A controller is kept so pause and resume can be driven, which reloads the history list.
		ActivityController<KitSearchActivity> c = Robolectric.buildActivity(KitSearchActivity.class, started(find, KitSearchActivity.class)).setup();
		KitSearchActivity search = c.get();
		// An empty query only toasts; nothing is started.
		click(search, R.id.searchTv);
		assertEquals("请输入搜索内容", toast());
		assertNull(shadowOf(search).getNextStartedActivity());
		// Surrounding spaces are trimmed, so the keyword sent is 周医生.
		type(search, R.id.search_edit, " 周医生 ");
		click(search, R.id.searchTv);
		assertEquals("周医生", started(search, FindDoctorRelateActivity.class).getStringExtra("ask_keyword"));

		// After the screen resumes, the history shows the one keyword searched, and tapping it
		// searches again.
		c.pause().resume();
		ListView history = (ListView) search.findViewById(R.id.listView);
		assertEquals(1, rows(history));
		history.performItemClick(null, 0, 0);
		assertEquals("周医生", started(search, FindDoctorRelateActivity.class).getStringExtra("ask_keyword"));
		// The delete action empties the history list at once.
		click(search, R.id.search_del_Tv);
		assertEquals(0, rows(history));

		// Opened from the library screen, the same search screen sends its keyword to
		// AskRelateActivity rather than to the doctor results.
		KitSearchActivity ask = open(build(KitActivity.class, null), R.id.searchIv, KitSearchActivity.class);
		assertEquals(0, rows((ListView) ask.findViewById(R.id.listView)));
		type(ask, R.id.search_edit, "头痛");
		click(ask, R.id.searchTv);
		started(ask, AskRelateActivity.class);
	}
}
