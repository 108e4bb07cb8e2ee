package com.lansavo.ask.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Toasts, the shared progress dialog, the refresh time and list sizing.
 */
public class PublicUtils {
	/** The last progress dialog made by showDialog, closed by dimissProgress. */
	private static Dialog progress;

	public static void popToast(Context context, String text) {
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}

	/** A progress dialog; shown at once when show is true, else the caller shows it. */
	public static Dialog showDialog(Context context, boolean show) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		// Only the most recent dialog is kept. dimissProgress closes that one, not any made
		// earlier.
		progress = dialog;
		if (show) {
			dialog.show();
		}
		return dialog;
	}

	public static void dimissProgress() {
		if (progress != null) {
			progress.dismiss();
		}
		progress = null;
	}

	/** Now as "yyyy-MM-dd HH:mm", the text of a list's last refresh. */
	public static String getTime() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
		// device's zone is used.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Makes a ListView inside a ScrollView as tall as all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Each row is measured at its natural size with no width limit.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n - 1 dividers between them. Three 100 px rows with a 2 px divider give 304.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
