package com.lansavo.ask.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down menu showing a given view: full width, or widthDp wide.
 */
public class PopMenu extends PopupWindow {

	/**
	 * Full width; the height follows the content.
	 */
	public PopMenu(Context context, View contentView) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		init();
	}

	public PopMenu(Context context, View contentView, int widthDp) {
		super(contentView, BaseActivity.dip2px(widthDp, context), ViewGroup.LayoutParams.WRAP_CONTENT);
		init();
	}

	private void init() {
		// Focus lets the popup take key events while shown, so back reaches it rather than the
		// window below.
		setFocusable(true);
		setOutsideTouchable(true);
		// A background lets a touch outside or the back key dismiss the menu.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
}
