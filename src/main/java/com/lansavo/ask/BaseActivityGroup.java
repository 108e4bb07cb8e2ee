/*
 * Hosts child activities inside one ActivityGroup. onCreate takes the group's LocalActivityManager
 * and creates the children. Each lifecycle callback then forwards the same event to them.
 * Subclasses use the two helpers to start a child and get its window as an embeddable view.
 */
package com.lansavo.ask;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public abstract class BaseActivityGroup extends ActivityGroup {

	protected LocalActivityManager activityManager;

	/**
	 * The child's id is the class's simple name. Its decor view is made visible and focusable so
	 * it can be placed in the group's layout. Both helpers use activityManager, which is set only
	 * once onCreate has run.
	 */
	protected View activityToView(Class<?> clz, Intent intent) {
		Window w = activityManager.startActivity(clz.getSimpleName(), intent);
		View v = w.getDecorView();
		v.setVisibility(View.VISIBLE);
		v.setFocusable(true);
		return v;
	}

	protected View intentToView(Intent intent, String name) {
		Window w = activityManager.startActivity(name, intent);
		View v = w.getDecorView();
		v.setVisibility(View.VISIBLE);
		v.setFocusable(true);
		return v;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityManager = this.getLocalActivityManager();
		activityManager.dispatchCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(this.isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(this.isFinishing());
	}
}
