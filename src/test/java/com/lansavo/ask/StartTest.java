/*
 * Drives the home flow from launch: Splash's timer and version check, the focus-image carousel and
 * its detail page, and the update dialog for a server version that differs from the app's. It also
 * covers the double-back exit and the tiles that open each module. Each test builds screens with
 * Robolectric against the fresh StubServer from AppTest. Before it moves the looper clock or
 * asserts, it waits on a file, preference or field that the app writes once a background reply is
 * handled.
 */
package com.lansavo.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Launch, home carousel, update prompt, exit, tiles. */
public class StartTest extends AppTest {

	/**
	 * MainActivity counts as ready once it has written focus_img, so the carousel reply is in
	 * before a test clicks it.
	 */
	private MainActivity home() {
		MainActivity main = build(MainActivity.class, null);
		waitFor(() -> main.getFileStreamPath("focus_img").exists());
		return main;
	}

	/** The real start: Splash, once its start image (101) and version (223) replies are in. */
	private Splash splash() {
		Splash splash = build(Splash.class, null);
		// Read by reflection: a non-null versionMsg shows the version reply is handled, and
		// tAndroid shows the start image is. Both must be in so neither lands after the clock
		// moves.
		waitFor(() -> ReflectionHelpers.getField(splash, "versionMsg") != null
				&& new PrefrencesDataUtil(splash).getStrValue("tAndroid", null) != null);
		return splash;
	}

	@Test
	public void splashShowsStartImageChecksVersionAndOpensMainAfterFiveSeconds() {
		Splash splash = splash();
		assertTrue(new PrefrencesDataUtil(splash).getStrValue("tAndroid", null).endsWith("/img/start.png"));
		// Four seconds in, nothing has started; two more seconds (six in all) pass the five-second
		// timer, so exactly one start is pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = started(splash, MainActivity.class);
		// Splash hands the parsed VersionMsg to MainActivity as the serializable localKey extra;
		// the store's default version reads 2.1.
		assertEquals("2.1", ((VersionMsg) next.getSerializableExtra("localKey")).getVersion());
		assertTrue(splash.isFinishing());
		build(MainActivity.class, next);
		assertEquals(null, ShadowDialog.getLatestDialog()); // same version: no update prompt
	}

	@Test
	public void carouselIsCachedAndOpensTheItemPageWhoseHeaderGoesHome() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.myImageScrollView).performClick();
		Intent page = started(main, FocusContentActivity.class);
		FocusImgItem item = (FocusImgItem) page.getSerializableExtra("focus_img_item");
		assertEquals("春季养生指南", item.getTitle());
		FocusContentActivity content = build(FocusContentActivity.class, page);
		assertEquals("春季养生指南", text(content, R.id.tbTitleTv));
		click(content, R.id.tbOtherBtn);
		started(content, MainActivity.class);
		assertTrue(content.isFinishing());
	}

	@Test
	public void newerServerVersionShowsTheUpdateDialogWhoseOkOpensTheDownload() {
		// A store version other than the app's own makes MainActivity show the update dialog,
		// whose title joins 新版本 with that version.
		server.store.version = "9.9";
		Splash splash = splash();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		MainActivity main = next(splash, MainActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("新版本9.9", ((TextView) dialog.findViewById(R.id.hintTitle)).getText().toString());
		dialog.findViewById(R.id.okBtn).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The download link is the server's base URL plus download/ask.apk, so it follows whatever
		// port the server was started on.
		assertEquals(server.baseUrl() + "download/ask.apk", view.getDataString());
	}

	@Test
	public void firstBackOnlyWarnsSecondWithinTwoSecondsExits() {
		MainActivity main = home();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(main.getString(R.string.exit_app), toast());
		assertFalse(main.isFinishing());
		// System.exit is caught by a SecurityManager whose checkExit throws, so the second press
		// ends in an exception carrying status 0 instead of stopping the test JVM. checkPermission
		// is overridden to allow everything else, including putting the old manager back in
		// finally.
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
			// Reached only if the second press did not call System.exit.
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
		// Tiles and screens pair by position. Each click's intent is consumed by started before
		// the next click, so every check sees only its own start.
		int[] tiles = { R.id.ask_lin, R.id.askkit_lin, R.id.finddoctor_lin, R.id.tbOtherBtn };
		Class<?>[] screens = { AskQuestionActivoty.class, KitActivity.class, FindDcotorActivity.class, UserMainActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			started(main, screens[i]);
		}
	}
}
