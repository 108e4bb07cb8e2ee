/*
 * Builds a small HTML page from three string resources, with the app name as a heading and two
 * paragraphs, and loads it into the WebView as UTF-8 text/html with no base URL.
 */
package com.lansavo.ask.activity.user;

import android.os.Bundle;
import android.webkit.WebView;

import com.lansavo.ask.R;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;

/**
 * 应用推荐 (向朋友推荐应用): a page about this app, to recommend it to friends.
 */
public class AppRecommendActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_recommend_activity);
		((HeadBar) findViewById(R.id.appRecommendHead)).setTitleTvString("应用推荐");
		((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null, "<html><body><h3>" + getString(R.string.app_name)
				+ "</h3><p>" + getString(R.string.about_notice_hint) + "</p><p>" + getString(R.string.about_content_hint1)
				+ "</p></body></html>", "text/html", "utf-8", null);
	}
}
