/*
 * Application subclass that stores itself in a static field and, at start-up, builds one
 * HttpClient for the app and registers the custom crash handler. getInstance returns null until
 * onCreate has run.
 */
package com.lansavo.ask;

import com.baidu.frontia.FrontiaApplication;
import com.lansavo.ask.err.CustomCrashHandler;
import com.lansavo.ask.util.NetUtil;

import org.apache.http.client.HttpClient;

public class MyApplication extends FrontiaApplication {
	private static MyApplication mInstance = null;
	private HttpClient httpClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		httpClient = NetUtil.createHttpClient();
		CustomCrashHandler mCustomCrashHandler = CustomCrashHandler
				.getInstance();
		// 注册handler
		mCustomCrashHandler.setCustomCrashHanler(getApplicationContext());

	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}
}
