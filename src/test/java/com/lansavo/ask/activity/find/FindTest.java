/*
 * Covers finding doctors: the department list with paging, retry and collect, and the keyword
 * search. It also covers a doctor's profile with its answers and comments tabs, the favourites
 * list, and the member's own questions and phone orders. Each test seeds StubServer's store with
 * doctors of department 13, questions and orders, then drives the screens through clicks and the
 * onRefresh and onLoadMore callbacks. failOnce, answerOnce and register make single requests fail
 * or be refused. queued holds a reply on the main looper to check that a reply arriving while
 * another request is pending is still read as its own kind.
 */
package com.lansavo.ask.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lansavo.ask.AppTest;
import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.activity.kit.KitSearchActivity;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
import com.lansavo.ask.activity.user.CollectActivity;
import com.lansavo.ask.activity.user.ConsultActivity;
import com.lansavo.ask.activity.user.LoginActivity;
import com.lansavo.ask.content.AskMainContent;
import com.lansavo.ask.util.Constant;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Req;
import stubserver.Store;
import stubserver.StubServer;

/** Doctors by department, doctor search, profile, favourites, my questions. */
public class FindTest extends AppTest {
	@Test
	public void findDoctorTileListsADepartmentPagedAndCollectsAfterLogin() {
		// Eleven doctors give a first page of ten rows, so exactly one load-more is needed for the
		// eleventh.
		for (int i = 0; i < 11; i++) {
			doctor("营养医生" + i, "减重");
		}
		FindDcotorActivity find = open(build(MainActivity.class, null), R.id.finddoctor_lin, FindDcotorActivity.class);
		waitFor(() -> find.findViewById(R.id.findDocLoadLayout).getVisibility() == View.GONE);
		// Opens the department popup and picks position 12, whose label the next checks read as
		// 营養科 (the one the helper doctors use), so the list reloads with them.
		find.findViewById(R.id.ask_spinner).performClick();
		((ListView) popup().getContentView().findViewById(R.id.listView)).performItemClick(null, 12, 12);
		ListView list = (ListView) find.findViewById(R.id.finddoctor_listview);
		waitFor(() -> rows(list) == 10);
		assertEquals("营养科", text(find.findViewById(R.id.ask_spinner), R.id.tips));
		answerOnce("22", Req.reply(0, "维护中")); // after a refused load-more, retry asks for the first page again
		find.onLoadMore();
		// The refusal's tip appears in the load layout's error text; retry must then show exactly
		// ten rows again, not add to them.
		waitFor(() -> "维护中".equals(text(find.findViewById(R.id.findDocLoadLayout), R.id.errText)));
		find.findViewById(R.id.findDocLoadLayout).findViewById(R.id.retryBtn).performClick();
		waitFor(() -> find.findViewById(R.id.findDocLoadLayout).getVisibility() == View.GONE && rows(list) == 10);
		failOnce("22"); // a failed load-more asks for the same page again next time
		find.onLoadMore();
		waitToast(find.getString(R.string.fail_connect));
		// The first load-more after the failure only toasts the connect error; this one is served
		// normally and appends the eleventh doctor, making 11 rows.
		find.onLoadMore();
		waitFor(() -> rows(list) == 11);
		// The id is looked up by name, since doctor() takes it from the store's newId.
		int docId = server.store.doctors.values().stream().filter(d -> "营养医生0".equals(d.name)).findFirst().get().id;
		assertEquals("营养医生0", text(row(list, 0), R.id.finddoctor_info_name));
		assertEquals("在线", text(row(list, 0), R.id.finddoctor_info_online));

		// As a guest the collect button opens LoginActivity; once loggedIn has written the session
		// preferences, the same button collects on the server.
		row(list, 0).findViewById(R.id.collectBtn).performClick();
		started(find, LoginActivity.class);
		Store.Member m = loggedIn("13800000001", "123456");
		row(list, 0).findViewById(R.id.collectBtn).performClick();
		waitToast("收藏成功");
		assertEquals(docId, (int) m.favourites.get(0));
		queued("22", find::onRefresh); // the page comes back while the uncollect is pending
		// The page reply queued by the refresh is handled on the looper first. The uncollect must
		// still give its own toast and empty the favourites.
		row(list, 0).findViewById(R.id.collectBtn).performClick();
		waitToast("已取消收藏");
		assertTrue(m.favourites.isEmpty());

		// A failed collect (server error) must not make the next page reply be read as a collect reply.
		server.register("237", r -> {
			throw new IllegalStateException("down");
		});
		row(list, 0).findViewById(R.id.collectBtn).performClick();
		waitToast(find.getString(R.string.fail_connect));
		// The failed collect leaves the load layout hidden, so the error shows only as a toast.
		assertEquals(View.GONE, find.findViewById(R.id.findDocLoadLayout).getVisibility());
		// The refresh filling ten rows shows the next page reply is read as a list again.
		find.onRefresh();
		waitFor(() -> rows(list) == 10);

		// The ask button passes the doctor's id as tomId, and the row's main area passes it as
		// doc_id.
		row(list, 0).findViewById(R.id.finddoctor_ask).performClick();
		assertEquals(docId, started(find, AskQuestionActivoty.class).getIntExtra("tomId", 0));
		row(list, 0).findViewById(R.id.doc_main_ly).performClick();
		assertEquals(docId, started(find, FindDoctorInfoActivity.class).getIntExtra("doc_id", 0));
	}

