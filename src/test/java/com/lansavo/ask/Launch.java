/*
 * Runs the app's real launch path under Robolectric with native graphics. Splash starts against
 * the per-test StubServer, and the test waits until Splash has stored its start-image preference.
 * It then moves the main looper's clock five seconds so Splash's timer fires and starts the next
 * screen. That intent builds MainActivity, which is given time to write its cached carousel file.
 * Its visible text is then printed and its window is drawn into a PNG under target.
 */
package com.lansavo.ask;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stub server, then the real Splash, whose own timer opens MainActivity;
 * prints the text on screen and writes target/screenshot-main.png.
 * Run: mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {
	@Test
	public void start() throws Exception {
		System.out.println("stub server at " + server.baseUrl());
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The tAndroid preference appears once the start-image reply has been handled, so that
		// reply is in before the clock is moved.
		waitFor(() -> new com.lansavo.ask.util.PrefrencesDataUtil(splash).getStrValue("tAndroid", null) != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash opened " + next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor(() -> main.getFileStreamPath("focus_img").exists());
		// One more second of looper time lets posted layout and picture work finish before the
		// view tree is read and drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = main.getWindow().getDecorView();
		System.out.println("On screen:");
		print(root);
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File png = new File("target/screenshot-main.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Walks the view tree depth first and prints each non-empty text, including buttons, since
	 * they are TextViews. A hidden view is skipped together with its whole subtree.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
