/*
 * Shows the web page behind one focus-image item in a WebView. onCreate reads the FocusImgItem
 * extra and sets the title. onStart, when the network is reachable, configures the WebView and
 * loads the item's URL. Both the first load and every link the page opens go through
 * startAsyncTask, whose task calls loadUrl on the UI thread. Meanwhile mhandler turns the loading
 * layout on at message 0 and off at message 1, which is sent when progress reaches 100.
 */
package com.lansavo.ask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.vo.FocusImgItem;

public class FocusContentActivity extends BaseActivity {

	private static final String TAG = "FocusContentActivity";
	private Context context;

	private HeadBar headBar;
	private WebView mWebView;
	private WebAsyncTask mAsynctask;
	private FocusImgItem focusImgItem;
	private LoadingLayout servicesClauseLoadLayout;// 加载主页面

	// 返回主页面
	View.OnClickListener mainOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(context, MainActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.services_clause_activity);
		context = this;
		findViews();
		initDatas();
		setListener();

	}

	private void findViews() {
		headBar = (HeadBar) findViewById(R.id.servicesClauseHead);
		mWebView = (WebView) findViewById(R.id.webView);
		servicesClauseLoadLayout = (LoadingLayout) findViewById(R.id.servicesClauseLoadLayout);
	}

	private void initDatas() {
		// Reads the same serialized item that MainActivity puts under "focus_img_item" when a
		// banner image is tapped.
		focusImgItem = (FocusImgItem) getIntent().getSerializableExtra(
				"focus_img_item");
		headBar.setTitleTvString(focusImgItem.getTitle());
		headBar.setOtherBtnBg(R.drawable.btn_headbar_main, "");

	}

	private void setListener() {
		headBar.setOtherBtnAction(mainOnClickListener);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// init runs on every onStart that finds the network, so the handler and WebView clients
		// are rebuilt each time the screen returns. Without network only a toast is shown and
		// nothing is loaded.
		if (NetUtil.checkNetIsAccess(context)) {
			init();
			loadurl(mWebView, focusImgItem.getHttpUrl());
		} else {
			ToastUtil.show(context, R.string.no_connect);
		}
	}

	private Handler mhandler;

	/**
	 * 网页初始化
	 */
	public void init() {
		mhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:

						// 开始
						servicesClauseLoadLayout.setLoadStrat();
						break;
					case 1:
						// 完成
						servicesClauseLoadLayout.setLoadStop(true, null, null);
						break;
					default:
						break;
					}
				}

				super.handleMessage(msg);
			}

		};

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// Downloads are not handled in the WebView; the URL is passed to whatever app answers
		// ACTION_VIEW.
		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link itself. The link is
				// instead loaded through startAsyncTask after the loading layout is shown.
				mhandler.sendEmptyMessage(0);
				startAsyncTask(view, url);
				return true;
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only full progress ends the loading state; every value is still passed on to the
				// superclass.
				if (newProgress == 100)
					mhandler.sendEmptyMessage(1);

				super.onProgressChanged(view, newProgress);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back through the page history; only when there is none does it fall
		// through to the normal back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载网址url,开启线程，加载url
	 * 
	 * @param url
	 */
	public void loadurl(final WebView view, final String url) {

		mhandler.sendEmptyMessage(0);
		startAsyncTask(view, url);

	}

	/**
	 * 开始执行异步网络请求
	 */
	private void startAsyncTask(final WebView view, final String url) {

		// A new task is made only when none exists or the last one is no longer RUNNING, so a URL
		// requested while a task is running is dropped. An AsyncTask can be executed once, hence a
		// new instance for each load.
		if (mAsynctask == null
				|| mAsynctask.getStatus() != AsyncTask.Status.RUNNING) {
			mAsynctask = new WebAsyncTask(context, url, view);
			mAsynctask.execute("异步线程");
		}
	}

	/**
	 * 类描述：异步网络请求类继承AsyncTask<Params, Progress, Result>
	 * Params,启动任务执行的输入参数，比如HTTP请求的URL。 Progress后台任务执行的百分比。 Result后台执行任务最终返回的结果
	 */
	public class WebAsyncTask extends AsyncTask<String, Integer, Boolean> {

		private Context context;
		private String url;

		private WebView web;

		public WebAsyncTask(Context context, String url, WebView web) {
			this.context = context;
			this.web = web;
			this.url = url;

		}

		@Override
		// onPreExecute该方法将在执行实际的后台操作前被UI thread调用。
		protected void onPreExecute() {

			// The page load starts here, on the UI thread before the background step, since
			// WebView calls belong on the UI thread.
			web.loadUrl(url);
			super.onPreExecute();
		}

		@Override
		// doInBackground，将在onPreExecute 方法执行后马上执行，在后台线程池中执行
		protected Boolean doInBackground(String... params) {

			return true;
		}

		@Override
		// onPostExecute， 在doInBackground 执行完成后，将被UI thread调用
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

	}

}
