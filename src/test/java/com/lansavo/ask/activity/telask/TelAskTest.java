/*
 * Covers phone consultation: the paged doctor list with its department picker, the name search
 * with history, the doctor detail screen's booking checks, the pay form's validation and order
 * creation, and the coin log with buying coins. Tests rely on phone doctors already in the stub
 * server's store, found by name through telDoctor. They assert on both the screens and the orders
 * and members the server recorded.
 */
package com.lansavo.ask.activity.telask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavo.ask.AppTest;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.activity.find.DocDetailPayActivity;
import com.lansavo.ask.activity.find.FindDocDetaillActivity;
import com.lansavo.ask.activity.kit.KitSearchActivity;
import com.lansavo.ask.activity.user.BannerTakeNoteActivity;
import com.lansavo.ask.activity.user.BuyBannerActivity;
import com.lansavo.ask.activity.user.ConsultActivity;

import org.junit.Test;

import stubserver.Store;

/** Phone doctors, doctor detail, booking and pay, coins. */
public class TelAskTest extends AppTest {

	/**
	 * Returns the first stored doctor with this name and a telDept. If there is none it throws an
	 * AssertionError naming the doctor, so a missing seed fails at once.
	 */
	private Store.Doctor telDoctor(String name) {
		for (Store.Doctor d : server.store.doctors.values()) {
			if (name.equals(d.name) && d.telDept != null) {
				return d;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void phoneTabOpensDoctorsByDepartmentPagedWithPicker() {
		loggedIn("13911110003", "pwd123");
		ConsultActivity consult = open(centre(), R.id.myAskTv, ConsultActivity.class);
		((ViewPager) consult.findViewById(R.id.consultPager)).setCurrentItem(1);
		waitFor(() -> consult.findViewById(R.id.telConsulNotLayout).getVisibility() == View.VISIBLE);
		TelAskDoclistActivity a = open(consult, R.id.onceTasteBtn, TelAskDoclistActivity.class);
		ListView list = a.findViewById(R.id.tel_ask_XListview);
		waitFor(() -> rows(list) == 10);
		assertEquals("心血管内科", text(a, R.id.tel_ask_tips_tv));
		View first = row(list, 0);
		assertEquals("王志远", text(first, R.id.tel_doc_name));
		assertEquals("￥50.0", text(first, R.id.tel_doc_price));
		assertEquals("擅长：高血压、冠心病", text(first, R.id.tel_doc_goodat));
		failOnce("306"); // a failed load-more, then the same page again
		a.onLoadMore();
		waitToast(a.getString(R.string.fail_connect));
		// After the failed load-more, a click on the view at the adapter's last position brings
		// the page, taking the list from 10 rows to 12.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> rows(list) == 12);

		a.findViewById(R.id.tel_ask_spinner_layout).performClick();
		// Picking 消化内科 in the third list reloads the list with its one doctor and updates the tip
		// text.
		ListView third = popup().getContentView().findViewById(R.id.thirdListView);
		assertEquals("消化内科", text(row(third, 1), R.id.list_dobule_list_first_item_title));
		row(third, 1).performClick();
		waitFor(() -> rows(list) == 1);
		assertEquals("郑伟", text(row(list, 0), R.id.tel_doc_name));
		assertEquals("消化内科", text(a, R.id.tel_ask_tips_tv));
	}

	@Test
	public void searchPhoneDoctorsByNameChineseOnlySavesHistory() {
		var kit = open(build(TelAskDoclistActivity.class, null), R.id.tel_ask_search_Iv, KitSearchActivity.class);
		type(kit, R.id.search_edit, "王");
		TelDocRelateActivity a = open(kit, R.id.searchTv, TelDocRelateActivity.class);
		ListView list = a.findViewById(R.id.telDocRelateXListview);
		waitFor(() -> rows(list) == 1);
		assertEquals("王志远", text(row(list, 0), R.id.tel_doc_name));
		EditText et = a.findViewById(R.id.searchEt);
		// An empty query toasts 请重新输入, and a Latin query gets the chinese_search toast; neither
		// searches.
		a.findViewById(R.id.searchTv).performClick();
		assertEquals("请重新输入", toast());
		et.setText("abc");
		a.findViewById(R.id.searchTv).performClick();
		assertEquals(a.getString(R.string.chinese_search), toast());
		et.setText("李明");
		a.findViewById(R.id.searchTv).performClick();
		waitFor(() -> rows(list) == 1 && "李明".equals(text(row(list, 0), R.id.tel_doc_name)));
		// A search that succeeds is saved under the tel_db history kind.
		assertTrue(DBHelper.getInstance(a).getHistory("tel_db").contains("李明"));
		et.setText("无此人");
		a.findViewById(R.id.searchTv).performClick();
		waitFor(() -> a.findViewById(R.id.notDataLayout).getVisibility() == View.VISIBLE);
		// Ten more 李 doctors plus 李明 make eleven matches for 李: ten on the first page and one for
		// load-more.
		for (int i = 0; i < 10; i++) {
			doctor("李医生" + i, "内科").telDept = "1";
		}
		et.setText("李");
		a.findViewById(R.id.searchTv).performClick();
		waitFor(() -> rows(list) == 10);
		failOnce("302"); // a failed load-more, then the same page again
		a.onLoadMore();
		waitToast(a.getString(R.string.fail_connect));
		a.onLoadMore();
		waitFor(() -> rows(list) == 11);
	}

	private FindDocDetaillActivity detail(Store.Doctor d) {
		FindDocDetaillActivity a = build(FindDocDetaillActivity.class, new Intent().putExtra("doc_id", d.id));
		// The consult button becomes visible only once the doctor's detail has loaded.
		waitFor(() -> a.findViewById(R.id.telConsultTv).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void bookASlotFromTheListGivesPhoneAndCityAndOrderStaysUnpaid() {
		loggedIn("13911110001", "pwd123");
		TelAskDoclistActivity doclist = build(TelAskDoclistActivity.class, null);
		ListView list = doclist.findViewById(R.id.tel_ask_XListview);
		waitFor(() -> rows(list) == 10);
		row(list, 0).performClick();
		FindDocDetaillActivity a = next(doclist, FindDocDetaillActivity.class);
		waitFor(() -> a.findViewById(R.id.telConsultTv).getVisibility() == View.VISIBLE);
		assertEquals("王志远", text(a, R.id.docNameTv));
		// The first work slot is preselected, so booking needs no pick.
		assertEquals("周一 09:00-11:00", text(a, R.id.selTimeTv));
		a.findViewById(R.id.telConsultTv).performClick();
		DocDetailPayActivity p = next(a, DocDetailPayActivity.class);
		View payBtn = p.findViewById(R.id.payforDocTv);
		EditText tel = p.findViewById(R.id.myTelEt);
		// The phone field is cleared first so that the phone check fires before the city check.
		tel.setText("");
		payBtn.performClick();
		assertEquals("请输入您的手机号码", toast());
		tel.setText("13800138000");
		payBtn.performClick();
		assertEquals("请选择您所在的城市", toast());
		p.findViewById(R.id.cityRetlly).performClick();
		waitFor(() -> popup() != null);
		// Confirming the city popup without turning it picks 北京-北京市, stored on the order as city
		// 1101.
		popup().getContentView().findViewById(R.id.okBtn).performClick();
		assertEquals("北京-北京市", text(p, R.id.selCityTv));
		payBtn.performClick();
		// Payment fails here, but the order has already been stored unpaid, and the pay screen
		// stays open.
		waitToast(p.getString(R.string.pay_fail));
		Store.Order o = server.store.orders.get(0);
		assertEquals(telDoctor("王志远").id, o.doctorId);
		assertEquals("13800138000", o.phone);
		assertEquals(1101, o.cityId);
		assertFalse(o.paid);
		assertFalse(p.isFinishing());
	}

	@Test
	public void guestGoesStraightToPayAMemberIsCheckedAgainAndSlotIsRequired() {
		// A guest goes straight to the pay screen without the booking checks a member gets.
		FindDocDetaillActivity guest = detail(telDoctor("李明"));
		guest.findViewById(R.id.telConsultTv).performClick();
		started(guest, DocDetailPayActivity.class);
		Store.Member m = loggedIn("13911110001", "pwd123");
		assertEquals("未开通电话预约", text(detail(telDoctor("马骏")), R.id.telConsultTv));

		FindDocDetaillActivity a = detail(telDoctor("李明"));
		// A paid order for this member and doctor makes booking toast that the doctor is already
		// booked. Reopening the detail then labels the button 正在预约此医生.
		Store.Order paid = new Store.Order();
		paid.memberId = m.id;
		paid.doctorId = telDoctor("李明").id;
		paid.paid = true;
		server.store.orders.add(paid);
		a.findViewById(R.id.telConsultTv).performClick();
		waitToast("您已经预约此医生，请耐心等候医生回电。");
		assertEquals("正在预约此医生", text(detail(telDoctor("李明")), R.id.telConsultTv));

		// With no work times, the time picker only toasts, and booking asks for a slot first.
		telDoctor("张华").workTimes.clear();
		FindDocDetaillActivity none = detail(telDoctor("张华"));
		none.findViewById(R.id.pulldownTimeRetlly).performClick();
		assertEquals("暂无可选择的咨询时间段", toast());
		none.findViewById(R.id.telConsultTv).performClick();
		assertEquals("请选择可电话咨询的时间段", toast());
	}

	@Test
	public void coinLogListsRecordsAndBuyingThroughUnpaidAlipayCreditsNothing() {
		Store.Member m = loggedIn("13911110002", "pwd123");
		m.coins = 5;
		Store.CoinRecord c = new Store.CoinRecord();
		c.typeName = "悬赏提问";
		c.amount = -5;
		c.createon = "2026-01-02 10:00:00";
		m.coinLog.add(c);
		BannerTakeNoteActivity log = open(centre(), R.id.myBannerTv, BannerTakeNoteActivity.class);
		ListView list = log.findViewById(R.id.logXListView);
		waitFor(() -> rows(list) == 1);
		assertEquals("悬赏提问", text(row(list, 0), R.id.typeNameTv));
		assertEquals("-5", text(row(list, 0), R.id.amountTv));
		BuyBannerActivity buy = open(log, R.id.buyBannerBtn, BuyBannerActivity.class);
		TextView count = buy.findViewById(R.id.buyCountBtn);
		// A count that holds no number is refused with the data error toast before any order is
		// made.
		count.setText("?");
		buy.findViewById(R.id.tbOtherBtn).performClick();
		assertEquals("健康币数据异常，请稍后重试", toast());
		// 20个健康币 yields an order amount of 20.0; the unpaid order leaves the balance and the coin
		// log untouched.
		count.setText("20个健康币");
		buy.findViewById(R.id.tbOtherBtn).performClick();
		waitToast("充值失败");
		assertEquals(20.0, server.store.orders.get(0).amount, 0);
		assertFalse(server.store.orders.get(0).paid);
		assertEquals(5, m.coins);
		assertEquals(1, m.coinLog.size());
		assertFalse(buy.isFinishing());
	}
}