	/**
	 * Sends a request with send and waits, without running the main looper, until the server has answered index
	 * and the request's task has ended, so its reply is queued on that looper (picture loads post there too).
	 */
	private void queued(String index, Runnable send) {
		// Wraps the current handler to flag when it has answered, and puts it back at the end so
		// later calls of index behave as before.
		StubServer.Api api = server.api(index);
		AtomicBoolean answered = new AtomicBoolean();
		server.register(index, r -> {
			Object reply = api.handle(r);
			answered.set(true);
			return reply;
		});
		send.run();
		// The looper is not run here (false), so the reply stays queued. An active count of 0 on
		// AsyncTask's pool shows the task has finished posting it.
		waitFor(() -> answered.get() && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0, false);
		server.register(index, api);
	}

	@Test
	public void doctorSearchListsMatchesAndShowsTheEmptyViewWhenNoneMatch() {
		// Both doctors list 控糖 in goodat, so the first search gives 2 rows. Editing the store
		// between refreshes then gives 0 and 1 matches.
		Store.Doctor zhou = doctor("周营养", "减重、控糖");
		Store.Doctor wu = doctor("吴营养", "控糖");
		// The department screen's search icon opens KitSearchActivity, whose search button opens
		// the doctor results for the typed word.
		var kit = open(build(FindDcotorActivity.class, null), R.id.search_Iv, KitSearchActivity.class);
		type(kit, R.id.search_edit, "控糖");
		FindDoctorRelateActivity search = open(kit, R.id.searchTv, FindDoctorRelateActivity.class);
		ListView list = (ListView) search.findViewById(R.id.ask_listview);
		waitFor(() -> rows(list) == 2);
		zhou.goodat = wu.goodat = "减重"; // a refresh that finds nothing ends the pull, so the next one runs
		search.onRefresh();
		waitFor(() -> search.findViewById(R.id.notDataLayout).getVisibility() == View.VISIBLE);
		zhou.goodat = "控糖";
		search.onRefresh();
		waitFor(() -> rows(list) == 1);
		loggedIn("13800000005", "123456");
		queued("23", search::onRefresh); // the search reply comes back while the collect is pending
		row(list, 0).findViewById(R.id.collectBtn).performClick();
		waitToast("收藏成功");
		// With 247 throwing, a failed collect here must also leave loadLayout hidden.
		server.register("247", r -> {
			throw new IllegalStateException("down");
		});
		row(list, 0).findViewById(R.id.collectBtn).performClick();
		waitToast(search.getString(R.string.fail_connect));
		assertEquals(View.GONE, search.findViewById(R.id.loadLayout).getVisibility());
		type(search, R.id.searchEt, "牙龈出血");
		click(search, R.id.searchTv);
		waitFor(() -> search.findViewById(R.id.notDataLayout).getVisibility() == View.VISIBLE);
		// A search with no match still shows the empty view and stores the word first in the
		// find_db history.
		assertEquals("牙龈出血", DBHelper.getInstance(search).getHistory("find_db").get(0));
		// The empty view's ask link opens the question screen.
		click(search, R.id.askQuestionTv);
		started(search, AskQuestionActivoty.class);
	}

