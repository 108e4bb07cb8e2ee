package com.lansavo.ask.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lansavo.ask.err.ExitAppUtils;

/**
 * Base of the app's screens: registers itself with ExitAppUtils (so exit() can finish it) and
 * holds the small helpers its subclasses call.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppUtils.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the platform teardown, so ExitAppUtils never holds a destroyed
		// screen.
		ExitAppUtils.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * dp to pixels, rounded.
	 */
	public static int dip2px(float dpValue, Context context) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds instead of truncating. 3 dp at density 1.5 gives 4.5 + 0.5, which is 5
		// px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Shows the soft keyboard for the focused view after delay milliseconds.
	 */
	public void showKeyBoard(int delay) {
		// The delay gives the window time to take focus. Without a focused view nothing happens.
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				View focus = getCurrentFocus();
				if (focus != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, delay);
	}
}
