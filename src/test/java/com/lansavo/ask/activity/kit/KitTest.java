package com.lansavo.ask.activity.kit;

import static com.lansavo.ask.activity.find.Seed.next;
import static com.lansavo.ask.activity.find.Seed.open;
import static com.lansavo.ask.activity.find.Seed.row;
import static com.lansavo.ask.activity.find.Seed.rows;
import static com.lansavo.ask.activity.find.Seed.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lansavo.ask.AppTest;
import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.ask.AskRelateActivity;
import com.lansavo.ask.activity.find.FindDcotorActivity;
import com.lansavo.ask.activity.find.FindDoctorRelateActivity;
import com.lansavo.ask.activity.find.Seed;
import com.lansavo.ask.content.AskMainContent;
import com.lansavo.ask.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Section F: the question library (27) and the keyword search with its history (28). */
public class KitTest extends AppTest {
	@Before
	public void db() throws Exception {
		Seed.freshDb();
	}

	@Test
	public void libraryTileOpensADepartmentsQuestionsNewestOrAcceptedPaged() {
		Store.Doctor d = Seed.doctor(server.store, 13, "周营养", "减重");
		for (int i = 0; i < 11; i++) {
			Seed.question(server.store, 0, 13, "营养问题" + i, String.format("2024-05-%02d 10:00:00", i + 1), d, i == 7);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.askkit_lin).performClick();
		KitActivity kit = Robolectric.buildActivity(KitActivity.class, next(main)).setup().get();
		GridView grid = (GridView) kit.findViewById(R.id.GridView1);
		assertEquals(13, grid.getCount());
		grid.performItemClick(null, 12, 12);
		Intent open = next(kit);
		assertEquals("营养科", open.getStringExtra("ask_keyword"));
		assertEquals("13", open.getStringExtra("ask_search_id"));

		KitInfoActivity info = Robolectric.buildActivity(KitInfoActivity.class, open).setup().get();
		XListView list = (XListView) info.findViewById(R.id.kitInfoXListview);
		waitFor(() -> rows(list) == 10);
		assertEquals("营养科", text(info.findViewById(R.id.topLanLayout), R.id.radio1));
		assertEquals("营养问题10", text(row(list, 0), R.id.ask_content));
		assertEquals("未采纳", text(row(list, 0), R.id.ask_adopt));
		info.onLoadMore();
		waitFor(() -> rows(list) == 11);

		info.findViewById(R.id.radio22).performClick();
		Seed.popupList(R.id.listView).performItemClick(null, 1, 1);
		waitFor(() -> rows(list) == 1);
		assertEquals("已采纳", text(row(list, 0), R.id.ask_adopt));
		row(list, 0).performClick();
		Intent question = next(info);
		assertEquals(AskMainContent.class.getName(), question.getComponent().getClassName());
		assertEquals("营养问题7", question.getStringExtra("title"));

		((EditText) info.findViewById(R.id.searchEt)).setText("减重");
		info.findViewById(R.id.searchTv).performClick();
		assertEquals("减重", next(info).getStringExtra("ask_keyword"));
	}

	@Test
	public void bodyPartWithoutQuestionsShowsTheEmptyViewAndAnUnknownCategoryTheServersTip() {
		KitActivity kit = Robolectric.buildActivity(KitActivity.class).setup().get();
		kit.findViewById(R.id.radio2).performClick();
		GridView grid = (GridView) kit.findViewById(R.id.GridView1);
		assertEquals(10, grid.getCount());
		grid.performItemClick(null, 0, 0);
		Intent open = next(kit);
		assertEquals("101", open.getStringExtra("ask_search_id"));
		KitInfoActivity info = Robolectric.buildActivity(KitInfoActivity.class, open).setup().get();
		waitFor(() -> info.findViewById(R.id.notDataLayouts).getVisibility() == View.VISIBLE);
		assertEquals("神经科", text(info.findViewById(R.id.topLanLayout), R.id.radio1));

		open.putExtra("ask_search_id", "999");
		KitInfoActivity unknown = Robolectric.buildActivity(KitInfoActivity.class, open).setup().get();
		waitFor(() -> "没有该分类".equals(text(unknown.findViewById(R.id.kitInfoloadLayout), R.id.errText)));
	}

	@Test
	public void searchKeepsAHistoryPerKindAndOpensItsResultScreen() {
		FindDcotorActivity find = Robolectric.buildActivity(FindDcotorActivity.class).setup().get();
		find.findViewById(R.id.search_Iv).performClick();
		ActivityController<KitSearchActivity> c = Robolectric.buildActivity(KitSearchActivity.class, next(find)).setup();
		KitSearchActivity search = c.get();
		search.findViewById(R.id.searchTv).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(next(search));
		((EditText) search.findViewById(R.id.search_edit)).setText(" 周医生 ");
		search.findViewById(R.id.searchTv).performClick();
		Intent result = next(search);
		assertEquals(FindDoctorRelateActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("周医生", result.getStringExtra("ask_keyword"));

		c.pause().resume();
		ListView history = (ListView) search.findViewById(R.id.listView);
		assertEquals(1, rows(history));
		history.performItemClick(null, 0, 0);
		assertEquals("周医生", next(search).getStringExtra("ask_keyword"));
		search.findViewById(R.id.search_del_Tv).performClick();
		assertEquals(0, rows(history));

		KitSearchActivity ask = open(Robolectric.buildActivity(KitActivity.class).setup().get(), R.id.searchIv, KitSearchActivity.class);
		assertEquals(0, rows((ListView) ask.findViewById(R.id.listView)));
		((EditText) ask.findViewById(R.id.search_edit)).setText("头痛");
		ask.findViewById(R.id.searchTv).performClick();
		assertEquals(AskRelateActivity.class.getName(), next(ask).getComponent().getClassName());
	}
}
