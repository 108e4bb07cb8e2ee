package com.lansavo.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lansavo.ask.activity.find.FindDcotorActivity;
import com.lansavo.ask.activity.kit.KitActivity;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.vo.FocusImgItem;
import com.lansavo.ask.vo.VersionMsg;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Section A: launch, home carousel, update prompt, exit, tiles. */
public class StartTest extends AppTest {

	private MainActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.getFileStreamPath("focus_img").exists());
		return main;
	}

	@Test
	public void splashShowsStartImageChecksVersionAndOpensMainAfterFiveSeconds() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		PrefrencesDataUtil sp = new PrefrencesDataUtil(splash);
		waitFor(() -> sp.getStrValue("tAndroid", null) != null);
		assertTrue(sp.getStrValue("tAndroid", null).endsWith("/img/start.png"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2.1", ((VersionMsg) next.getSerializableExtra("localKey")).getVersion());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void carouselIsCachedAndOpensTheItemPageWhoseHeaderGoesHome() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.myImageScrollView).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(FocusContentActivity.class.getName(), page.getComponent().getClassName());
		FocusImgItem item = (FocusImgItem) page.getSerializableExtra("focus_img_item");
		assertEquals("春季养生指南", item.getTitle());
		FocusContentActivity content = Robolectric.buildActivity(FocusContentActivity.class, page).setup().get();
		assertEquals("春季养生指南", ((TextView) content.findViewById(R.id.tbTitleTv)).getText().toString());
		content.findViewById(R.id.tbOtherBtn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		assertTrue(content.isFinishing());
	}

	@Test
	public void newerServerVersionShowsTheUpdateDialogWhoseOkOpensTheDownload() {
		server.store.version = "9.9";
		MainActivity main = home();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("新版本9.9", ((TextView) dialog.findViewById(R.id.hintTitle)).getText().toString());
		dialog.findViewById(R.id.okBtn).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.baseUrl() + "download/ask.apk", view.getDataString());
	}

	@Test
	public void sameVersionShowsNoDialog() {
		home();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void firstBackOnlyWarnsSecondWithinTwoSecondsExits() {
		MainActivity main = home();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			throw new AssertionError("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void tilesAndUserButtonOpenTheirModules() {
		MainActivity main = home();
		assertOpens(main, R.id.ask_lin, AskQuestionActivoty.class);
		assertOpens(main, R.id.askkit_lin, KitActivity.class);
		assertOpens(main, R.id.finddoctor_lin, FindDcotorActivity.class);
		assertOpens(main, R.id.tbOtherBtn, UserMainActivity.class);
	}

	private static void assertOpens(Activity a, int id, Class<?> target) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(target.getName(), i.getComponent().getClassName());
	}
}
