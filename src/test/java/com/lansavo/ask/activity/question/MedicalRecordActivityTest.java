/*
 * Covers completing a patient's medical record after asking, editing past-history text in
 * PastDiseaseActivity, and the online records list with adding, editing and deleting. Results are
 * checked against the patient objects in the stub server's store. The history helper plays one
 * for-result round trip through the text editor. confirm submits a screen, then waits for it to
 * finish and for the success toast.
 */
package com.lansavo.ask.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.user.OnLineMedActivity;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Complete a record (227, 229, past history) and the online records list (226, 228, 229, 252). */
public class MedicalRecordActivityTest extends AskBase {

	/** Opens a history row's editor (for result), types, confirms, and hands the result back. */
	private static void history(MedicalRecordDetailedActivity d, int row, int state, String s) {
		d.findViewById(row).performClick();
		IntentForResult r = shadowOf(d).getNextStartedActivityForResult();
		// The row passes state 1 for medical history and 2 for drug allergy, as the two calls in
		// the completion test show.
		assertEquals(state, r.intent.getIntExtra("state", 0));
		PastDiseaseActivity past = build(PastDiseaseActivity.class, r.intent);
		type(past, R.id.contentEt, s);
		// The counter shows the typed length out of 100, for example 5/100 for 阑尾炎手术.
		assertEquals(s.length() + "/100", text(past, R.id.contentCountTv));
		past.findViewById(R.id.tbOtherBtn).performClick();
		// The editor's own result code and intent are fed back to the detail screen, standing in
		// for the system's return.
		shadowOf(d).receiveResult(r.intent, shadowOf(past).getResultCode(), shadowOf(past).getResultIntent());
	}

	private static void confirm(Activity a) {
		a.findViewById(R.id.tbOtherBtn).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals("提交成功", toast());
	}

	@Test
	public void completeTheRecordAfterAsking() {
		Store.Member m = loggedIn("13700000001", "pw");
		Store.Patient p = patient(m, "小红", 2, "1990-5");
		// ask leaves the logged-in member's only patient selected, so the record being completed
		// is 小红's.
		SubmitQuestionActivity sq = build(SubmitQuestionActivity.class, ask("经期腹痛三个月了，吃止痛药效果不好"));
		sq.findViewById(R.id.nArawdBtn).performClick();
		SubmitQuestionOKActivity ok = next(sq, SubmitQuestionOKActivity.class);
		ok.findViewById(R.id.perfectBtn).performClick();
		Intent edit = started(ok, MedicalRecordActivity.class);
		MedicalRecordActivity mr = build(MedicalRecordActivity.class, edit);
		// Opened with an edit intent, the basic form loads the record and finishes by itself,
		// moving straight to the detail screen.
		waitFor(() -> mr.isFinishing());
		MedicalRecordDetailedActivity d = next(mr, MedicalRecordDetailedActivity.class);
		assertEquals("小红", text(d, R.id.tbTitleTv));
		// The women's section is shown for a patient stored with gender 2; the male patient later
		// gets the men's section.
		assertEquals(View.VISIBLE, d.findViewById(R.id.gynaecologyWomenLayout).getVisibility());
		d.findViewById(R.id.isbearNRBtn).performClick();
		type(d, R.id.menstrualcycleEt, "28");
		// A field's delete icon appears once the field holds text.
		assertEquals(View.VISIBLE, d.findViewById(R.id.menstrualcycleDelIv).getVisibility());
		type(d, R.id.menstrualperiodEt, "5");
		history(d, R.id.medicalhistoryLayout, 1, "阑尾炎手术");
		history(d, R.id.historyofdrugallergyLayout, 2, "青霉素");
		assertEquals("已填", text(d, R.id.medicalhistoryTv));
		assertEquals("已填", text(d, R.id.historyofdrugallergyTv));
		confirm(d);
		assertTrue(Constant.IS_CLOSE_ACTIVITY);
		// Choosing the no option stores isbear 0, and the cycle text 28 is stored as the number
		// 28.
		assertEquals(0, p.isbear);
		assertEquals(28, p.menstrualcycle);
		assertEquals("阑尾炎手术", p.medicalhistory);
		assertEquals("青霉素", p.historyofdrugallergy);
		// a record that fails to load shows the server's tip and stays
		server.store.patients.remove(p.id);
		MedicalRecordActivity gone = build(MedicalRecordActivity.class, edit);
		waitFor(() -> "病历不存在".equals(text(gone, R.id.errText)));
		assertTrue(!gone.isFinishing());
	}