	@Test
	public void profileShowsTheDoctorHisAnswersAndCommentsAndCollects() {
		Store.Doctor d = doctor("周营养", "减重");
		// The test expects row 0 to be the accepted answer, the newer of the two, and 已采纳 is shown
		// for it.
		Store.Question q = question(0, "怎样减重", "2024-05-02 10:00:00", d, true);
		question(0, "怎样控糖", "2024-05-01 10:00:00", d, false);
		// A comment is four strings; a second value of 3 is shown as 好评 in the comments tab.
		d.comments.add(new String[] { "小王", "3", "讲得很清楚", "2024-05-03 09:00:00" });
		// Built with a controller so the same screen can later be paused, restarted and recreated.
		ActivityController<FindDoctorInfoActivity> c = Robolectric.buildActivity(FindDoctorInfoActivity.class,
				new Intent().putExtra("doc_id", d.id).putExtra("is_collect", 0)).setup();
		FindDoctorInfoActivity info = c.get();
		// The header title adds 医生 to the doctor's name and is set once the profile reply is
		// handled.
		waitFor(() -> "周营养医生".equals(text(info.findViewById(R.id.askQuestionHead), R.id.tbTitleTv)));
		assertEquals("擅长：减重", text(info, R.id.doctor_info_goodat));
		assertEquals("简介：周营养的简介", text(info, R.id.intro_des));
		ViewPager pager = (ViewPager) info.findViewById(R.id.navi_view_pager);
		ListView answers = (ListView) info.findViewById(R.id.listview);
		waitFor(() -> rows(answers) == 2);
		assertEquals("已采纳", text(row(answers, 0), R.id.ask_adopt));
		// Position 1 counts the list's header row, so this taps the first answer.
		answers.performItemClick(null, 1, 1);
		assertEquals(q.id, started(info, AskMainContent.class).getIntExtra("tid", 0));

		// The third switcher item moves the pager to page 1, the comments list.
		click(info, R.id.navi_switcher_item_3);
		assertEquals(1, pager.getCurrentItem());
		ListView comments = (ListView) ((ViewGroup) pager.getChildAt(1)).findViewById(R.id.listview);
		waitFor(() -> rows(comments) == 1);
		assertEquals("好评", text(row(comments, 0), R.id.comment_att));
		assertEquals("讲得很清楚", text(row(comments, 0), R.id.comment_content));

		Store.Member m = loggedIn("13800000002", "123456");
		click(info, R.id.doctor_info_collect);
		waitToast("收藏成功"); // the reply, not only the server's change, before the next tap
		assertTrue(m.favourites.contains(d.id));
		click(info, R.id.doctor_info_collect);
		waitToast("已取消收藏");
		assertTrue(m.favourites.isEmpty());
		m.favourites.add(d.id); // the question page collects him meanwhile
		// With these flags set, coming back to the front makes the profile treat the doctor as
		// collected, so the next tap removes him. AppTest puts the flags back after the test.
		Constant.IS_COLLECT_DOC = true;
		Constant.IS_CHECK_DOC = 1;
		c.pause().stop().restart().start().resume();
		click(info, R.id.doctor_info_collect);
		waitFor(() -> m.favourites.isEmpty());

		ViewGroup pages = (ViewGroup) c.recreate().get().findViewById(R.id.navi_view_pager); // both pages again for this doctor
		waitFor(() -> pages.getChildCount() == 2 && rows((ListView) pages.getChildAt(0).findViewById(R.id.listview))
				+ rows((ListView) pages.getChildAt(1).findViewById(R.id.listview)) == 3); // two answers, one comment

		Store.Doctor busy = doctor("钱营养", "减重"); // eleven answers and comments: a failed second page is asked for again
		for (int i = 0; i < 11; i++) {
			question(0, "问题" + i, String.format("2024-06-%02d 10:00:00", i + 1), busy, false);
			busy.comments.add(new String[] { "小王", "3", "评价" + i, "2024-06-01 09:00:00" });
		}
		FindDoctorInfoActivity many = build(FindDoctorInfoActivity.class,
				new Intent().putExtra("doc_id", busy.id).putExtra("is_collect", 0));
		ViewGroup tabs = (ViewGroup) many.findViewById(R.id.navi_view_pager);
		waitFor(() -> tabs.getChildCount() == 2);
		// Index 21 feeds the answers tab (page 0) and 25 the comments tab (page 1). For each, one
		// failed load-more toasts, and the next one brings row 11.
		for (String index : new String[] { "21", "25" }) {
			ListView l = (ListView) tabs.getChildAt(index.equals("21") ? 0 : 1).findViewById(R.id.listview);
			waitFor(() -> rows(l) == 10);
			// Clearing toasts keeps the first tab's failure toast from satisfying the second tab's
			// wait.
			ShadowToast.reset();
			failOnce(index);
			loadMore(l);
			waitToast(many.getString(R.string.fail_connect));
			loadMore(l);
			waitFor(() -> rows(l) == 11);
		}
	}

