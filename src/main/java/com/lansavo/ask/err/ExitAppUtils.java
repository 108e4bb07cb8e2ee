package com.lansavo.ask.err;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (registered by BaseActivity) so exit() can close them all.
 */
public class ExitAppUtils {
	private static ExitAppUtils instance;
	/**
	 * Activities stay referenced until removeActivity is called for them.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	private ExitAppUtils() {
	}

	public static synchronized ExitAppUtils getInstance() {
		if (instance == null) {
			instance = new ExitAppUtils();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every registered activity. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Emptied after the loop, so later removeActivity calls from these activities find
		// nothing.
		activities.clear();
	}
}