	@Test
	public void historyTypedThenDiscardedReturnsEmpty() {
		// State 2 with empty content opens the drug-allergy editor blank. Discarding through the
		// dialog still returns RESULT_OK, with the empty content.
		Intent i = new Intent().putExtra("state", 2).putExtra("content", "");
		PastDiseaseActivity past = build(PastDiseaseActivity.class, i);
		type(past, R.id.contentEt, "头孢");
		past.findViewById(R.id.tbBackBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的信息还没有被保存", text(dialog.getWindow().getDecorView(), R.id.msgTv));
		dialog.findViewById(R.id.okBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(past).getResultCode());
		assertEquals("", shadowOf(past).getResultIntent().getStringExtra("content"));
	}

	@Test
	public void onlineRecordsListAddEditAndDelete() {
		Store.Member m = loggedIn("13700000002", "pw");
		Store.Patient dad = patient(m, "爸爸", 1, "1960-2");
		Store.Patient kid = patient(m, "宝宝", 1, "2022-8");
		UserMainActivity centre = build(UserMainActivity.class, null);
		click(centre, R.id.myMedicalTv);
		ActivityController<OnLineMedActivity> c = Robolectric.buildActivity(OnLineMedActivity.class,
				started(centre, OnLineMedActivity.class)).setup();
		OnLineMedActivity a = c.get();
		ListView list = a.findViewById(R.id.onLineMedXListView);
		// The list is waited on until it is visible and holds both seeded patients, in insertion
		// order.
		waitFor(() -> list.getVisibility() == View.VISIBLE && rows(list) == 2);
		assertEquals("爸爸", text(row(list, 0), R.id.onLineMedNicknameTv));
		// Tap expands one row; edit opens its record (227), 下一步 → detail → 229.
		row(list, 0).findViewById(R.id.onLineUporDownLayout).performClick();
		// Expanding one row shows only its edit bar; the other row stays collapsed.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.onLineEditLayout).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.onLineEditLayout).getVisibility());
		failOnce("227"); // the first load fails, its retry loads the record
		row(list, 0).findViewById(R.id.onLineEditIv).performClick();
		ActivityController<MedicalRecordActivity> mc = Robolectric.buildActivity(MedicalRecordActivity.class,
				started(a, MedicalRecordActivity.class)).setup();
		MedicalRecordActivity mr = mc.get();
		// The failed first load shows the connection-failure text; retry then fills the nickname
		// and birthday fields.
		waitFor(() -> mr.getString(R.string.fail_connect).equals(text(mr, R.id.errText)));
		click(mr, R.id.retryBtn);
		waitFor(() -> text(mr, R.id.nickNameEt).equals("爸爸"));
		assertEquals("1960-2", text(mr, R.id.ageBtn));
		type(mr, R.id.nickNameEt, "老爸");
		mr.findViewById(R.id.tbOtherBtn).performClick();
		MedicalRecordDetailedActivity d = next(mr, MedicalRecordDetailedActivity.class);
		// The men's section appears here because the patient was stored with gender 1.
		assertEquals(View.VISIBLE, d.findViewById(R.id.gynaecologyManLayout).getVisibility());
		confirm(d);
		assertEquals("老爸", dad.nickname);
		// Bringing the form back after the record was confirmed closes it instead of showing it
		// again.
		mc.pause().stop().restart();
		assertTrue(mr.isFinishing());
		// Add: 下一步 with the basics, then the detail's 确定 → 228.
		a.findViewById(R.id.onLineMedAddLayout).performClick();
		MedicalRecordActivity add = next(a, MedicalRecordActivity.class);
		type(add, R.id.nickNameEt, "妈妈");
		add.findViewById(R.id.ageBtn).performClick();
		// Wheel index 0 is the first month; any year works because the form only needs a birthday
		// to go on.
		pickOnWheel(40, 0);
		add.findViewById(R.id.tbOtherBtn).performClick();
		Intent detail = started(add, MedicalRecordDetailedActivity.class);
		// A new record goes to the detail screen with isCreate set, and its confirm stores a third
		// patient.
		assertTrue(detail.getBooleanExtra("isCreate", false));
		confirm(build(MedicalRecordDetailedActivity.class, detail));
		// Resuming reloads the list, and the new patient appears last.
		c.pause().resume();
		waitFor(() -> rows(list) == 3);
		assertEquals("妈妈", text(row(list, 2), R.id.onLineMedNicknameTv));
		// Delete (252).
		row(list, 1).findViewById(R.id.onLineDelIv).performClick();
		waitFor(() -> "删除成功".equals(toast()));
		assertEquals(2, rows(list));
		assertTrue(!server.store.patients.containsKey(kid.id));
	}

	@Test
	public void nicknameIsChecked() {
		loggedIn("13700000003", "pw");
		MedicalRecordActivity mr = build(MedicalRecordActivity.class, new Intent().putExtra("isCreate", true));
		// An empty nickname is refused before any length check.
		mr.findViewById(R.id.tbOtherBtn).performClick();
		assertEquals("请输入昵称", toast());
		// A thirteen-character nickname is refused, with a toast that begins with the fixed
		// prefix.
		type(mr, R.id.nickNameEt, "一二三四五六七八九十一二三");
		mr.findViewById(R.id.tbOtherBtn).performClick();
		assertTrue(toast().startsWith("昵称输入不正确,"));
	}
}