	/** Taps the list's load-more footer. */
	private static void loadMore(ListView list) {
		// The load-more footer is the adapter's last item; a fresh view for it is built and
		// clicked.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	@Test
	public void favouritesListUncollectOpenAndFindWhenEmpty() {
		// The user centre is opened once and reused to open the favourites screen several times.
		var c = centre();
		CollectActivity guest = open(c, R.id.myCollecTv, CollectActivity.class);
		waitFor(() -> "请先登录".equals(text(guest.findViewById(R.id.collectloadLayout), R.id.errText)));

		Store.Member m = loggedIn("13800000003", "123456");
		Store.Doctor a = doctor("周营养", "减重");
		Store.Doctor b = doctor("吴营养", "控糖");
		b.keshi = "";
		m.favourites.add(a.id);
		m.favourites.add(b.id);
		CollectActivity collect = open(c, R.id.myCollecTv, CollectActivity.class);
		ListView list = (ListView) collect.findViewById(R.id.collectXListview);
		waitFor(() -> rows(list) == 2);
		// The favourite added last is listed first.
		assertEquals("吴营养", text(row(list, 0), R.id.finddoctor_info_name));
		assertEquals("在线", text(row(list, 0), R.id.finddoctor_info_online));
		// b's view had its subject hidden for the empty keshi. Reused for a's position, it must
		// show the subject again.
		View recycled = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row(list, 0), list); // b's row shows a
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.finddoctor_info_subject).getVisibility());
		list.performItemClick(null, 1, 1);
		Intent profile = started(collect, FindDoctorInfoActivity.class);
		assertEquals(b.id, profile.getIntExtra("doc_id", 0));
		// Opening from favourites passes is_collect 1.
		assertEquals(1, profile.getIntExtra("is_collect", 0));
		row(list, 0).findViewById(R.id.finddoctor_ask).performClick();
		started(collect, AskQuestionActivoty.class);

		// Each uncollect drops its row at once; dropping the last one shows the empty layout with
		// the find-doctor button.
		row(list, 0).findViewById(R.id.collectBtn).performClick();
		waitFor(() -> m.favourites.size() == 1 && rows(list) == 1);
		row(list, 0).findViewById(R.id.collectBtn).performClick();
		waitFor(() -> collect.findViewById(R.id.notCollectLayout).getVisibility() == View.VISIBLE);
		click(collect, R.id.findDocBtn);
		started(collect, FindDcotorActivity.class);

		for (int i = 0; i < 11; i++) { // after a refused load-more, retry asks for the first page again
			m.favourites.add(doctor("营养医生" + i, "减重").id);
		}
		CollectActivity many = open(c, R.id.myCollecTv, CollectActivity.class);
		ListView all = (ListView) many.findViewById(R.id.collectXListview);
		waitFor(() -> rows(all) == 10);
		// 238 serves the favourites pages, here refused once on load-more.
		answerOnce("238", Req.reply(0, "维护中"));
		many.onLoadMore();
		waitFor(() -> "维护中".equals(text(many.findViewById(R.id.collectloadLayout), R.id.errText)));
		many.findViewById(R.id.collectloadLayout).findViewById(R.id.retryBtn).performClick();
		waitFor(() -> many.findViewById(R.id.collectloadLayout).getVisibility() == View.GONE && rows(all) == 10);
		many.onLoadMore();
		waitFor(() -> rows(all) == 11);
	}

	@Test
	public void myQuestionsAndPhoneOrdersOpenTheQuestionAndTheOrderDetail() {
		Store.Member m = loggedIn("13800000004", "123456");
		Store.Doctor d = doctor("周营养", "减重");
		d.phonePrice = 50;
		Store.Question q = question(m.id, "我的减重问题", "2024-05-02 10:00:00", d, false);
		Store.Order o = new Store.Order();
		o.memberId = m.id;
		o.doctorId = d.id;
		o.amount = 50;
		o.phone = "13800000004";
		o.cityId = 4401;
		o.time = "2024-05-06 周一 上午";
		o.createon = "2024-05-05 08:00:00";
		server.store.orders.add(o);
		var c = centre();
		ConsultActivity consult = open(c, R.id.myAskTv, ConsultActivity.class);
		ListView mine = (ListView) consult.findViewById(R.id.askConsulXListView);
		waitFor(() -> rows(mine) == 1);
		assertEquals("我的减重问题", text(row(mine, 0), R.id.contentTv));
		// An answered but unaccepted question (stateid 3 from question()) reads 待评价.
		assertEquals("待评价", text(row(mine, 0), R.id.readStateTv));
		mine.performItemClick(null, 1, 1);
		assertEquals(q.id, started(consult, AskMainContent.class).getIntExtra("tid", 0));

		((ViewPager) consult.findViewById(R.id.consultPager)).setCurrentItem(1);
		ListView phone = (ListView) consult.findViewById(R.id.telConsulXListView);
		waitFor(() -> rows(phone) == 1);
		// The order's createon is shown without its seconds.
		assertEquals("2024-05-05 08:00", text(row(phone, 0), R.id.orderTimeTv));
		row(phone, 0).performClick();
		TelConsultDetailActivity page = next(consult, TelConsultDetailActivity.class);
		assertEquals("周营养", text(page, R.id.docNameTv));
		// The detail page puts 接听电话： before the order's phone number.
		assertEquals("接听电话：13800000004", text(page, R.id.myTelTv));
		click(page, R.id.isAskTv);
		assertEquals(d.id, started(page, FindDocDetaillActivity.class).getIntExtra("doc_id", 0));

		// With no questions stored, a fresh consult screen shows its empty layout.
		server.store.questions.clear();
		ConsultActivity empty = open(c, R.id.myAskTv, ConsultActivity.class);
		waitFor(() -> empty.findViewById(R.id.askConsulNotLayout).getVisibility() == View.VISIBLE);

		// eleven questions and orders: a failed load-more of the second page, then the same page again
		for (int i = 0; i < 11; i++) {
			question(m.id, "问题" + i, String.format("2024-06-%02d 10:00:00", i + 1), null, false);
		}
		// The same order is added ten more times, making eleven orders, so the orders tab pages
		// too.
		for (int i = 0; i < 10; i++) {
			server.store.orders.add(o);
		}
		ConsultActivity more = open(c, R.id.myAskTv, ConsultActivity.class);
		ListView asked = (ListView) more.findViewById(R.id.askConsulXListView);
		waitFor(() -> rows(asked) == 10);
		// 233 serves the question pages and 308 the order pages. Each fails once; the same page is
		// then asked for again and brings row 11.
		failOnce("233");
		loadMore(asked);
		waitToast(more.getString(R.string.fail_connect));
		loadMore(asked);
		waitFor(() -> rows(asked) == 11);
		((ViewPager) more.findViewById(R.id.consultPager)).setCurrentItem(1);
		ListView orders = (ListView) more.findViewById(R.id.telConsulXListView);
		waitFor(() -> rows(orders) == 10);
		// Clearing toasts keeps the question tab's failure toast from satisfying the order tab's
		// wait.
		ShadowToast.reset();
		failOnce("308");
		loadMore(orders);
		waitToast(more.getString(R.string.fail_connect));
		loadMore(orders);
		waitFor(() -> rows(orders) == 11);
	}
}
