/*
 * Exercises the ask form end to end against the stub server. A question is built from a patient, a
 * duration, text, photos and an optional diagnosis, then both the question the server stored and
 * the intent handed to SubmitQuestionActivity are checked. The helpers build the form and wait for
 * the patient name. Another helper adds a photo by answering the picker's activity result, and
 * submit returns the last question in the store's iteration order. Other tests cover the login and
 * new-patient detours, the preview's delete round trip, validation toasts and the discard prompt.
 */
package com.lansavo.ask.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.user.LoginActivity;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.vo.AskDoctor;
import com.lansavo.ask.vo.MedicalRecordOne;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Ask (209) from the home tile or a doctor, patients (226/228), photos, preview, draft. */
public class AskQuestionActivotyTest extends AskBase {

	private ActivityController<AskQuestionActivoty> form(Intent i) {
		ActivityController<AskQuestionActivoty> c = Robolectric.buildActivity(AskQuestionActivoty.class, i).setup();
		// A filled userNameTv means the patient list has arrived, so callers can type and submit
		// without racing that load.
		waitFor(() -> !text(c.get(), R.id.userNameTv).isEmpty());
		return c;
	}

	/** Adds a photo through the slot's popup: the gallery's result (a file Uri), or the camera's file. */
	private String addPhoto(AskQuestionActivoty aq, int slot, boolean camera, int color) throws Exception {
		aq.findViewById(slot).performClick();
		// The slot's popup offers camera or gallery, and the request's action shows which path the
		// activity took.
		popup().getContentView().findViewById(camera ? R.id.btn_take_photo : R.id.btn_pick_photo).performClick();
		IntentForResult r = shadowOf(aq).getNextStartedActivityForResult();
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, r.intent.getAction());
		// For the camera the activity reads the fixed file at Constant.CAMERA_PATH, so the test
		// writes the picture there and returns no data intent. The gallery path instead gets a
		// file Uri in the result.
		if (camera) {
			photo(new File(Constant.CAMERA_PATH), color);
		}
		// A separate cache file is written in both cases, so the helper can always return a path.
		// On the camera path that file is never handed to the activity.
		File f = photo(new File(aq.getCacheDir(), "g" + color + ".png"), color);
		shadowOf(aq).receiveResult(r.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(f)));
		return f.getPath();
	}

	private Store.Question submit(AskQuestionActivoty aq) {
		aq.findViewById(R.id.tbOtherBtn).performClick();
		waitFor(() -> aq.isFinishing());
		// reduce((a, b) -> b) keeps the last element, the question most recently put into the
		// store's map.
		return server.store.questions.values().stream().reduce((a, b) -> b).get();
	}

	@Test
	public void askFromTheHomeTileWithDurationTextAndPhotosFromGalleryAndCamera() throws Exception {
		Store.Member m = loggedIn("13800000001", "pw");
		Store.Patient p = patient(m, "小明", 1, "1990-5");
		MainActivity main = build(MainActivity.class, null);
		click(main, R.id.ask_lin);
		AskQuestionActivoty aq = form(started(main, AskQuestionActivoty.class)).get();
		assertEquals("小明", text(aq, R.id.userNameTv));
		aq.findViewById(R.id.lastTimeTv).performClick();
		// Wheel item 1 is the duration 一周内, which the question later stores verbatim.
		pickOnWheel(1);
		assertEquals("一周内", text(aq, R.id.lastTimeTv));
		type(aq, R.id.contentET, "最近一周总是头痛，晚上睡不好觉");
		addPhoto(aq, R.id.picOne, false, Color.RED);
		// Each filled slot reveals the next one, so slot three appears only after slot two has a
		// photo.
		assertEquals(View.VISIBLE, aq.findViewById(R.id.picTwo).getVisibility());
		addPhoto(aq, R.id.picTwo, true, Color.BLUE);
		assertEquals(View.VISIBLE, aq.findViewById(R.id.picThree).getVisibility());
		// a gallery whose provider gives no cursor adds nothing
		aq.findViewById(R.id.picThree).performClick();
		popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		IntentForResult pick = shadowOf(aq).getNextStartedActivityForResult();
		// This content Uri names no provider, so its query yields no cursor and the pick fails
		// with a toast.
		shadowOf(aq).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		assertEquals("图片获取失败", toast());
		// The failed pick added nothing, so the question carries two images, one from the gallery
		// and one from the camera.
		Store.Question q = submit(aq);
		assertEquals(m.id, q.memberId);
		assertEquals(p.id, q.mhid);
		// Without a TOM_ID extra the question is tied to no doctor, and doctorId stays 0.
		assertEquals(0, q.doctorId);
		assertEquals("一周内", q.duration);
		assertEquals("最近一周总是头痛，晚上睡不好觉", q.content);
		assertEquals(2, q.images.size());
		// Image 1 came from the camera as a PNG, yet the stored bytes begin with 0xFF 0xD8, the
		// JPEG start marker, so photos are re-encoded before upload.
		byte[] jpeg = server.store.photos.get(q.images.get(1));
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		Intent next = started(aq, SubmitQuestionActivity.class);
		// The next screen gets the new question's id and the chosen patient's id through
		// serializable extras.
		assertEquals(q.id, ((AskDoctor) next.getSerializableExtra("askQueKey")).gettId());
		assertEquals(p.id, ((MedicalRecordOne) next.getSerializableExtra("mdOne")).getMhId());
		assertEquals("提交成功", toast());
	}

	@Test
	public void askAGivenDoctorAfterSeeingOneSendsTomidAndDiagnosis() {
		Store.Member m = loggedIn("13800000002", "pw");
		patient(m, "小红", 2, "2001-1");
		Store.Doctor d = new Store.Doctor();
		d.id = server.store.newId();
		d.fid = 7;
		server.store.doctors.put(d.id, d);
		// TOM_ID carries the doctor's id; the doctor's fid of 7 is copied onto the question.
		AskQuestionActivoty aq = form(new Intent(context(), AskQuestionActivoty.class).putExtra(Constant.TOM_ID, d.id)).get();
		// Answering yes shows the diagnosis field and hides the other layout. The choice is stored
		// as istreat 1, with the typed diagnosis as treatresult.
		aq.findViewById(R.id.yesRBtn).performClick();
		assertEquals(View.VISIBLE, aq.findViewById(R.id.yesLookDocLayout).getVisibility());
		assertEquals(View.GONE, aq.findViewById(R.id.noLookDocLayout).getVisibility());
		type(aq, R.id.docResultET, "支气管炎");
		type(aq, R.id.contentET, "吃了三天药还是咳嗽，夜里更厉害");
		Store.Question q = submit(aq);
		assertEquals(d.id, q.doctorId);
		assertEquals(7, q.fid);
		assertEquals(1, q.istreat);
		assertEquals("支气管炎", q.treatresult);
	}

	@Test
	public void formChecksDiagnosisAndTextLength() {
		// The count is taken first, so the final assert proves that none of the three rejected
		// attempts stored a question.
		int before = server.store.questions.size();
		patient(loggedIn("13800000003", "pw"), "小明", 1, "1990-5");
		AskQuestionActivoty aq = form(null).get();
		aq.findViewById(R.id.yesRBtn).performClick();
		// A one-character diagnosis is rejected, while the twelve-character description would
		// pass, so the toast isolates the diagnosis check.
		type(aq, R.id.docResultET, "a");
		type(aq, R.id.contentET, "头痛头痛头痛头痛头痛头痛");
		aq.findViewById(R.id.tbOtherBtn).performClick();
		assertEquals("诊断结果输入长度有误", toast());
		aq.findViewById(R.id.noRBtn).performClick();
		// This text is 13 characters long but holds only four Chinese ones, below the ten the form
		// requires.
		type(aq, R.id.contentET, "头痛三天 headache");
		aq.findViewById(R.id.tbOtherBtn).performClick();
		assertEquals("描述不能少于10个中文", toast());
		// a patient list that failed to load is asked for, not submitted
		server.register("226", r -> {
			throw new IllegalStateException("down");
		});
		AskQuestionActivoty failed = build(AskQuestionActivoty.class, null);
		waitFor(() -> failed.getString(R.string.fail_connect).equals(text(failed, R.id.errText)));
		type(failed, R.id.contentET, "头痛三天了，晚上睡不好觉");
		// Without a loaded patient, submitting toasts case_history1 instead of sending the
		// question.
		failed.findViewById(R.id.tbOtherBtn).performClick();
		assertEquals(failed.getString(R.string.case_history1), toast());
		assertEquals(before, server.store.questions.size());
	}

	@Test
	public void notLoggedInOpensLoginOnceThenCloses() {
		// A guest is sent to LoginActivity with isAsk set. Coming back without logging in closes
		// the form rather than opening login again.
		ActivityController<AskQuestionActivoty> c = Robolectric.buildActivity(AskQuestionActivoty.class).setup();
		assertTrue(started(c.get(), LoginActivity.class).getBooleanExtra("isAsk", false));
		c.pause().resume();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void noPatientOpensTheNewPatientFormOnceThenCloses() {
		loggedIn("13800000004", "pw");
		// A member with no patients is sent to the new-patient form, and the ask form closes on
		// return instead of repeating the detour.
		ActivityController<AskQuestionActivoty> c = Robolectric.buildActivity(AskQuestionActivoty.class).setup();
		assertTrue(started(c.get(), MedicalRecordActivity.class).getBooleanExtra("isAsk", false));
		c.pause().resume();
		waitFor(() -> c.get().isFinishing());
	}

	@Test
	public void addAPatientWhileAskingThenPickOneOnTheWheel() {
		Store.Member m = loggedIn("13800000005", "pw");
		Store.Patient first = patient(m, "小明", 1, "1990-5");
		ActivityController<AskQuestionActivoty> c = form(null);
		AskQuestionActivoty aq = c.get();
		// The ask form opens the patient form with its title bar shown, and saving it is blocked
		// until a birthday is chosen.
		aq.findViewById(R.id.addMedicalIV).performClick();
		MedicalRecordActivity mr = next(aq, MedicalRecordActivity.class);
		assertEquals(View.VISIBLE, mr.findViewById(R.id.titleLayout).getVisibility());
		type(mr, R.id.nickNameEt, "奶奶");
		mr.findViewById(R.id.tbOtherBtn).performClick();
		assertEquals("请输入出生年月", toast());
		mr.findViewById(R.id.ageBtn).performClick();
		// Month index 2 gives month 3, so the stored birthday ends in -3, whatever year index 40
		// picks.
		pickOnWheel(40, 2);
		mr.findViewById(R.id.tbOtherBtn).performClick();
		waitFor(() -> mr.isFinishing());
		Store.Patient added = server.store.patients.values().stream().filter(p -> p.nickname.equals("奶奶")).findFirst().get();
		// Neither the gender nor isbear was set by the test, so these values are what the form
		// stores for a new patient by default.
		assertEquals(2, added.gender);
		assertEquals(1, added.isbear);
		assertTrue(added.birthday.endsWith("-3"));
		// Resuming reloads the patients and selects the one just added; wheel item 0 then brings
		// back the first patient, and that patient is submitted.
		c.pause().resume();
		waitFor(() -> text(aq, R.id.userNameTv).equals("奶奶"));
		aq.findViewById(R.id.userNameTv).performClick();
		pickOnWheel(0);
		assertEquals("小明", text(aq, R.id.userNameTv));
		type(aq, R.id.contentET, "孩子发烧两天了，一直不退烧");
		assertEquals(first.id, submit(aq).mhid);
	}

	@Test
	public void previewDeletesAPhotoAndTheSlotsRedrawInOrder() throws Exception {
		patient(loggedIn("13800000006", "pw"), "小明", 1, "1990-5");
		AskQuestionActivoty aq = form(null).get();
		addPhoto(aq, R.id.picOne, false, Color.RED);
		addPhoto(aq, R.id.picTwo, false, Color.GREEN);
		addPhoto(aq, R.id.picThree, false, Color.BLUE);
		// Tapping a filled slot opens the preview for result with request code 3, the tapped index
		// and all the paths.
		aq.findViewById(R.id.picOne).performClick();
		IntentForResult look = shadowOf(aq).getNextStartedActivityForResult();
		assertEquals(3, look.requestCode);
		assertEquals(0, look.intent.getIntExtra("index", -1));
		ArrayList<String> sent = look.intent.getStringArrayListExtra("imagePath");
		LookPictureActivity lp = build(LookPictureActivity.class, look.intent);
		// The title shows position over count, so deleting the current photo turns 1/3 into 1/2.
		assertEquals("1/3", text(lp, R.id.tbTitleTv));
		lp.findViewById(R.id.tbOtherBtn).performClick();
		assertEquals("1/2", text(lp, R.id.tbTitleTv));
		lp.findViewById(R.id.tbBackBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(lp).getResultCode());
		Intent back = shadowOf(lp).getResultIntent();
		// The returned list is the sent list minus its first path, in the same order.
		assertEquals(sent.subList(1, 3), back.getStringArrayListExtra("imagePath"));
		shadowOf(aq).receiveResult(look.intent, Activity.RESULT_OK, back);
		// Slot one now shows the former second photo, the green one, read from a pixel of its
		// bitmap.
		int one = ((BitmapDrawable) ((ImageView) aq.findViewById(R.id.picOne)).getDrawable()).getBitmap().getPixel(5, 5);
		assertTrue(Color.green(one) > 200 && Color.red(one) < 50);
		// With two photos left, the third slot is still shown.
		assertEquals(View.VISIBLE, aq.findViewById(R.id.picThree).getVisibility());
	}

	@Test
	public void backWithADraftAsksBeforeDiscarding() {
		patient(loggedIn("13800000007", "pw"), "小明", 1, "1990-5");
		AskQuestionActivoty aq = form(null).get();
		type(aq, R.id.contentET, "头痛");
		// With text typed, back does not finish the form; it shows a dialog, and only its confirm
		// button closes the form.
		aq.findViewById(R.id.tbBackBtn).performClick();
		assertTrue(!aq.isFinishing());
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您的信息还没有保存", text(d.getWindow().getDecorView(), R.id.msgTv));
		d.findViewById(R.id.okBtn).performClick();
		assertTrue(aq.isFinishing());
	}
}
