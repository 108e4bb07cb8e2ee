/*
 * A process-wide uncaught-exception handler. setCustomCrashHanler installs the singleton as the
 * default handler and remembers the one that was in place before. uncaughtException logs the
 * thread name and stack trace, then forwards to that earlier handler.
 */
package com.lansavo.ask.err;

import android.content.Context;

import com.lansavo.ask.util.LogUtil;

/**
 * Logs uncaught exceptions, then hands them on to the handler that was installed before.
 */
public class CustomCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CustomCrashHandler";
	private static CustomCrashHandler instance;
	private Thread.UncaughtExceptionHandler previousHandler;

	private CustomCrashHandler() {
	}

	public static synchronized CustomCrashHandler getInstance() {
		if (instance == null) {
			instance = new CustomCrashHandler();
		}
		return instance;
	}

	public void setCustomCrashHanler(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The identity check stops a repeat call from recording this handler as its own
		// predecessor, which would make it forward to itself without end.
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.e(TAG, "uncaught in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
		// With no earlier handler, the exception is only logged.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
